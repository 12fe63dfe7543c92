package com.drasarex.sdk.utils;

import android.util.Log;

/**
 * Log output of the SDK, under the tag "HiARSDK".
 */
public class LogUtil {

    private static final String TAG = "HiARSDK";

    public static void Logi(String msg) {
        Log.i(TAG, msg);
    }
}
