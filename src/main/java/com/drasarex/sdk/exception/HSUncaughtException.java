/*
 * Installs a process-wide handler that, for each uncaught exception, appends a JSON crash record
 * to a log file on a background thread and then kills the process. init(Context) sets crashLogPath
 * and must run before a crash for the record to be written. uncaughtException passes the throwable
 * to printError, which formats the stack and calls saveCrashLog only when the throwable's text
 * contains "hiar". saveCrashLog reads the existing array from the file, appends one object and
 * rewrites the whole file.
 */
package com.drasarex.sdk.exception;

import android.content.Context;
import android.os.Looper;

import com.drasarex.sdk.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HSUncaughtException implements Thread.UncaughtExceptionHandler {
    /**拦截崩溃错误
     * 崩溃类*/

    private static HSUncaughtException INSTANCE = new HSUncaughtException();

    private String crashLogPath;

    private HSUncaughtException() {
    }

    public static HSUncaughtException getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Crash log is crashLog.txt in the external cache dir, or the internal one while external
        // storage is not mounted. The no-argument init() installs the handler without setting this
        // path.
        crashLogPath = (context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir()).getPath() + "/crashLog.txt";
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void init() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        // The work runs on a new thread with its own Looper, and the process is killed as soon as
        // printError returns, so the log write must finish synchronously inside printError.
        new Thread() {
            public void run() {
                Looper.prepare();
                printError(ex);
                android.os.Process.killProcess(android.os.Process.myPid());
                Looper.loop();
            }
        }.start();
    }

    private void printError(Throwable ex) {
        String stackTraceInfo = "";
        // The frames are read before fillInStackTrace below, because that call replaces the
        // throwable's recorded trace with the current thread's; reading them first keeps the crash
        // frames.
        StackTraceElement[] arr = ex.getStackTrace();
        for (int i = 0; i < arr.length; i++) {
            stackTraceInfo = stackTraceInfo + arr[i].toString() + "\n";
        }
        String errorName = ex.fillInStackTrace().toString();

        // The match is case-sensitive on the class name and message, so a plain
        // NullPointerException whose text lacks "hiar" is not logged.
        if (-1 != errorName.indexOf("hiar")) {
            saveCrashLog(errorName, stackTraceInfo);
        }
    }

    private void saveCrashLog(String errorName, String stackTraceInfo) {

        JSONArray array = new JSONArray();
        File file = new File(crashLogPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String old = FileUtil.readSdcardFile(crashLogPath);
            try {
                // If the old content is not a valid JSON array, the empty array is kept, and the
                // write below replaces the previous records.
                array = new JSONArray(old);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        String errerType = "crash";
        JSONObject obj = new JSONObject();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = sdf.format(new Date());
        try {
            obj.put("errorName", errorName);
            obj.put("errorContent", stackTraceInfo);
            obj.put("errerType", errerType);
            obj.put("datetime", datetime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        array.put(obj);
        FileUtil.writeSdcardFile(crashLogPath, array.toString());
    }


}
