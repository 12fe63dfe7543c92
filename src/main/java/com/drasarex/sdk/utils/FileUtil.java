package com.drasarex.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Whole-file text reads and writes (UTF-8) for the SDK's logs.
 */
public class FileUtil {

    /**
     * Returns the file's text, or "" when it cannot be read.
     */
    public static String readSdcardFile(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Replaces the file's content with content.
     */
    public static void writeSdcardFile(String path, String content) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
