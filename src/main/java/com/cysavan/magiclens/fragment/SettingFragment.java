/*
 * Drives a settings screen that shows the shake-feedback toggle, the app version and the cache
 * size, and handles taps for password change, cache clearing, update checks, sign-out and back.
 * Update checks go out as intents to UpdateService. Replies come back as broadcasts to
 * UpdateBroadcast, which turns each action into a numbered message for UpdateHandler on the main
 * thread. checkUpdateTimes, isCounting and the MyCount timer are shared between the tap handler,
 * the receiver and the handler to cap retries and animate the version label. initValue must run
 * before onDestroy, since it registers the receiver that onDestroy removes.
 */
package com.cysavan.magiclens.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.ChangePasswordActivity;
import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.service.UpdateService;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.normelor.lib.base.BaseFragment;
import org.normelor.lib.util.CustomDialog;
import org.normelor.lib.util.DialogUtil;
import org.normelor.lib.util.LogUtil;
import org.normelor.lib.util.MathUtil;
import org.normelor.lib.util.MyCountDownTimer;
import org.normelor.lib.util.PreferencesUtils;
import org.normelor.lib.util.TextEffectUtils;

public class SettingFragment extends BaseFragment {

  /**
   * Update replies still allowed before a check is declared up to date: 1 for the "Magiclens"
   * channel and 2 otherwise. The receiver decrements it and retryCheckUpdate resets it.
   */
  private          int             checkUpdateTimes;
  private          CustomDialog    loadingDialog;
  /**
   * Index of the next checking frame; it only grows, and MyCount takes it modulo the frame count.
   */
  private          int             frameIndex;
  private          MyCount         mCount;
  /**
   * True while the 60-second check timer runs; it blocks a new manual check from the version row.
   */
  private          boolean         isCounting;
  /**
   * Label text for a known newer version: the new_version string, then "v", then the version name.
   */
  private          String          tips;
  private          UpdateBroadcast updateBroadcast;
  private          UpdateHandler   mUpdateHandler;
  /**
   * Held in a field so the anonymous sign-out listeners can dismiss the dialog they belong to.
   */
  private          Dialog          dialog;
  private          TextView        tvCache, tvVersion;
  private          String          versionName;
  private          ToggleButton    shakeToggle;
  /**
   * Set to true after a cache clear that found something to delete; this file never sets it back
   * to false.
   */
  public static boolean clearDone = false;
  private static   SettingFragment instance;
  @Bind(R.id.rl_version) RelativeLayout rlVersion;
  @Bind(R.id.rl_modify_password) RelativeLayout rlModifyPassword;
  @Bind(R.id.rl_clear_cache) RelativeLayout rlClearCache;
  @Bind(R.id.btn_sign_out) Button signOut;
  @Bind(R.id.iv_back_btn) ImageView ivBackBtn;

  public SettingFragment(){}

  public SettingFragment(Activity activity) {
    super(activity);
  }

  /**
   * Returns the same lazily created instance on every call after the first.
   */
  public static SettingFragment newInstance(Activity activity){
    if (instance == null) {
      instance =new SettingFragment();
    }
    return instance;
  }

  @Override public int contentView() {
    return R.layout.activity_setting;
  }

  @Override public void findViewsById() {
    shakeToggle = (ToggleButton) findViewById(R.id.tgbtn_shake);
    tvCache = findTextView(R.id.tv_cache);
    tvVersion = findTextView(R.id.tv_version);
  }

  /**
   * Fills the screen from stored preferences and installed package info, then prepares the update
   * state and registers the receiver for the three update actions.
   */
  @Override public void initValue() {
    pageName = "设置";
    if (PreferencesUtils.getShakeState() == 1) {
      shakeToggle.setToggleOn();
    } else {
      shakeToggle.setToggleOff();
    }

    // Fallback label, kept if the package lookup throws NameNotFoundException.
    versionName = "V4.0";
    try {
      versionName =
          "V" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    if (PreferencesUtils.hasNewVersion()) {
      tips = getResources().getString(R.string.new_version) + "v" + PreferencesUtils.getNewVersionName();
      // Characters from offset 5 to the end of tips are tinted red.
      tvVersion.setText(TextEffectUtils.getColoredText(tips, getResources().getColor(R.color.red), 5, tips.length()));
    } else {
      tvVersion.setText(versionName);
    }
    if(isLogin){
      signOut.setVisibility(View.VISIBLE);
      rlModifyPassword.setVisibility(View.VISIBLE);
    }else{
      signOut.setVisibility(View.GONE);
      rlModifyPassword.setVisibility(View.GONE);

    }
    mUpdateHandler = new UpdateHandler();
    updateBroadcast = new UpdateBroadcast();
    // These are the same starting values that retryCheckUpdate restores after a check finishes.
    if("Magiclens".equals(getChannel())){
      checkUpdateTimes = 1;
    }else{
      checkUpdateTimes = 2;
    }
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.cysavan.magiclens.action.check.updata");
    intentFilter.addAction("com.cysavan.magiclens.action.updata.fail");
    intentFilter.addAction("com.cysavan.magiclens.action.is.up.to.date");
    activity.registerReceiver(updateBroadcast,intentFilter);

  }

  @Override public void initListener() {
    //摇一摇反馈
    shakeToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
      @Override public void onToggle(boolean isOn) {
        LogUtil.log("isOn --> " + isOn);
        if (isOn) {
          PreferencesUtils.setShakeState(1);
        } else {
          PreferencesUtils.setShakeState(0);
        }
      }
    });
  }

  @Override protected void showUnity() {

  }

  /**
   * Recomputes the cache label from the sizes of files two levels below runtimedir/Package.
   * Entries directly under Package are only walked, not counted. A missing or empty directory
   * leaves the label unchanged.
   */
  @Override public void onResume() {
    super.onResume();
    if (getSDPath() != null) {
      File file =
          new File(getSDPath() + "/Android/data/" + activity.getPackageName() + "/files/runtimedir/Package/");
      File[] files = file.listFiles();
      if ((files != null) && (files.length != 0)) {
        float cacheBytes = 0.0F;
        if ((files != null) && (files.length != 0)) {
          for (File f : files) {
            File[] children = f.listFiles();
            // listFiles returns null for plain files and unreadable paths, so those entries add
            // nothing.
            if (children == null) continue;
            for (File child : children) {
              cacheBytes += (float) child.length();
            }
          }
        }
        // Example: 3,145,728 bytes gives 3.0 megabytes before rounding, and the label "3.0M".
        BigDecimal cacheMegabytes = MathUtil.round(cacheBytes / 1024 / 1024, 2);
        tvCache.setText(cacheMegabytes.floatValue() + "M");
      }
    }
  }

  @OnClick({
      R.id.rl_modify_password,
      R.id.rl_clear_cache,
      R.id.rl_version,
      R.id.btn_sign_out,
      R.id.btn_back
  })
  public void clickEvent(View view) {
    switch (view.getId()){
      case R.id.rl_modify_password:
        // The password screen opens only while this static flag is true. Clearing it makes further
        // taps do nothing until the flag is set again.
        if(MainFragmentActivity.unityEmptyCameraLoaded) {
          startActivity(ChangePasswordActivity.class);
          MainFragmentActivity.unityEmptyCameraLoaded = false;
        }
        break;
      case R.id.rl_clear_cache:
        File zipDir = new File(getSDPath() + "/Android/data/" + activity.getPackageName() + "/cache/HiARZip/");
        File runtimeDir = new File(getSDPath() + "/Android/data/" + activity.getPackageName() + "/files/runtimedir");
        File caseDir =
            new File(getSDPath() + "/Android/data/" + activity.getPackageName() + "/cache/HiARZip/case/");
        File[] zipFiles = zipDir.listFiles();
        File[] runtimeFiles = runtimeDir.listFiles();
        File[] caseFiles = caseDir.listFiles();
        // If all three directories are missing or empty, nothing is deleted and no toast appears.
        if ((zipFiles == null || zipFiles.length == 0) && (runtimeFiles == null || runtimeFiles.length == 0)
            && (caseFiles == null || caseFiles.length == 0)) {
        } else {
          if ((runtimeFiles == null || runtimeFiles.length == 0)) {
          } else {
            for (File f : runtimeFiles) {
              f.delete();
            }
          }
          // caseDir lies inside zipDir and is emptied first. When the zip loop reaches the case
          // directory it is then empty, and File.delete, which removes only files and empty
          // directories, can remove it.
          if ((caseFiles == null || caseFiles.length == 0)) {
          } else {
            for (File f : caseFiles) {
              f.delete();
            }
          }
          if ((zipFiles == null || zipFiles.length == 0)) {
          } else {
            for (File f : zipFiles) {
              f.delete();
            }
          }
          // Runtime subdirectories that still had content survive the loop above, so the whole
          // runtimedir tree, runtimedir itself included, is removed here.
          deleteDirs(new File(getSDPath() + "/Android/data/" + activity.getPackageName() + "/files/runtimedir"));
          tvCache.setText("0.0M");
          clearDone = true;
          showToastMsg("缓存已清除");
        }
        break;
      case R.id.rl_version:
        // A known new version starts the service with style 2 and the stored channel. Otherwise a
        // style 1 check is sent with "Magiclens" and the timer starts, and repeated taps are
        // ignored while it runs.
        if (PreferencesUtils.hasNewVersion()) {
          startUpdateService(2, PreferencesUtils.getUpdateChannel());
        } else {
          if (!isCounting) {
            startUpdateService(1,"Magiclens");
            setCountDown();
          }
        }
        break;
      case R.id.btn_sign_out:
        // Confirming wipes the stored account values, closes the fragment through onFragmentAction
        // and dismisses the dialog; the second listener only dismisses it.
        dialog = DialogUtil.createDialog(activity, getResources().getString(R.string.signout_confirm_text),
            new View.OnClickListener() {
              @Override public void onClick(View v) {
                PreferencesUtils.setUserId(0L);
                PreferencesUtils.setExpireTime(0L);
                PreferencesUtils.setUserName("");
                PreferencesUtils.setLoginState(0);
                PreferencesUtils.setUserToken("");
                PreferencesUtils.setNickName("");
                PreferencesUtils.setUserAvatar("");
                PreferencesUtils.setUserPhone("");
                PreferencesUtils.setUserEmail("");
                PreferencesUtils.setUserAccount("");
                PreferencesUtils.setPhotoPath("");
                showToastMsg("已退出登录");
                whichAction = "close-action";
                onFragmentAction(SettingFragment.this);
                dialog.dismiss();
              }
            }, new View.OnClickListener() {
              @Override public void onClick(View v) {
                dialog.dismiss();
              }
            });
        break;
      case R.id.btn_back:
        whichAction = "close-action";
        onFragmentAction(this);
        break;
    }

  }


  // 定义遍历函数
  private void visitAll(File root) {
    // Appends every descendant of root to m_dirs, adding each directory's children before
    // recursing into them. As a result each entry follows all its ancestors in the list. Failures
    // are only printed.
    try {
      File[] children = root.listFiles();
      if (children != null) {
        List<File> list = Arrays.asList(children);
        m_dirs.addAll(list);
        for (int i = 0; i < list.size(); i++) {
          visitAll(list.get(i));
        }
      }
    } catch (Exception e) {
      System.out.println("error in visitAll : " + e.getMessage());
    }
  }

  // 定义删除的函数
  private void rootDelete() {
    // Walks m_dirs from the end and removes each entry as it goes, so children are deleted before
    // their parents and each directory is already empty when its delete runs. A failed delete is
    // only printed and the loop continues.
    try {
      if (m_dirs != null) {
        for (int i = m_dirs.size() - 1; i >= 0; i--) {
          File f = m_dirs.remove(i);
          if (f.delete() == false) {
            // 如果没有读取权限，或这个文件不存在
            System.out.println("文件路径:" + f.toString() + " 不存在");
          }
        }
      } else {
        System.out.println("获取文件list列表（m_dirs）为空");
      }

    } catch (Exception e) {
      System.out.println("error in rootDelete : " + e.getMessage());
    }
  }

  // 删除目录下的所有文件及文件夹
  private void deleteDirs(File dir) {
    // Resets the shared static list, seeds it with dir itself and fills it before deleting; a dir
    // that is not a directory deletes nothing. Example: runtimedir holding a/x gives the list
    // [runtimedir, a, a/x], deleted as a/x, then a, then runtimedir.
    try {
      m_root = dir;
      m_dirs = new ArrayList<File>();
      if (m_root.isDirectory()) {
        m_dirs.add(m_root);
        visitAll(m_root);
        rootDelete();
      } else {
        System.out.println(m_root.toString() + " 不是路径");
      }
    } catch (Exception e) {
      System.out.println("error in deleteDirs : " + e.getMessage());
    }
  }




  /**
   * Static, so shared by every instance; deleteDirs replaces m_dirs on each call.
   */
  private static File               m_root;
  private static ArrayList<File>    m_dirs; // 删除文件操作集合

  class UpdateHandler extends Handler{
    /**
     * Runs on the main thread. what 1 carries a bundle with the check result, what 2 a failure
     * text, and what 4 an up-to-date reply.
     */
    @Override public void handleMessage(Message msg) {
      if(msg.what == 1){
        Bundle b = (Bundle) msg.obj;
        boolean hasNewVersion = b.getBoolean("hasNewVersion");
        b.getString("NewVersionContent");
        String versionName = b.getString("new-version-name");
        // The result is stored before branching, so a later tap on the version row or a later
        // initValue can reuse it.
        PreferencesUtils.setHasNewVersion(hasNewVersion);

        if (hasNewVersion) {
          startUpdateService(2, PreferencesUtils.getUpdateChannel());
          tips = getResources().getString(R.string.new_version) + "v" + versionName;
          PreferencesUtils.setNewVersionName(versionName);
          mCount.cancel();
          isCounting = false;
          tvVersion.setText(TextEffectUtils.getColoredText(tips, getResources().getColor(R.color.red), 5, tips.length()));

        } else {
          retryCheckUpdate();
        }
      }else if(msg.what == 2){
        showToastMsg((String) msg.obj);
        mCount.cancel();
        isCounting = false;
        // This is the field holding "V" plus the installed version, not the local read from the
        // bundle in the what 1 branch.
        tvVersion.setText(versionName);
      }else if(msg.what == 4){
        retryCheckUpdate();
      }
    }

    /**
     * By the time this runs, the receiver has already decremented checkUpdateTimes, because the
     * message is handled after onReceive returns. Example with a non-Magiclens channel: the
     * counter starts at 2, and the first reply drops it to 1, so a new check is sent with
     * getChannel(). The second reply drops it to 0, so the label reports up to date and the
     * counter goes back to 2.
     */
    private void retryCheckUpdate(){
      if(checkUpdateTimes == 0){
        mCount.cancel();
        isCounting = false;
        tvVersion.setText("当前已经是最新版本");
        if("Magiclens".equals(getChannel())){
          checkUpdateTimes = 1;
        }else{
          checkUpdateTimes = 2;
        }
      }else{
        startUpdateService(1,getChannel());
      }
    }
  }

  class UpdateBroadcast extends BroadcastReceiver{
    /**
     * Translates each update action into a handler message. Only the two reply actions count
     * against checkUpdateTimes; a failure does not.
     */
    @Override public void onReceive(Context context, Intent intent) {
      switch (intent.getAction()){
        case "com.cysavan.magiclens.action.check.updata":
          mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(1,intent.getBundleExtra("bundle")));
          checkUpdateTimes--;
          break;
        case "com.cysavan.magiclens.action.is.up.to.date":
          // The boolean extra is boxed into obj, but what 4 ignores it and just retries.
          mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(4,intent.getBooleanExtra("hasNewVersion",false)));
          checkUpdateTimes--;
          break;
        case "com.cysavan.magiclens.action.updata.fail":
          mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(2,intent.getStringExtra("fail_content")));

          break;
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    activity.unregisterReceiver(updateBroadcast);
  }

  private void startUpdateService(int type, String channel) {
    Intent intent = new Intent(activity, UpdateService.class);
    intent.putExtra("style", type);
    intent.putExtra("channel",channel);
    activity.startService(intent);
  }

  private void setCountDown()
  {
    // 60,000 ms gives a one-minute window in which isCounting blocks new manual checks, unless a
    // handler reply cancels it earlier.
    mCount = new MyCount(60000L);
    mCount.start();
    isCounting = true;
  }
  class MyCount extends  MyCountDownTimer{

    public MyCount(long millisInFuture) {
      super(millisInFuture);
    }


    /**
     * The frames are padded to the same width so the label length stays constant. frameIndex is never
     * reset, so the animation resumes where it stopped.
     */
    final String[] frames = new String[]{"检查中   ", "检查中.  ", "检查中.. ", "检查中..."};

    @Override public void onTick(long millisUntilFinished) {
      // Example: frameIndex 6 shows frames[2], the two-dot frame.
      tvVersion.setText(frames[frameIndex % frames.length]);
      frameIndex++;
    }

    @Override public void onFinish() {
      // Only the flag is cleared; the label keeps whatever text it last had.
      isCounting = false;
    }
  }

  /**
   * Maps the channel meta-data value to "Magiclens", or to "A002" for "help". Any other value, and
   * a failed lookup, give an empty string.
   */
  private String getChannel() {
    try {
      ApplicationInfo appinfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
          PackageManager.GET_META_DATA);
      String channel = appinfo.metaData.getString("UMENG_CHANNEL");
      if("Magiclens".equals(channel)){
        return  "Magiclens";
      }else if("help".equals(channel)){
        return  "A002";
      }
    } catch (PackageManager.NameNotFoundException e) {
    }
    return "";
  }

}
