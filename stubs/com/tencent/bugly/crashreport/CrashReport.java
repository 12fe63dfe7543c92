// A plain stand-in for Tencent Bugly's CrashReport, a crash-report service that is not rebuilt: the served
// package (crashreport 4.1.9.3) runs under Robolectric but sends to its own servers at start, which can't be
// reached here. Crashes are still written locally by CrashHandler.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
