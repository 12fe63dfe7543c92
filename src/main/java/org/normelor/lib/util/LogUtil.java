package org.normelor.lib.util;

import android.util.Log;

/**
 * 日志工具类. Safe to call from any thread.
 */
public class LogUtil{

    private static final String TAG = "magiclens";

    public static void log(String msg){
        Log.i(TAG, msg);
    }

    public static void debug(String msg){
        Log.d(TAG, msg);
    }

    public static void d(String msg){
        debug(msg);
    }

    /**
     * User actions worth following, e.g. which item was chosen.
     */
    public static void logEvent(String msg){
        Log.i(TAG, "event: " + msg);
    }
}
