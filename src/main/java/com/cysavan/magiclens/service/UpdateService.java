package com.cysavan.magiclens.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.StaticValue;

import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.HandlerUtil;
import org.normelor.lib.util.download.DownloadManager;
import org.normelor.lib.util.download.DownloadTask;
import org.normelor.lib.util.download.DownloadTaskListener;
import org.normelor.lib.util.network.BaseHttpModel;
import org.normelor.lib.util.network.OkHttpHelper;

import java.io.File;

/**
 * Checks the server for a newer app version. The "style" extra 1 asks for a check on the "channel"
 * extra's channel ("Magiclens" when absent); the answer goes out as a broadcast. Style 2 means a
 * new version is already known: the same check names its APK, which is downloaded and installed;
 * when that fails, the user is told by a toast.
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
        String channel = intent.hasExtra("channel") ? intent.getStringExtra("channel") : "Magiclens";
        checkUpdate(channel, intent.getIntExtra("style", 1) == 2);
        return START_NOT_STICKY;
    }

    /**
     * A newer version is one whose VersionCode is above the installed one. Either way the result
     * goes out as ACTION_CHECK_UPDATE with the Bundle "bundle"; a failed check as
     * ACTION_UPDATE_FAIL with "fail_content". With download set, the APK the answer names is
     * fetched instead, and a failed check is toasted.
     */
    private void checkUpdate(String channel, final boolean download) {
        OkHttpHelper.getInstance().request(URL_CHECK_UPDATE + channel + "&", null, new OkHttpHelper.BaseGetCallback() {
            @Override
            public void onSuccess(BaseHttpModel checkUpdateBean) {
                if (checkUpdateBean.getCode() != RET_CODE_SUCCESS) {
                    onFailure(0, getString(R.string.abnormal_network));
                    return;
                }
                if (download) {
                    download(checkUpdateBean.getApkName());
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
                if (download) {
                    HandlerUtil.showToast(R.string.abnormal_network);
                } else {
                    sendBroadcast(new Intent(ACTION_UPDATE_FAIL).putExtra("fail_content", msg));
                }
                stopSelf();
            }

            @Override
            public void onError(Exception ex) {
                onFailure(0, getString(R.string.abnormal_network));
            }
        });
    }

    /**
     * Downloads the APK into the app's download folder and hands it to the installer; a failed
     * download, or one paused for want of space, is toasted.
     */
    private void download(String apkUrl) {
        DownloadTask task = new DownloadTask();
        task.setId(apkUrl);
        task.setUrl(apkUrl);
        task.setFilePath(getExternalFilesDir(StaticValue.downloadDir) + File.separator);
        task.setFileName(Uri.parse(apkUrl).getLastPathSegment());
        DownloadManager.getInstance(this).addTask(task, new DownloadTaskListener() {
            @Override
            public void onPrepare(DownloadTask task) {
            }

            @Override
            public void onStart(DownloadTask task) {
            }

            @Override
            public void onDownloading(DownloadTask task) {
            }

            @Override
            public void onPause(DownloadTask task, boolean isFullData) {
                if (isFullData) {
                    HandlerUtil.showToast("存储空间不足");
                    stopSelf();
                }
            }

            @Override
            public void onCancel(DownloadTask task) {
            }

            @Override
            public void onCompleted(DownloadTask task) {
                File apk = new File(task.getFilePath() + task.getFileName());
                Uri uri = FileProvider.getUriForFile(UpdateService.this, getPackageName() + ".fileprovider", apk);
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                stopSelf();
            }

            @Override
            public void onError(DownloadTask task, int code) {
                HandlerUtil.showToast(R.string.abnormal_network);
                stopSelf();
            }
        });
    }
}
