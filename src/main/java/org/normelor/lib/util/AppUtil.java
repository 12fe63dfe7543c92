/*
 * Static helpers for an Android app: the package's own PackageInfo, screen size and density from
 * the context's display metrics, dp-to-pixel conversion, a click throttle and hiding the soft
 * keyboard. The throttle keeps one timestamp in a static field shared by every caller in the
 * process, so a click on one view can block a click on another.
 */
package org.normelor.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 应用与屏幕相关工具类.
 */
public class AppUtil{

    /** Two clicks closer than this count as one. */
    private static final long CLICK_INTERVAL = 500;
    /**
     * Starts at 0, so the first call is accepted; only accepted calls move it forward.
     */
    private static long lastDoubleClickTime;

    /**
     * Null when the package cannot be found.
     */
    public static PackageInfo getPackageInfo(Context context){
        try{
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return null;
    }

    public static int getScreenWidth(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context){
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthDp(Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Integer division truncates: 1080 px at density 3.0 gives 360, and 1081 px also gives
        // 360.
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static float getDensity(Context context){
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounded to the nearest pixel, e.g. 30 dp at density 3.0 gives 90 px.
     */
    public static int dip2px(Context context, float dpValue){
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    /**
     * True when called again within CLICK_INTERVAL of the last accepted call.
     */
    public static boolean isFastDoubleClick(){
        long time = System.currentTimeMillis();
        // A rejected call does not reset the timestamp: calls at 0, 300 and 600 ms give false,
        // true, false, since 600 is measured from 0.
        if (time - lastDoubleClickTime < CLICK_INTERVAL){
            return true;
        }
        lastDoubleClickTime = time;
        return false;
    }

    /**
     * Same as isFastDoubleClick.
     */
    public static boolean isFastClick(){
        return isFastDoubleClick();
    }

    public static void hideKeyboard(Activity activity){
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view != null){
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity){
        hideKeyboard(activity);
    }
}
