package com.cysavan.magiclens.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.cysavan.magiclens.R;

import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.network.BaseHttpModel;
import org.normelor.lib.util.network.OkHttpHelper;

/**
 * Checks the server for a newer app version. The "style" extra 1 asks for a check on the "channel"
 * extra's channel ("Magiclens" when absent); the answer goes out as a broadcast. Style 2 means a
 * new version is already known: the tree names no download address, so there is nothing to fetch.
 */
public class UpdateService extends Service {
    public static final String ACTION_CHECK_UPDATE = "com.cysavan.magiclens.action.check.updata";
    public static final String ACTION_UPDATE_FAIL = "com.cysavan.magiclens.action.updata.fail";

    private static final String URL_CHECK_UPDATE = "https://api.service.example/v1/api/checkUpdate?channel=";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.getIntExtra("style", 1) == 1) {
            String channel = intent.hasExtra("channel") ? intent.getStringExtra("channel") : "Magiclens";
            checkUpdate(channel);
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * A newer version is one whose VersionCode is above the installed one. Either way the result
     * goes out as ACTION_CHECK_UPDATE with the Bundle "bundle"; a failed check as
     * ACTION_UPDATE_FAIL with "fail_content".
     */
    private void checkUpdate(String channel) {
        OkHttpHelper.getInstance().request(URL_CHECK_UPDATE + channel + "&", null, new OkHttpHelper.BaseGetCallback() {
            @Override
            public void onSuccess(BaseHttpModel checkUpdateBean) {
                if (checkUpdateBean.getCode() != RET_CODE_SUCCESS) {
                    onFailure(0, getString(R.string.abnormal_network));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("hasNewVersion",
                        checkUpdateBean.getVersionCode() > AppUtil.getPackageInfo(UpdateService.this).versionCode);
                bundle.putString("NewVersionContent", checkUpdateBean.getVersionInfo());
                bundle.putString("new-version-name", checkUpdateBean.getVersionName());
                sendBroadcast(new Intent(ACTION_CHECK_UPDATE).putExtra("bundle", bundle));
                stopSelf();
            }

            @Override
            public void onFailure(int code, String msg) {
                sendBroadcast(new Intent(ACTION_UPDATE_FAIL).putExtra("fail_content", msg));
                stopSelf();
            }

            @Override
            public void onError(Exception ex) {
                onFailure(0, getString(R.string.abnormal_network));
            }
        });
    }
}
