/*
 * Runs the main AR screen: a Unity view sits under stacked fragment containers, with a bottom bar
 * for the case on display. Commands go to Unity as JSON {ApiID, ApiDes, Args} through
 * UnitySendMessage("UnityAPI", "API"). Unity reports back through NativeApi for events,
 * OnActionCallBack for command results and MsgToMsg for lookups in the local case database.
 * Fragments report through onFragmentInteraction, and visibility changes travel as EventBus events
 * handled in onEventMainThread. Shared flags, among them isUnityView, isRefresh,
 * isRandomCaseLoading and denyShake, decide what back does, when a shake counts and which page
 * returns when scanning closes.
 */
package com.cysavan.magiclens.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cysavan.magiclens.R;
import com.cysavan.magiclens.StaticValue;
import com.cysavan.magiclens.activity.base.BaseUnityActivity;
import com.cysavan.magiclens.beans.ArCaseContent;
import com.cysavan.magiclens.beans.OpenUnityMsg;
import com.cysavan.magiclens.fragment.ARFragment;
import com.cysavan.magiclens.fragment.DrawerFragment;
import com.cysavan.magiclens.fragment.HomeFragment;
import com.cysavan.magiclens.fragment.HomeTabFragment;
import com.cysavan.magiclens.fragment.MyCollectionFragment;
import com.cysavan.magiclens.fragment.ScanImageFragment;
import com.cysavan.magiclens.fragment.SettingFragment;
import com.cysavan.magiclens.fragment.ShakeFragment;
import com.cysavan.magiclens.fragment.ShareFragment;
import com.cysavan.magiclens.fragment.StaggeredFragment;
import com.cysavan.magiclens.fragment.WebViewFragment;
import com.cysavan.magiclens.offlinecasehandle.ArCaseContentModel;
import com.cysavan.magiclens.offlinecasehandle.InstanceModel;
import com.cysavan.magiclens.offlinecasehandle.ResourceModel;
import com.cysavan.magiclens.offlinedatahandle.DaoMaster;
import com.cysavan.magiclens.presenter.SaveArgsToDBPresenter;
import com.cysavan.magiclens.receiver.NetworkReceiver;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.base.BaseFragment;
import org.normelor.lib.event.ChangeRefreshBtnEvent;
import org.normelor.lib.event.ChangeTextEvent;
import de.greenrobot.event.EventBus;
import org.normelor.lib.event.HideHaveAShakeIconEvent;
import org.normelor.lib.event.IsShowBottomBar;
import org.normelor.lib.event.IsShowBtnEvent;
import org.normelor.lib.event.IsShowContainer;
import org.normelor.lib.event.IsShowContainerOut;
import org.normelor.lib.event.IsShowContainerStaggered;
import org.normelor.lib.event.IsShowOuterContainer;
import org.normelor.lib.event.OrginalEvent;
import org.normelor.lib.event.SetViewFalseEvent;
import org.normelor.lib.util.AppManager;
import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.DateUtil;
import org.normelor.lib.util.DialogUtil;
import org.normelor.lib.util.FileUtil;
import org.normelor.lib.util.HandlerUtil;
import org.normelor.lib.util.LogUtil;
import org.normelor.lib.util.PreferencesUtils;
import org.normelor.lib.util.download.DownloadManager;
import org.normelor.lib.widget.ImmersiveDialogFragment;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragmentActivity extends BaseUnityActivity
    implements
    SensorEventListener,
    BaseFragment.OnFragmentInteractionListener {

  /**
   * Public static, so fragments can read or set these without a reference to this activity. Their
   * values outlive any one activity instance.
   */
  public static boolean isShowDrawer = false;
  public static boolean firstJumpWithWifi = false;
  public static boolean isUnityView = false;
  public static boolean fragmentItemPressed = false;
  /**
   * Set once Unity reports UNITY_START_SUCCESS. Until then the HomeFragment interaction does not
   * send OPEN_SCAN.
   */
  public static boolean unityEmptyCameraLoaded = false;
  public static boolean allowVisit = false;
  /**
   * Serialized with Gson and sent to Unity on UNITY_START_SUCCESS when fragmentItemPressed is set;
   * initValue creates it empty.
   */
  public static OpenUnityMsg openUnityMsg;
  @Bind(R.id.button_camera)
  Button buttonCamera;
  @Bind(R.id.fragment_container)
  public RelativeLayout mContainer;
  @Bind(R.id.fragment_container_out)
  public RelativeLayout mContainerOut;
  @Bind(R.id.fragment_container_scan_image)
  public RelativeLayout mContainerScanImg;
  @Bind(R.id.fragment_container_staggered)
  public RelativeLayout mContainerStaggered;
  @Bind(R.id.iv_scan_img)
  public ImageView ivScanImg;
  @Bind(R.id.iv_have_a_shake)
  public ImageView ivShake;
  @Bind(R.id.ll_outer_container)
  public LinearLayout llOuterContainer;
  @Bind(R.id.tv_case_name)
  public TextView tvCaseName;

  public DrawerFragment mDrawerFragment;
  public ImmersiveDialogFragment dialogFragment;
  public ImmersiveDialogFragment astonDialog;
  public boolean showCollectionFragment = false;


  /**
   * The number of leading characters of a Unity callback string that OnActionCallBack treats as
   * the action code. Every code constant below is six characters long, e.g. "000100".
   */
  private static final int UNITY_SEND_MSG_CODE_COUNT = 6;
  /**
   * Codes that Unity sends in the ApiID of NativeApi and MsgToMsg messages.
   */
  private static final String NETWORK_STATE = "100500";
  private static final String SHAKE_A_SHAKE = "100400";
  private static final String OPEN_AR_CASE = "000102";
  private static final String ARCASE_LOADED = "100000";
  private static final String ARCASE_DISMISS = "100100";
  private static final String SAVE_SHOT = "000200";
  private static final String SAVE_IMAGE = "100200";
  private static final String COUNT_AR_CASE = "100600";
  private static final String COUNT_AR_SCAN = "100601";
  private static final String COMFIRM_COLLECT = "100300";
  private static final String COLLECT = "100301";
  private static final String CHECK_COLLECT_STATE = "100310";

  /**
   * Codes this activity sends to Unity. OPEN_SCAN, CLOSE_SCAN and SAVE_SHOT come back to
   * OnActionCallBack as the prefix of the result.
   */
  private static final String OPEN_SCAN = "000101";
  private static final String CLOSE_SCAN = "000100";
  private static final String UNITY_START_SUCCESS = "200000";
  private static final String BACK_KEY_DOWN = "200100";
  private static final String BACK_KEY_UP = "200102";
  private static final String BACK_KEY_MOVE = "200101";
  private static final String HIDE_ASTON_ANIM = "400000";
  private static final String SHOW_SCAN_POINT_IMAGE = "101000";
  private static final String HIDE_SCAN_POINT_IMAGE = "101001";


  /**
   * Each text is appended to its code to form ApiDes, e.g. CLOSE_SCAN + STR_CLOSE_SCAN gives
   * "000100" followed by the description.
   */
  private static final String STR_CLOSE_SCAN = "关闭Unity的AR";
  private static final String STR_OPEN_AR_CASE = "打开项目";
  private static final String STR_SAVE_SHOT = "屏幕截图";
  private static final String STR_OPEN_SCAN = "打开海扫";


  public static final int TAB_HOME = 0;
  public static final int TAB_USER = 2;
  public static final int TAB_AR_SCAN = 1;
  public static DownloadManager downloadManager;
  /**
   * Static flag for the press-twice-to-exit window; exitBy2Click sets it and a Timer clears it
   * after 2000 ms.
   */
  private static Boolean isExit = false;
  public boolean isAll = false;
  public boolean isUserFragment = false;
  /**
   * Becomes true only after the staggered fragment's slide-in delay has passed. A back press or
   * close-action before then leaves the list in place.
   */
  protected boolean canExitStaggeredFragment;
  /* START SENSOR */
  private SensorManager mSensorManager;
  private Sensor mAccelerometerSensor;
  @Bind(R.id.btn_show_drawer)
  Button btnShowDrawer;
  @Bind(R.id.btn_pic)
  Button btnPic;
  @Bind(R.id.btn_heart)
  Button btnHeart;
  @Bind(R.id.btn_share)
  Button btnShare;
  @Bind(R.id.button_back)
  Button buttonBack;
  @Bind(R.id.btn_show_staggered_item)
  Button btnShowStaggeredItem;
  @Bind(R.id.tv_arcase_description)
  TextView tvArCaseDesc;
  @Bind(R.id.ll_arcase_description)
  LinearLayout llDescription;
  @Bind(R.id.ll_description_content)
  LinearLayout llDescriptionContent;
  @Bind(R.id.tv_arcase_name)
  TextView tvArCaseName;
  @Bind(R.id.ll_arcase_description_container)
  LinearLayout llDescriptionContainer;
  @Bind(R.id.rl_arcase_name)
  RelativeLayout rlArCaseName;
  @Bind(R.id.ll_bottom_bar)
  LinearLayout llBottomBar;
  @Bind(R.id.iv_icon_for_pop)
  ImageView ivIconForPop;
  @Bind(R.id.btn_show_banner)
  Button btnShowBanner;
  @Bind(R.id.scroll_view_text)
  ScrollView scrollViewText;
  @Bind(R.id.tv_toast_like)
  TextView tvToastLike;
  @Bind(R.id.ph_space)
  View phSpace;
  /**
   * Secondary sensor and gesture state follows.
   */
  private static final int IS_ARCASE_STATE = 0;
  private static final int IS_SCAN_STATE = 1;
  private Vibrator mVibrator;
  private JSONObject openUnity;
  /**
   * Created lazily by showShakeTips and kept in a field, so HandlerUtil.removeCallbacks can cancel
   * a tip that is still pending.
   */
  private Runnable showShakeTips;
  /**
   * Gate for onSensorChanged: while true, shakes are ignored. It is cleared when a case is
   * dismissed or a scan opens with the shake preference at 1, and again 800 ms after a shake
   * fires.
   */
  private boolean denyShake;
  private HomeFragment mHomeFragment;
  private ShakeFragment mShakeFragment;
  private HomeTabFragment mChannelFragment;
  private ScanImageFragment mScanImgFragment;
  private ShareFragment mShareFragment;
  private MyCollectionFragment mCollectionFragment;
  private StaggeredFragment mUserFragment;
  private StaggeredFragment mStaggeredFragment;
  private RelativeLayout mParent;
  private boolean isScan = false;
  /**
   * Checked on UNITY_START_SUCCESS to decide whether the Unity start should open scanning straight
   * away.
   */
  private boolean centerBottomBtnPressed = false;
  private int lastTabIndex = 0;
  /**
   * Set while a failed OPEN_SCAN or CLOSE_SCAN is being sent again, and cleared when Unity reports
   * success for either.
   */
  private boolean isUnityApiLock;
  private boolean isHomeActivity;
  /**
   * True while a case reached through refresh or shake is on screen. scanRetreat then reopens
   * scanning instead of closing it, and the OPEN_SCAN result only resets the bar.
   */
  private boolean isRefresh;
  private JSONObject jsobjFromUnity;
  private Dialog dialog;
  private boolean isPushFragment = true;
  /**
   * Tracks whether the case description panel is expanded; clickEvent, onTouchEvent and the
   * IsShowBottomBar(false) handler all flip it together with the panel views.
   */
  private boolean isArCaseDescShow;
  private ARFragment arFragment;
  /**
   * The case currently on screen. It is set by ARCASE_LOADED or by a shake response, then read by
   * the share, scan-image, collect and bottom-bar paths. Those paths call gobalArgs.getId() or
   * getName(), so they need it to be set first.
   */
  private ArCaseContent gobalArgs;
  /**
   * Chooses in onFragmentInteraction between adding the staggered fragment and showing the
   * instance already added.
   */
  private boolean hadLoadedStaggered;

  private SaveArgsToDBPresenter mPresenter;
  /**
   * Set on ACTION_POINTER_UP, so the final ACTION_UP of a multi-finger gesture does not collapse
   * the description.
   */
  private boolean isMultiGesture;
  private NetworkReceiver networkReceiver;

  public MainFragmentActivity() {
  }

  @Override
  public int contentView() {
    return R.layout.activity_main;
  }

  @Override
  public void findViewsById() {

  }

  @Override
  public void initValue() {

    LogUtil.log("has --> " + hasNavBar(this));
    // When launched with is-home-activity, the activities tracked by AppManager are finished
    // before this screen builds its state.
    isHomeActivity = getIntent().getBooleanExtra("is-home-activity", false);
    if (isHomeActivity) {
      AppManager.getInstance().finishAllActivity();
    }
    // Each fragment is created once here and reused; only the home fragment is added now, into
    // fragment_container.
    mHomeFragment = HomeFragment.newInstance(this);
    mShakeFragment = ShakeFragment.newInstance(this, null, null);
    mChannelFragment = new HomeTabFragment(this, true);
    mDrawerFragment = DrawerFragment.newInstance(this, null, null);
    mCollectionFragment = MyCollectionFragment.newInstance(this);
    mScanImgFragment = ScanImageFragment.newInstance(this, null, null);
    mShareFragment = ShareFragment.newInstance(this, null, null);

    setOnCallbackAllFragmentMethodListener(mChannelFragment);
    addFragment(R.id.fragment_container, mHomeFragment);
    // Binds HandlerUtil to the main looper; the delayed posts and toasts elsewhere in this class
    // all go through it.
    HandlerUtil.init(this, getMainLooper());

    openUnity = new JSONObject();
    openUnityMsg = new OpenUnityMsg();
    try {
      openUnity.put("ApiID", "000101");
      openUnity.put("ApiDes", "打开Unity");
      openUnity.put("Args", "");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    downloadManager = DownloadManager.getInstance(getApplicationContext());
    // Two databases are opened: "UserDB" for collections and target ids, and "CommonDB" for cached
    // case content. saveArCaseToDb writes into CommonDB and MsgToMsg reads from it.
    dataOpenHelper =
        new DaoMaster.DevOpenHelper(this, "UserDB", null);
    dataDaoMaster =
        new DaoMaster(dataOpenHelper.getWritableDatabase());
    hsCaseCollectionModelDao =
        dataDaoMaster.createDefaultSession().getHsCaseCollectionModelDao();
    targetIdsDao = dataDaoMaster.createDefaultSession().getTargetIdsDao();
    caseOpenHelper =
        new com.cysavan.magiclens.offlinecasehandle.DaoMaster.DevOpenHelper(this, "CommonDB", null);
    caseDaoMaster =
        new com.cysavan.magiclens.offlinecasehandle.DaoMaster(caseOpenHelper.getWritableDatabase());
    // Each DAO is taken from its own createSession() call on the CommonDB master.
    resourceModelDao =
        caseDaoMaster.createSession().getResourceModelDao();
    resourcePathDao =
        caseDaoMaster.createSession().getResourcePathDao();
    instanceModelDao =
        caseDaoMaster.createSession().getInstanceModelDao();
    arCaseContentDao =
        caseDaoMaster.createSession().getArCaseContentModelDao();
    channelModelDao =
        caseDaoMaster.createSession().getChannelModelDao();
    existArCaseModelDao =
        caseDaoMaster.createSession().getExistArCaseModelDao();
    sameTargetIdsDao =
        caseDaoMaster.createSession().getTargetIdsDao();
    mPresenter = new SaveArgsToDBPresenter(MainFragmentActivity.this);
    isRandomCaseLoading = false;
    // Shaking stays off until a scan opens or a case is dismissed with the shake preference at 1.
    denyShake = true;
    mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    // Pic and share start inactive. They are activated while their overlay fragment is open, and
    // SetViewFalseEvent clears them.
    btnPic.setActivated(false);
    btnShare.setActivated(false);
    getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    canExitStaggeredFragment = false;
    isMultiGesture = false;
  }

  @Override
  public void initListener() {
    // The back button cannot be tapped until isShowButton fades it in and marks it clickable at
    // full alpha.
    buttonBack.setClickable(false);
  }

  @OnClick({
      R.id.btn_show_drawer,
      R.id.rl_arcase_name,
      R.id.the_left_expansion_of_btn_pic,
      R.id.btn_pic, R.id.the_right_expansion_of_btn_pic,
      R.id.the_left_expansion_of_btn_heart,
      R.id.btn_heart, R.id.the_right_expansion_of_btn_heart,
      R.id.the_left_expansion_of_btn_share,
      R.id.btn_share, R.id.the_right_expansion_of_btn_share,
      R.id.button_back,
      R.id.button_camera,
      R.id.btn_show_staggered_item,
      R.id.btn_show_banner})
  public void clickEvent(View v) {
    // An app-level double-click guard, on top of the debouncing listener the binder installs.
    if (AppUtil.isFastDoubleClick()) {//避免连续点击
      return;
    }

    switch (v.getId()) {
      case R.id.btn_show_drawer:
        // The drawer slides into fragment_container_out. onBackPressed pops it while isShowDrawer
        // is set.
        addLeftInLeftOutFragment(R.id.fragment_container_out, mDrawerFragment);
        isShowDrawer = true;
        break;
      case R.id.rl_arcase_name:
        // Toggles the description panel. The collapse branch sets the same views as onTouchEvent
        // and the IsShowBottomBar(false) handler, so all three must change together to keep
        // isArCaseDescShow consistent.
        if (isArCaseDescShow) {
          llDescription.setBackgroundResource(R.color.transparent);
          ivIconForPop.setBackgroundResource(R.drawable.icon_for_pop);
          llDescriptionContent.setVisibility(View.GONE);
          rlArCaseName.setBackgroundResource(R.drawable.bg_share_header);
          isArCaseDescShow = false;
        } else {
          llDescription.setBackgroundResource(R.drawable.bg_arcase_description);
          ivIconForPop.setBackgroundResource(R.drawable.icon_for_poped);
          llDescriptionContent.setVisibility(View.VISIBLE);
          rlArCaseName.setBackgroundResource(R.color.transparent);
          isArCaseDescShow = true;
        }
        break;
      // The left and right expansion ids act exactly like the centre button they surround.
      case R.id.the_left_expansion_of_btn_pic:
      case R.id.btn_pic:
      case R.id.the_right_expansion_of_btn_pic:
        showScanImage();
        break;
      case R.id.the_left_expansion_of_btn_heart:
      case R.id.btn_heart:
      case R.id.the_right_expansion_of_btn_heart:
        handleCollection();
        break;
      case R.id.the_left_expansion_of_btn_share:
      case R.id.btn_share:
      case R.id.the_right_expansion_of_btn_share:
        // The share fragment receives the current case before it slides up; onBackPressed or its
        // own interaction closes it and deactivates btnShare.
        mShareFragment.setArgs(gobalArgs);
        addBottomInBottomDownFragment(R.id.fragment_container_scan_image, mShareFragment);

        showShareFragment = true;
        btnShare.setActivated(true);
        break;
      case R.id.button_back:
        scanRetreat();
        break;
      case R.id.button_camera:
        // Unity is asked for a shot and later answers with SAVE_IMAGE and a file path, which
        // saveShot copies. A native capture of the decor view is also taken here with a no-op
        // completion runnable.
        whatMsgSouldBeSend(SAVE_SHOT, SAVE_SHOT + STR_SAVE_SHOT, "");
        GlobalScreenshot screenshot =
            new GlobalScreenshot(MainFragmentActivity.this);
        screenshot.takeScreenshot(getWindow().getDecorView(), new Runnable() {
          @Override
          public void run() {

          }
        }, true, true);
        break;
    }
  }

  /**
   * Pops the drawer off the back stack first, so the drawer page replaces fragment_container's
   * content without the drawer left above it.
   */
  private void showFragmentInDrawer(Fragment fragment) {
    getFragmentManager().popBackStack();
    changeSlideFragment(R.id.fragment_container, fragment);
  }

  /**
   * Below Lollipop a fresh ScanImageFragment is built for every open; on Lollipop and later the
   * instance from initValue is reused.
   */
  @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
  private void showScanImage() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      mScanImgFragment = ScanImageFragment.newInstance(this, null, null);
    }
    //将遮罩层显示出来。
    llOuterContainer.setVisibility(View.VISIBLE);
    mScanImgFragment.setArgs(gobalArgs);
    addFragment(R.id.fragment_container_scan_image, mScanImgFragment);

    showScanImgFragment = true;
    btnPic.setActivated(true);
  }

  /**
   * Decides what back means while Unity is shown. During random-case loading it closes scanning,
   * and on a refreshed case it reopens scanning. Otherwise it closes scanning and blocks shakes
   * again. Unity's answer arrives in OnActionCallBack.
   */
  private void scanRetreat() {
    if (isRandomCaseLoading) {
      whatMsgSouldBeSend(CLOSE_SCAN, CLOSE_SCAN + STR_CLOSE_SCAN, "");
    } else if (isRefresh) {
      whatMsgSouldBeSend(OPEN_SCAN, OPEN_SCAN + STR_OPEN_SCAN, "");
    } else {
      whatMsgSouldBeSend(CLOSE_SCAN, CLOSE_SCAN + STR_CLOSE_SCAN, "");
      denyShake = true;
    }
  }

  /**
   * The branches run in priority order: the scan-image and share overlays, the shake page, the
   * Unity view, drawer pages, the drawer, the staggered list, and finally exit. While the
   * staggered list is still sliding in, back does nothing.
   */
  @Override
  public void onBackPressed() {
    if (showScanImgFragment) {
      EventBus.getDefault().post(new IsShowOuterContainer(false));
      removeFragment(mScanImgFragment);
      EventBus.getDefault().post(new SetViewFalseEvent());
      showScanImgFragment = false;
    } else if (showShareFragment) {
      mShareFragment.backToLastFragment();
      EventBus.getDefault().post(new SetViewFalseEvent());
      showShareFragment = false;
    } else if (showShakeFragment) {
      whatMsgSouldBeSend(OPEN_SCAN, OPEN_SCAN + STR_OPEN_SCAN, "");
    } else if (isUnityView) {
      scanRetreat();
    } else if (showCollectionFragment || isShowSetting || isShowWebView) {
      backToDrawer();
    } else {
      if (isShowDrawer) {
        getFragmentManager().popBackStack();
        isShowDrawer = false;
      } else if (showStaggeredFragment) {
        if (canExitStaggeredFragment) {
          canExitStaggeredFragment = false;
          showFragment(mHomeFragment);
          getFragmentManager().popBackStack();
          showStaggeredFragment = false;
        }
      } else {
        exitBy2Click();
      }
    }
  }

  /**
   * Pops the drawer page and clears all three page flags. The drawer is slid back in unless
   * StaticValue.isDebug is set.
   */
  private void backToDrawer() {
    getFragmentManager().popBackStack();
    showCollectionFragment = false;
    isShowSetting = false;
    isShowWebView = false;
    if (!StaticValue.isDebug) {
      addLeftInLeftOutFragment(R.id.fragment_container_out, mDrawerFragment);
      isShowDrawer = true;
    }
  }


  /**
   * The first press sets isExit and shows a toast, and a Timer clears the flag on its own thread
   * after 2000 ms. A second press inside that window finishes Unity's current activity, tells the
   * analytics agent, and kills the process.
   */
  private void exitBy2Click() {
    if (!isExit) {
      isExit = true;
      LogUtil.log(getResources().getString(R.string.exit_confirm));
      LogUtil.log(Thread.currentThread().getName().toString());
      HandlerUtil.showToast(R.string.exit_confirm);
      new Timer().schedule(new TimerTask() {
        @Override
        public void run() {
          isExit = false;
        }
      }, 2000);
    } else {
      if (UnityPlayer.currentActivity != null) {
        UnityPlayer.currentActivity.finish();
      }
      MobclickAgent.onKillProcess(this);
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }

  /**
   * The AR fragment goes into container_unity. The network receiver registered here is
   * unregistered in onDestroy.
   */
  @Override
  public void initView() {
    dialogFragment = new ImmersiveDialogFragment(R.layout.dialog_loading);
    astonDialog = new ImmersiveDialogFragment(R.layout.aston_loading);
    arFragment = new ARFragment(this);
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    transaction.add(R.id.container_unity, arFragment);
    transaction.commit();

    IntentFilter filter = new IntentFilter();
    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    registerReceiver(networkReceiver = new NetworkReceiver(), filter);

  }


  /**
   * Configuration and focus changes are forwarded to the AR fragment, which is only present after
   * initView.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (arFragment != null) {
      arFragment.configurationChanged(newConfig);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (arFragment != null) {
      arFragment.windowFocusChanged(hasFocus);
    }
  }


  /**
   * Logs the status code and, when present, the response body.
   */
  public void jsonCb(String url, JSONObject json, AjaxStatus status) {
    Log.d("statusPub", "statusPub --> " + status.getCode());
    if (json != null) {
      Log.d("statusPub", json.toString());
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    MobclickAgent.onResume(this);

    // The signature response is only logged when the body is not null.
    aq.ajax("http://203.0.113.10:8099/mock/signature?", JSONObject.class, new AjaxCallback<JSONObject>() {
      @Override
      public void callback(String url, JSONObject object, AjaxStatus status) {
        handleSignatureResponse(url, object, status);
      }

      private void handleSignatureResponse(String url, JSONObject object, AjaxStatus status) {
        if (object != null) {
          LogUtil.log(object.toString());
        }
      }
    });

    // The accelerometer is registered at UI rate on each resume and unregistered in onPause, so
    // shake detection runs only while the activity is in the foreground.
    mSensorManager =
        (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    //检查对应的模拟传感器有效性
    if (mSensorManager != null) {
      mAccelerometerSensor =
          mSensorManager
              .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      if (mAccelerometerSensor != null)
        mSensorManager.registerListener(this, mAccelerometerSensor,
            SensorManager.SENSOR_DELAY_UI);
    }
  }

  @Override
  protected void onPause() {
    if (mSensorManager != null)//注销传感器监听
      mSensorManager.unregisterListener(this);
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onDestroy() {
    unregisterReceiver(networkReceiver);
    super.onDestroy();
  }

  /**
   * Unity calls this with a JSON string, and ApiID selects the event. The return value goes back
   * to Unity: the shake preference for SHAKE_A_SHAKE, 1 or 0 for NETWORK_STATE, and 0 for
   * everything else. A missing ApiID, Type or Args key makes org.json throw JSONException, which
   * this method declares.
   */
  public int NativeApi(String msg) throws Exception {
    jsobjFromUnity = new JSONObject(msg);
    LogUtil.log("apiid --> " + jsobjFromUnity.getString("ApiID"));
    switch (jsobjFromUnity.getString("ApiID")) {
      case ARCASE_LOADED:
        LogUtil.log("timestamp --> " + System.currentTimeMillis() + "msg: " + msg);
        // For Type 1 the case is in refresh mode: the refresh button is updated, and any pending
        // shake tip is cancelled and its icon hidden. For Type 0 opened from the collection or
        // staggered list, isRefresh is cleared; otherwise random loading ends.
        if (jsobjFromUnity.getInt("Type") == 1) {
          EventBus.getDefault().post(new ChangeRefreshBtnEvent(true));
          isRefresh = true;
          HandlerUtil.removeCallbacks(showShakeTips);
          EventBus.getDefault().post(new HideHaveAShakeIconEvent());
        } else if (jsobjFromUnity.getInt("Type") == 0) {
          if (showCollectionFragment || showStaggeredFragment) {
            isRefresh = false;
          } else {
            EventBus.getDefault().post(new ChangeRefreshBtnEvent(true));
            isRandomCaseLoading = false;
          }
        }
        // Shakes are blocked while a case is on screen.
        denyShake = true;

        // Args is parsed into gobalArgs before IsShowBottomBar is posted, because the bar handler
        // reads the case's id, name and description.
        JSONObject jsonObject = jsobjFromUnity.getJSONObject("Args");
        gobalArgs = new Gson()
            .fromJson(jsonObject.toString(), ArCaseContent.class);
        EventBus.getDefault().post(new IsShowBottomBar(true));

        mPresenter.saveArCaseToDb(arCaseContentDao, instanceModelDao, resourceModelDao, resourcePathDao, gobalArgs);

        break;
      // When the case was opened from the collection or staggered list, only the scan hint is
      // shown. Otherwise, if the shake preference is 1, shaking is re-enabled and the tip is
      // scheduled.
      case ARCASE_DISMISS:

        if (showCollectionFragment || showStaggeredFragment) {
          EventBus.getDefault().post(new ChangeTextEvent(true, getResources().getString(R.string.click_to_scan)));
        } else {
          if (PreferencesUtils.getShakeState() == 1) {
            denyShake = false;
            showShakeTips();
          }
        }

        break;
      // Unity passes the path of the shot it wrote; saveShot waits for that file, and the path is
      // also stored in preferences.
      case SAVE_IMAGE:/*save shot*/
        String path = jsobjFromUnity.getString("Args");
        saveShot(path);
        HandlerUtil.showToast(R.string.saving_DCIM);
        PreferencesUtils.setShotPath(path);
        break;
      // Asks the server whether the user has collected this case and reports the answer to Unity
      // through changeCollectState. A non-success status or retCode sends nothing.
      case COMFIRM_COLLECT:
        LogUtil.log("comfirm-collect:" + COMFIRM_COLLECT);
        String collectUrl = "https://api.service.example/v1/api/user/" +
            PreferencesUtils.getUserId() + "/collect/" + gobalArgs.getId() +
            "/isCollect?";
        aq.ajax(collectUrl, JSONObject.class, new AjaxCallback<JSONObject>() {
          @Override
          public void callback(String url, JSONObject object, AjaxStatus status) {
            handleCollectStateResponse(url, object, status);
          }

          private void handleCollectStateResponse(String url, JSONObject object, AjaxStatus status) {
            if (status.getCode() == STATUS_CODE_SUCCESS && object != null) {
              try {
                retCode = object.getInt("retCode");
                if (retCode == RET_CODE_SUCCESS) {
                  boolean isHaveCollected = object.getBoolean("isCollect");
                  changeCollectState(object, isHaveCollected);
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          }
        });

        break;
      case COLLECT:
        LogUtil.log("collect:" + COLLECT);
        handleCollection();
        break;
      case SHAKE_A_SHAKE:
        return PreferencesUtils.getShakeState();
      case NETWORK_STATE:
        LogUtil.log(NETWORK_STATE);
        if (isNetworkUseful()) {
          return 1;
        } else {
          HandlerUtil.showToast(getResources().getString(R.string.lose_network));
          return 0;
        }
      // Two analytics events are recorded with the same case-id key, so totalScan counts both case
      // opens and scan hits.
      case COUNT_AR_CASE:
        Map<String, String> arCaseEvent = new HashMap<String, String>();
        arCaseEvent.put("项目标识符", jsobjFromUnity.getString("Args"));
        Map<String, String> arCaseTotalScan = new HashMap<String, String>();
        arCaseTotalScan.put("项目标识符", jsobjFromUnity.getString("Args"));
        MobclickAgent.onEvent(this, "countARCase", arCaseEvent);
        MobclickAgent.onEvent(this, "totalScan", arCaseTotalScan);
        break;
      case COUNT_AR_SCAN:
        Map<String, String> arScanEvent = new HashMap<String, String>();
        arScanEvent.put("项目标识符", jsobjFromUnity.getString("Args"));
        Map<String, String> arScanTotalScan = new HashMap<String, String>();
        arScanTotalScan.put("项目标识符", jsobjFromUnity.getString("Args"));
        MobclickAgent.onEvent(this, "countARScan", arScanEvent);
        MobclickAgent.onEvent(this, "totalScan", arScanTotalScan);
        break;
      case CHECK_COLLECT_STATE:
        break;
      case SHOW_SCAN_POINT_IMAGE:
        String tipMsg = jsobjFromUnity.getString("Args");
        EventBus.getDefault().post(new ChangeTextEvent(true, tipMsg));
        break;
      case HIDE_SCAN_POINT_IMAGE:
        EventBus.getDefault().post(new ChangeTextEvent(false));
        break;

      case BACK_KEY_DOWN:
        break;
      case HIDE_ASTON_ANIM:
        break;
      // When the centre button started Unity, scanning opens and the login state is logged: the
      // stored expiry is later than now means "YES". When a fragment item started it, the pending
      // openUnityMsg is sent and both loading dialogs close.
      case UNITY_START_SUCCESS:
        if (centerBottomBtnPressed) {
          whatMsgSouldBeSend(OPEN_SCAN, OPEN_SCAN + STR_OPEN_SCAN, "");
          Map<String, String> statusMap = new HashMap<String, String>();
          if (PreferencesUtils.getExpireTime() > System.currentTimeMillis()) {
            statusMap.put("isLogin", "YES");
          } else {
            statusMap.put("isLogin", "NO");
          }

          MobclickAgent.onEvent(this, "arScan", statusMap);
        }
        if (fragmentItemPressed) {
          UnityPlayer.UnitySendMessage("UnityAPI", "API", new Gson().toJson(openUnityMsg));
          HandlerUtil.dismissLoadingDialog();
          HandlerUtil.dismissAstonDialog();
        }
        //只有当empty-camera加载完毕后，才能允许操作unity-scene-camera
        unityEmptyCameraLoaded = true;
        break;
    }
    return 0;
  }

  /**
   * A user counts as logged in when the stored expiry time is later than now; otherwise
   * LoginActivity opens with request code 1, and onActivityResult rechecks the state. With a
   * login, the collect request acts as a toggle: success shows heart_2, and retCode 1004 sends the
   * cancel request, which shows heart_1 on success. A bad HTTP status or null body changes
   * nothing.
   */
  private void handleCollection() {
    if (PreferencesUtils.getExpireTime() > System.currentTimeMillis()) {
      if (!isNetworkUseful()) {
        HandlerUtil.showToast(R.string.abnormal_network);
        return;
      }
      String url = "https://api.service.example/v1/api/user/" +
          PreferencesUtils.getUserId() + "/collect/" + gobalArgs.getId() + "?";
      aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
        @Override
        public void callback(String url, JSONObject object, AjaxStatus status) {
          handleCollectResponse(url, object, status);
        }

        private void handleCollectResponse(String url, JSONObject object, AjaxStatus status) {
          if (status.getCode() == STATUS_CODE_SUCCESS && object != null) {
            LogUtil.log(object.toString());
            try {
              retCode = object.getInt("retCode");
              if (retCode == RET_CODE_SUCCESS) {
                HandlerUtil.showToast(R.string.collect_success);
                btnHeart.setBackgroundResource(R.drawable.heart_2);
              } else if (retCode == 1004) {
                //handle cancel collection
                String cancelUrl = "https://api.service.example/v1/api/user/" +
                    PreferencesUtils.getUserId() + "/collect/" + gobalArgs.getId() + "/cancel?";
                aq.ajax(cancelUrl, JSONObject.class, new AjaxCallback<JSONObject>() {
                  @Override
                  public void callback(String url, JSONObject object, AjaxStatus status) {
                    handleCancelCollectResponse(url, object, status);
                  }

                  private void handleCancelCollectResponse(String url, JSONObject object, AjaxStatus status) {
                    if (status.getCode() == STATUS_CODE_SUCCESS && object != null) {
                      try {
                        retCode = object.getInt("retCode");
                        if (retCode == RET_CODE_SUCCESS) {
                          btnHeart.setBackgroundResource(R.drawable.heart_1);
                          HandlerUtil.showToast("取消收藏");
                        } else {
                          HandlerUtil.showToast(object.getString("comment"));
                        }
                      } catch (JSONException e) {
                        e.printStackTrace();
                      }
                    }
                  }
                });
              } else {
                HandlerUtil.showToast(R.string.collect_failed_try_again);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }
      });
    } else {
      startActivityForResult(LoginActivity.class, 1);
    }
  }

  /**
   * Sends ApiID 000400 to Unity with 1 when the network is usable and 0 otherwise.
   */
  private void sendNetworkStateToUnity() {
    if (isNetworkUseful()) {
      whatMsgSouldBeSend("000400", "发送网络状态", 1);
    } else {
      whatMsgSouldBeSend("000400", "发送网络状态", 0);
    }
  }

  /**
   * All three overloads build the same {ApiID, ApiDes, Args} envelope and differ only in the type
   * of Args; if a put fails, the stack trace is printed and whatever was built is still sent.
   */
  private void whatMsgSouldBeSend(String apiid, String apides, String args) {
    JSONObject json = new JSONObject();
    try {
      json.put("ApiID", apiid);
      json.put("ApiDes", apides);
      json.put("Args", args);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    UnityPlayer.UnitySendMessage("UnityAPI", "API", json.toString());
    LogUtil.log(json.toString());
  }

  private void whatMsgSouldBeSend(String apiid, String apides,
                                  ArCaseContent args) {
    JSONObject json = new JSONObject();
    try {
      json.put("ApiID", apiid);
      json.put("ApiDes", apides);
      // The case is serialized with Gson and parsed back, so Args goes out as a nested object
      // rather than a quoted string.
      json.put("Args", new JSONObject(new Gson().toJson(args)));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    LogUtil.log(json.toString());
    UnityPlayer.UnitySendMessage("UnityAPI", "API", json.toString());
  }

  private void whatMsgSouldBeSend(String apiid, String apides, int args) {
    JSONObject json = new JSONObject();
    try {
      json.put("ApiID", apiid);
      json.put("ApiDes", apides);
      json.put("Args", args);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    LogUtil.log(json.toString());
    UnityPlayer.UnitySendMessage("UnityAPI", "API", json.toString());
  }

  /**
   * Tells Unity the collect state as ApiID 000300 with Args {"collected": 1 or 0}.
   */
  private void changeCollectState(JSONObject json, boolean isCollected)
      throws JSONException, NumberFormatException {
    JSONObject jsonOb = new JSONObject();
    jsonOb.put("ApiID", "000300");
    jsonOb.put("ApiDes", "改变收藏状态");
    JSONObject args = new JSONObject();
    args.put("collected", isCollected ? 1 : 0);
    jsonOb.put("Args", args);
    UnityPlayer.UnitySendMessage("UnityAPI", "API", jsonOb.toString());
  }

  /**
   * Unity may report the path before the file exists, so a missing file is checked again every 100
   * ms until it appears. The copy goes to DCIM/Camera under external storage and is named from the
   * current time in "yyyy-MM-dd HH:mm:ss" with ".jpg". A non-zero result from copyFile produces no
   * toast.
   */
  private void saveShot(final String path) {
    File srcFile = new File(path);
    if (srcFile.exists()) {
      File desFile = new File(getSDPath() + "/DCIM/Camera");
      if (getSDPath().isEmpty()) {
        HandlerUtil.showToast(R.string.sdcard_is_not_exist);
      } else {
        if (!desFile.exists()) {
          //创建文件夹
          FileUtil.createDirs(getSDPath() + "/DCIM/Camera");
        }
        String desPath =
            desFile + File.separator
                + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss")
                + ".jpg";
        // Copies only when free space covers the source file's length in bytes; otherwise the user
        // is told storage is full.
        if (FileUtil.hasEnoughSpace(srcFile.length())) {
          int error = FileUtil.copyFile(srcFile.getAbsolutePath(), desPath);
          if (error == 0) {
            LogUtil.log("复制完成");
            LogUtil.log("delete path:" + srcFile.getParent());
            updateGallery(desPath);
            HandlerUtil.showToast(R.string.save_DCIM_successfully);
          }
        } else {
          HandlerUtil.showToast(R.string.full_data_to_save_image);
        }
      }

    } else {
      HandlerUtil.postDelayed(new Runnable() {
        @Override
        public void run() {
          //文件还不存在时稍后重试
          saveShot(path);
        }
      }, 100);
    }

  }

  /**
   * The media scanner broadcast makes the gallery list the new copy without waiting for a rescan.
   */
  private void updateGallery(String filename)//filename是文件全名，包括后缀
  {
    //通知系统相册刷新
    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
        Uri.fromFile(new File(filename))));
  }

  /**
   * Returns "" when external storage is not mounted; saveShot tests isEmpty() to detect that.
   */
  public String getSDPath() {
    File sdDir = null;
    boolean sdCardExist = Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
    if (sdCardExist) {
      sdDir = Environment.getExternalStorageDirectory();// 获取根目录
    }
    return sdDir == null ? "" : sdDir.toString();
  }

  /**
   * The confirm button sets allowVisit; the cancel button only closes the dialog.
   */
  private void showWifiDialog(View v) {
    dialog = DialogUtil.createDialog(getActivity(),
        getActivity().getResources().getString(R.string.attention_for_no_wifi),
        getResources().getString(R.string.next_do_it),
        getResources().getString(R.string.cancel),
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            allowVisit = true;
          }
        }, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
  }

  /**
   * Starts from the platform's config_showNavigationBar. The qemu.hw.mainkeys system property,
   * read by reflection on KitKat and later, overrides it: "1" means no navigation bar and "0"
   * means one. A failed read leaves the override null, so the config value stands. Without the
   * resource, a bar is assumed when there is no permanent menu key.
   */
  private boolean hasNavBar(Context context) {
    Resources res = context.getResources();
    int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
    if (resourceId != 0) {
      boolean hasNav = res.getBoolean(resourceId);
      // qemu.hw.mainkeys 可覆盖系统配置
      String navBarOverride = null;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        try {
          Method getMethod = Class.forName("android.os.SystemProperties")
              .getDeclaredMethod("get", String.class);
          getMethod.setAccessible(true);
          navBarOverride = (String) getMethod.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
          // 读取失败时使用系统配置
        }
      }
      if ("1".equals(navBarOverride)) {
        return false;
      } else if ("0".equals(navBarOverride)) {
        return true;
      }
      return hasNav;
    } else {
      return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }
  }


  /**
   * EventBus delivers events to onEventMainThread on the main thread, so every view change here is
   * safe to make directly. One handler takes the base OrginalEvent and branches on the subclass.
   */
  public void onEventMainThread(OrginalEvent event) {
    if (event instanceof IsShowBtnEvent) {
      isShowButton(buttonBack, ((IsShowBtnEvent) event).isShow());
    } else if (event instanceof IsShowContainer) {
      // Showing fragment_container also shows the staggered container, but hiding it leaves the
      // staggered container as it was.
      if (((IsShowContainer) event).isShow()) {
        mContainerStaggered.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.VISIBLE);
      } else {
        mContainer.setVisibility(View.GONE);
      }
    } else if (event instanceof IsShowContainerOut) {
      if (((IsShowContainerOut) event).isShow()) {
        mContainerOut.setVisibility(View.VISIBLE);
      } else {
        mContainerOut.setVisibility(View.GONE);
      }
    } else if (event instanceof IsShowContainerStaggered) {
      if (((IsShowContainerStaggered) event).isShow()) {
        mContainerStaggered.setVisibility(View.VISIBLE);
      } else {
        mContainerStaggered.setVisibility(View.GONE);
      }
    } else if (event instanceof IsShowBottomBar) {
      // When the user is not logged in, the bar appears with an empty heart straight away; when
      // logged in, the server is asked first and the bar appears once it answers.
      if (((IsShowBottomBar) event).isShow()) {
        if (PreferencesUtils.getExpireTime() <= System.currentTimeMillis()) {
          showCaseInfoAndBottomBar(false);
        } else {
          checkCollectedState();
        }
      } else {
        buttonCamera.setVisibility(View.GONE);
        llBottomBar.setVisibility(View.GONE);
        llDescriptionContent.setVisibility(View.GONE);
        rlArCaseName.setBackgroundResource(R.drawable.bg_share_header);
        // The description scroll returns to the top, so the next case's text starts at its first
        // line.
        scrollViewText.fullScroll(ScrollView.FOCUS_UP);
        llDescription.setBackgroundResource(R.color.transparent);
        llDescription.setVisibility(View.GONE);
        llDescriptionContainer.setVisibility(View.GONE);
        ivIconForPop.setBackgroundResource(R.drawable.icon_for_pop);
        isArCaseDescShow = false;
      }
    } else if (event instanceof ChangeRefreshBtnEvent) {
      if (((ChangeRefreshBtnEvent) event).isRefresh()) {
        buttonBack.setBackgroundResource(R.drawable.slt_button_back);
      } else {
        buttonBack.setBackgroundResource(R.drawable.slt_button_back);
      }
    } else if (event instanceof HideHaveAShakeIconEvent) {
      // The icon is hidden only if the tip has already been shown.
      if (hasShownTips) {
        ivShake.setVisibility(View.GONE);
      }
    } else if (event instanceof ChangeTextEvent) {
      ChangeTextEvent ev = (ChangeTextEvent) event;
      if (ev.isShow()) {
        tvToastLike.setVisibility(View.VISIBLE);
        tvToastLike.setText(ev.getText());
      } else {
        tvToastLike.setVisibility(View.GONE);
      }
    } else if (event instanceof SetViewFalseEvent) {
      btnPic.setActivated(false);
      btnShare.setActivated(false);
    } else if (event instanceof IsShowOuterContainer) {
      if (((IsShowOuterContainer) event).isShow()) {
        llOuterContainer.setVisibility(View.VISIBLE);
      } else {
        llOuterContainer.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Fullscreen and layout-no-limits are added and cleared together, so the two flags never get out
   * of step.
   */
  private void full(boolean enable) {
    if (enable) {
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      getWindow().setAttributes(lp);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    } else {
      WindowManager.LayoutParams attr = getWindow().getAttributes();
      attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().setAttributes(attr);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (resultCode) {
      case Activity.RESULT_OK:
        switch (requestCode) {
          case 1:
            // Request code 1 is the login started by handleCollection, so a successful login
            // refreshes the heart for the current case.
            checkCollectedState();
            break;
        }
        break;
    }
  }

  /**
   * On retCode success, the bar shows a filled or empty heart according to isCollect. A failed
   * HTTP status or null body shows it with an empty heart, while any other retCode leaves the bar
   * as it was.
   */
  private void checkCollectedState() {
    String url = "https://api.service.example/v1/api/user/" +
        PreferencesUtils.getUserId() + "/collect/" + gobalArgs.getId() +
        "/isCollect?";
    aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
      @Override
      public void callback(String url, JSONObject object, AjaxStatus status) {
        handleCheckCollectedResponse(url, object, status);
      }

      private void handleCheckCollectedResponse(String url, JSONObject object, AjaxStatus status) {
        if (status.getCode() == STATUS_CODE_SUCCESS && object != null) {
          LogUtil.log(object.toString());
          try {
            retCode = object.getInt("retCode");
            if (retCode == RET_CODE_SUCCESS) {
              boolean haveCollected = object.getBoolean("isCollect");
              if (haveCollected) {
                showCaseInfoAndBottomBar(true);
              } else {
                showCaseInfoAndBottomBar(false);
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {
          showCaseInfoAndBottomBar(false);
        }
      }
    });
  }

  /**
   * Fills the bar from gobalArgs, so a case must be loaded before this runs.
   */
  private void showCaseInfoAndBottomBar(boolean haveCollected) {

    buttonCamera.setVisibility(View.VISIBLE);
    if (haveCollected) {
      btnHeart.setBackgroundResource(R.drawable.heart_2);
    } else {
      btnHeart.setBackgroundResource(R.drawable.heart_1);
    }
    llBottomBar.setVisibility(View.VISIBLE);
    tvArCaseName.setText(gobalArgs.getName());
    tvArCaseDesc.setText(gobalArgs.getDescription());
    llDescription.setVisibility(View.VISIBLE);
    llDescriptionContainer.setVisibility(View.VISIBLE);
  }

  private void showAstonAnimLoading() {
    Dialog astonDialog = new Dialog(this, R.style.custom_dialog_dim_enabled);
    astonDialog.setContentView(R.layout.aston_loading);
    astonDialog.show();
  }

  /**
   * Each fragment passes itself, or a case object, and getWhichAction picks between "open-action"
   * and "close-action" where it applies.
   */
  @Override
  public void onFragmentInteraction(Object iObject) {
    if (iObject instanceof DrawerFragment) {
      mDrawerFragment = (DrawerFragment) iObject;
      switch (mDrawerFragment.getWhichAction()) {
        case "open-action":
          addLeftInLeftOutFragment(R.id.fragment_container_out, (DrawerFragment) iObject);
          isShowDrawer = true;
          break;
      }
    } else if (iObject instanceof MyCollectionFragment) {
      showFragmentInDrawer(mCollectionFragment);
      showCollectionFragment = true;
    } else if (iObject instanceof HomeFragment) {
      if (unityEmptyCameraLoaded) {
        whatMsgSouldBeSend(OPEN_SCAN, OPEN_SCAN + STR_OPEN_SCAN, "");
      }
    } else if (iObject instanceof ArCaseContent) {
      // Opening a case sends it to Unity, hides the three fragment containers and the hint, fades
      // in the back button and marks the Unity view as showing.
      whatMsgSouldBeSend(OPEN_AR_CASE, OPEN_AR_CASE + STR_OPEN_AR_CASE,
          (ArCaseContent) iObject);
      mContainer.setVisibility(View.GONE);
      mContainerOut.setVisibility(View.GONE);
      mContainerStaggered.setVisibility(View.GONE);
      /*隐藏提示文字*/
      EventBus.getDefault().post(new ChangeTextEvent(false));
      isShowButton(buttonBack, true);
      isUnityView = true;
    } else if (iObject instanceof ScanImageFragment) {
      EventBus.getDefault().post(new IsShowOuterContainer(false));
      removeFragment((ScanImageFragment) iObject);
      showScanImgFragment = false;
      btnPic.setActivated(false);
    } else if (iObject instanceof ShareFragment) {
      mShareFragment.backToLastFragment();

      showShareFragment = false;
      btnShare.setActivated(false);
    } else if (iObject instanceof StaggeredFragment) {
      LogUtil.log("staggered fragment");
      mStaggeredFragment = (StaggeredFragment) iObject;
      switch (mStaggeredFragment.getWhichAction()) {
        case "open-action":
          // The first open slides the list up. After config_mediumAnimTime, home is hidden and
          // back or close may exit the list; later opens only show the fragment again.
          if (!hadLoadedStaggered) {

            addBottomInBottomDownFragment(R.id.fragment_container_staggered, mStaggeredFragment);
            HandlerUtil.postDelayed(new Runnable() {
              @Override
              public void run() {
                canExitStaggeredFragment = true;
                hideFragment(mHomeFragment);
              }
            }, getResources().getInteger(android.R.integer.config_mediumAnimTime));
          } else {
            showBottomInFragment(mStaggeredFragment);
          }
          showStaggeredFragment = true;
          break;
        case "close-action":
          if (canExitStaggeredFragment) {
            canExitStaggeredFragment = false;
            showFragment(mHomeFragment);
            getFragmentManager().popBackStack();
            showStaggeredFragment = false;
          }
          break;
      }
    } else if (iObject instanceof ShakeFragment) {
      // The fragment passed in is the one shown, also when Android re-created it with the screen.
      mShakeFragment = (ShakeFragment) iObject;
      // Opening a shaken case sets both isRefresh and isRandomCaseLoading. A back press then sends
      // CLOSE_SCAN, and that success sends OPEN_SCAN and clears both flags.
      switch (mShakeFragment.getWhichAction()) {
        case "open-action":
          whatMsgSouldBeSend(OPEN_AR_CASE, OPEN_AR_CASE + STR_OPEN_AR_CASE,
              mShakeFragment.getArgs());
          removeFragment(mShakeFragment);
          isShowButton(buttonBack, true);
          isRefresh = true;
          showShakeFragment = false;
          denyShake = true;
          isRandomCaseLoading = true;
          isUnityView = true;
          break;
        case "close-action":
          whatMsgSouldBeSend(OPEN_SCAN, OPEN_SCAN + STR_OPEN_SCAN, "");
          break;
      }
    } else if (iObject instanceof SettingFragment) {
      SettingFragment settingFragment = (SettingFragment) iObject;
      switch (settingFragment.getWhichAction()) {
        case "open-action":
          showFragmentInDrawer(settingFragment);
          isShowSetting = true;
          // With StaticValue.isDebug, the back stack is popped once more right after the page is
          // added.
          if (StaticValue.isDebug) {
            getFragmentManager().popBackStack();
          }
          break;
        case "close-action":
          backToDrawer();
          break;
      }
    } else if (iObject instanceof WebViewFragment) {
      WebViewFragment webFragment = (WebViewFragment) iObject;
      switch (webFragment.getWhichAction()) {
        case "open-action":
          showFragmentInDrawer(webFragment);
          isShowWebView = true;
          if (StaticValue.isDebug) {
            getFragmentManager().popBackStack();
          }
          break;
        case "close-action":
          backToDrawer();
          break;
      }
    }
  }

  /**
   * Fades alpha over config_mediumAnimTime. Visibility and clickability change only when the
   * animated value reaches exactly 0 or 1, so a hiding button stays tappable until the fade ends.
   */
  private void isShowButton(final Button view, final boolean isShow) {
    ObjectAnimator alphaAnimator = null;
    if (isShow) {
      alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
    } else {
      alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
    }
    alphaAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        if (!isShow && ((float) animation.getAnimatedValue()) == 0f) {
          view.setClickable(false);
          view.setVisibility(View.GONE);
        } else if (isShow && ((float) animation.getAnimatedValue()) == 1f) {
          view.setVisibility(View.VISIBLE);
          view.setClickable(true);
        }

      }
    });
    alphaAnimator.start();
  }

  /**
   * Fades the icon in, then fades it out after 10000 ms. hasShownTips keeps showShakeTips from
   * scheduling it again while it is set.
   */
  private void showHaveAShakeIcon(final ImageView view) {
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
    alphaAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
    alphaAnimator.start();

    HandlerUtil.postDelayed(new Runnable() {
      @Override
      public void run() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animator.start();
      }
    }, 10000);
    hasShownTips = true;
  }

  /**
   * Unity reports a command result: cmdType 0 is success, and any other value sets the lock and
   * sends the same command again. The code is the first six characters of actionCB, e.g.
   * "000101..." gives OPEN_SCAN; a string shorter than six characters makes substring throw.
   */
  public void OnActionCallBack(int cmdType, String actionCB) {
    String actionCode = actionCB.substring(0, UNITY_SEND_MSG_CODE_COUNT);
    switch (actionCode) {
      case CLOSE_SCAN:
        if (cmdType == 0) {
          // When the close came from a shaken case, scanning reopens at once instead of the page
          // underneath returning.
          if (isRandomCaseLoading) {
            whatMsgSouldBeSend(OPEN_SCAN, OPEN_SCAN + STR_OPEN_SCAN, "");
            isRefresh = false;
            isRandomCaseLoading = false;
          } else {
            // Restores the page that was under Unity: the staggered list (three containers and an
            // adapter refresh), the collection (two containers), or home faded back in with the
            // scan hint. The back button and bottom bar are hidden in every case.
            isUnityApiLock = false;
            if (showStaggeredFragment) {
              EventBus.getDefault().post(new IsShowContainer(true));
              EventBus.getDefault().post(new IsShowContainerStaggered(true));
              EventBus.getDefault().post(new IsShowContainerOut(true));
              mStaggeredFragment.getCurrentView().getStaggeredAdapter().notifyDataSetChanged();
            } else if (showCollectionFragment) {
              EventBus.getDefault().post(new IsShowContainer(true));
              EventBus.getDefault().post(new IsShowContainerOut(true));
              mCollectionFragment.getAdapter().notifyDataSetChanged();
            } else if (!showShakeFragment) {
              HandlerUtil.removeCallbacks(showShakeTips);
              EventBus.getDefault().post(new HideHaveAShakeIconEvent());
              EventBus.getDefault().post(new IsShowContainer(true));
              addFadeInFragment(R.id.fragment_container, mHomeFragment);
              EventBus.getDefault().post(new ChangeTextEvent(true, getResources().getString(R.string.click_to_scan)));
              showShakeFragment = false;
            }
            EventBus.getDefault().post(new IsShowBtnEvent(false));
            EventBus.getDefault().post(new IsShowBottomBar(false));
            isUnityView = false;
          }
        } else {
          isUnityApiLock = true;
          whatMsgSouldBeSend(CLOSE_SCAN, CLOSE_SCAN + STR_CLOSE_SCAN, "");
        }

        break;
      case OPEN_SCAN:
        if (cmdType == 0) {
          isUnityApiLock = false;
          // In refresh mode only the refresh button and bottom bar are reset; otherwise the shake
          // or home page is removed, the back button is shown and the shake tip is scheduled.
          if (isRefresh) {
            EventBus.getDefault().post(new ChangeRefreshBtnEvent(false));
            EventBus.getDefault().post(new IsShowBottomBar(false));
            isRefresh = false;
          } else {
            if (showShakeFragment) {
              removeFragment(mShakeFragment);
              showShakeFragment = false;
            } else {
              removeFragment(mHomeFragment);
              if (PreferencesUtils.getShakeState() == 1) {
                denyShake = false;
              }
              EventBus.getDefault().post(new ChangeTextEvent(true, getResources().getString(R.string.focus_on_image_to_scan)));
            }
            EventBus.getDefault().post(new IsShowBtnEvent(true));
            showShakeTips();
          }

          isUnityView = true;
        } else {
          isUnityApiLock = true;
          whatMsgSouldBeSend(OPEN_SCAN, OPEN_SCAN + STR_OPEN_SCAN, "");
        }
        break;
      case SAVE_SHOT:
        if (cmdType != 0) {
          showToastMsg(getResources().getString(R.string.save_shot_failed));
        }
    }
  }

  /**
   * The tip appears 5000 ms later. The same runnable is reused, so HandlerUtil.removeCallbacks can
   * cancel it.
   */
  private void showShakeTips() {
    if (!hasShownTips && PreferencesUtils.getShakeState() == 1) {
      if (showShakeTips == null) {
        showShakeTips = new Runnable() {
          @Override
          public void run() {
            showHaveAShakeIcon(ivShake);
          }
        };
      }
      HandlerUtil.postDelayed(showShakeTips, 5000);
    }
  }

  /**
   * A synchronous query from Unity. Args is an InstanceModel key, and an unknown ApiID or a JSON
   * error also answers "".
   */
  public String MsgToMsg(String msg) {
    String strJson = "";
    try {
      JSONObject jsonObject = new JSONObject(msg);
      // Args is an InstanceModel key. An unknown key answers "".
      InstanceModel instanceModel = instanceModelDao.load(jsonObject.getString("Args"));
      if (instanceModel == null) {
        return strJson;
      }
      switch (jsonObject.getString("ApiID")) {
        case COMFIRM_COLLECT:
          // The case is rebuilt from the cached rows, including every instance and each of its
          // resources, and returned as Gson JSON.
          long id = instanceModel.getArCaseContentId();
          ArCaseContent arCaseContent = new ArCaseContent();
          ArCaseContentModel arCaseContentModel = arCaseContentDao.load(id);
          if (arCaseContentModel == null) {
            return "";
          }
          arCaseContent.setDescription(arCaseContentModel.getDescription());
          arCaseContent.setDisplayImage(arCaseContentModel.getDisplayImage());
          arCaseContent.setId(arCaseContentModel.getId());
          arCaseContent.setName(arCaseContentModel.getName());
          arCaseContent.setRecoType(arCaseContentModel.getRecoType());
          List<ArCaseContent.InstanceBean> instanceBeens = new ArrayList<>();
          for (InstanceModel model : arCaseContentModel.getInstances()) {
            ArCaseContent.InstanceBean bean = new ArCaseContent.InstanceBean();
            // Model columns map to differently named bean fields, e.g. version to height and kind
            // to width. The "100800" branch below reads kind and version the same way, so the two
            // must stay in step.
            bean.setHeight(model.getVersion());
            bean.setHiarId(model.getSortOrder());
            bean.setId(model.getId());
            bean.setMaterialMd5(model.getFilePath());
            bean.setMaterialUrl(model.getTitle());
            bean.setName(model.getThumbnail());
            bean.setTargetId(model.getUniqueId());
            bean.setWidth(model.getKind());
            List<ArCaseContent.InstanceBean.ResourceBean> resourceBeens = new ArrayList<>();
            for (ResourceModel resourceModel : model.getResourceModelList()) {
              ArCaseContent.InstanceBean.ResourceBean resourceBean = new ArCaseContent.InstanceBean.ResourceBean();
              resourceBean.setId(resourceModel.getId());
              resourceBean.setResourceData(resourceModel.getResourceData());
              resourceBean.setResourceMd5(resourceModel.getResourceMd5());
              resourceBean.setResourceType(resourceModel.getResourceType());
              resourceBeens.add(resourceBean);
            }
            bean.setResource(resourceBeens);
            instanceBeens.add(bean);
          }
          arCaseContent.setInstance(instanceBeens);
          strJson = new Gson().toJson(arCaseContent).toString();
          LogUtil.log(COMFIRM_COLLECT);
          return strJson;
          /*获得图片大小*/
        case "100800":
          JSONObject json = new JSONObject();
          json.put("width", instanceModel.getKind());
          json.put("height", instanceModel.getVersion());
          return json.toString();
      }


    } catch (JSONException e) {
      e.printStackTrace();
    }

    return strJson;
  }

  /**
   * A shake is any reading above 17 on one axis. Readings include gravity of about 9.8, so a
   * reading of x = 18 counts and one of 12 does not.
   */
  @Override
  public void onSensorChanged(SensorEvent event) {
    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {//加速度传感器
      float x = event.values[0];
      float y = event.values[1];
      float z = event.values[2];
      if ((Math.abs(x) > 17.0F) ||
          (Math.abs(y) > 17.0F)
          || (Math.abs(z) > 17.0F)) {
        // denyShake is set first, so further readings are ignored until it is cleared 800 ms
        // later. The vibration starts 300 ms after the shake and lasts 500 ms.
        if (!denyShake) {
          denyShake = true;
          String url = "https://api.service.example/v1/api/rand?client=Android&";
          aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
              handleRandomCaseResponse(url, object, status);
            }

            private void handleRandomCaseResponse(String url, JSONObject object, AjaxStatus status) {
              super.callback(url, object, status);
              if (status.getCode() == STATUS_CODE_SUCCESS && object != null) {
                try {
                  int retCode = object.getInt("retCode");

                  // A new random case replaces gobalArgs and is cached. An open shake page just
                  // reinitialises; otherwise the shake page is added and scanRetreat sends Unity a
                  // close or open command.
                  if (retCode == RET_CODE_SUCCESS) {
                    gobalArgs = new Gson().fromJson(object.getString("arcase"), ArCaseContent.class);
                    mPresenter.saveArCaseToDb(arCaseContentDao, instanceModelDao, resourceModelDao, resourcePathDao, gobalArgs);
                    mShakeFragment.setArgs(gobalArgs);
                    if (showShakeFragment) {
                      mShakeFragment.initValue();
                    } else {
                      HandlerUtil.removeCallbacks(showShakeTips);
                      EventBus.getDefault().post(new HideHaveAShakeIconEvent());
                      addFadeInFragment(R.id.fragment_container, mShakeFragment);
                      showShakeFragment = true;
                      scanRetreat();
                    }
                  } else {
                    showToastMsg(object.getString("comment"));
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              } else {
                showToastMsg(getResources().getString(R.string.abnormal_network));
              }
            }
          });

          HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
              mVibrator.vibrate(500);
            }
          }, 300);
          HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
              denyShake = false;
            }
          }, 800);
        }
      }
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  /**
   * A tap collapses an expanded description. ACTION_POINTER_UP marks a multi-finger gesture so its
   * final ACTION_UP is skipped, and every ACTION_UP resets the mark.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_POINTER_UP:
        isMultiGesture = true;
        break;
      case MotionEvent.ACTION_UP:
        if (isArCaseDescShow && !isMultiGesture) {
          llDescription.setBackgroundResource(R.color.transparent);
          ivIconForPop.setBackgroundResource(R.drawable.icon_for_pop);
          llDescriptionContent.setVisibility(View.GONE);
          rlArCaseName.setBackgroundResource(R.drawable.bg_share_header);
          isArCaseDescShow = false;
          isMultiGesture = false;
        } else {
          isMultiGesture = false;
        }
        break;
    }
    return super.onTouchEvent(event);
  }
}
