/*
 * Application subclass that stores itself in a static field on creation and initializes the
 * preferences helper. It turns off the analytics library's uncaught-exception capture and starts
 * ShareSDK and Bugly crash reporting. Static fields hold device, network and location values for
 * the rest of the app.
 */
package org.normelor.lib.base;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import org.normelor.lib.util.PreferencesUtils;

/**
 * Application.
 */
public class BaseApplication extends Application {
    /**
     * 200 lies outside the valid latitude and longitude ranges, so it cannot be mistaken for a
     * real position.
     */
    public static double latitude = 200;//纬度
    public static double longtitude = 200;//经度
    public static String networkType;//联网方式
    public static String deviceInfo;//设备类型
    public static String BPUSH_VALUE = "";
    public static String MY_SHARE_DATA = "color_share";
	public static BaseApplication instance;
	public static String phoneNumber;
	@Override
	public void onCreate() {
		super.onCreate();
        Log.d("TAG", "CPU: " + Build.CPU_ABI + ",new params: "
                + Build.CPU_ABI2);
        instance = this;
		PreferencesUtils.init(this);//默认sharedPreferences

		/**
		 * 友盟配置.
		 */
		MobclickAgent.setCatchUncaughtExceptions(false);
		ShareSDK.initSDK(this);

		/**
		 *  腾讯配置.
		 */
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static BaseApplication getInstance() {
		return instance;
	}
  /**
   * Captured when the class is first initialized, before onCreate runs, so it holds whatever
   * default handler existed at that moment.
   */
  public static final Thread.UncaughtExceptionHandler sUncaughtExceptionHandler =
            Thread.getDefaultUncaughtExceptionHandler();
}
