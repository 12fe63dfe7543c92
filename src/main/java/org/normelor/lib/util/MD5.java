/*
 * Hashes a string with MD5 and returns the digest as hex text.
 */
package org.normelor.lib.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要.
 */
public class MD5{

    /**
     * Lower-case hex digest of the UTF-8 bytes, 32 characters.
     */
    public static String getMD5(String text){
        try{
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest){
                // b & 0xff turns the signed byte into 0 to 255, so a byte of -1 prints as ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e){
            // The checked exceptions become unchecked, so callers need not catch them.
            throw new IllegalStateException(e);
        }
    }
}
