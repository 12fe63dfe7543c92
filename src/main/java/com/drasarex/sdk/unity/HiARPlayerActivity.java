package com.drasarex.sdk.unity;

import android.os.Bundle;

import com.drasarex.sdk.exception.HSUncaughtException;
import com.drasarex.sdk.utils.LogUtil;
import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * Static fields give other code the current activity, its cache dir and its pause state.
 */
public class HiARPlayerActivity extends UnityPlayerNativeActivity {
    protected final String TAG = "HiARSDK";
    public static String cacheDirPath;

    public static HiARPlayerActivity hiarPlayer;

    public static boolean pause = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same cache dir where the crash handler writes crashLog.txt: the external one, or
        // the internal one while external storage is not mounted.
        cacheDirPath = (getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir()).getPath();
        //拦截Crash Exception
        HSUncaughtException.getInstance().init(this);
        hiarPlayer = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pause mirrors the lifecycle: false after onResume, true after onPause.
        pause = false;
        LogUtil.Logi("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.Logi("onPause");
        pause = true;
    }


}
