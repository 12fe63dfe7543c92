/*
 * Base screen for the app's activities: onCreate installs crash handling, builds an AndQuery
 * helper, registers with EventBus, inflates the layout that contentView() names, turns on sticky
 * immersive mode, binds ButterKnife and then calls the four abstract setup hooks in a fixed order.
 * Subclasses then call its helpers to add, replace, show, hide or remove fragments, each helper
 * building and committing one transaction on the platform FragmentManager with its own animation
 * and back-stack choice. It also holds DAO references and UI flags that subclasses and their
 * fragments read and set through getters and setters. The EventBus registration made in onCreate
 * is undone in onDestroy.
 */
package com.cysavan.magiclens.activity.base;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.offlinecasehandle.ArCaseContentModelDao;
import com.cysavan.magiclens.offlinecasehandle.ChannelModelDao;
import com.cysavan.magiclens.offlinecasehandle.DaoMaster;
import com.cysavan.magiclens.offlinecasehandle.ExistArCaseModelDao;
import com.cysavan.magiclens.offlinecasehandle.InstanceModelDao;
import com.cysavan.magiclens.offlinecasehandle.ResourceModelDao;
import com.cysavan.magiclens.offlinecasehandle.ResourcePathDao;
import com.cysavan.magiclens.offlinecasehandle.TargetIdsDao;
import com.cysavan.magiclens.offlinedatahandle.HSCaseCollectionModelDao;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.base.BaseApplication;
import de.greenrobot.event.EventBus;
import org.normelor.lib.fragmentManager.FragmentTransactionExtended;
import org.normelor.lib.util.CrashHandler;
import org.normelor.lib.util.LogUtil;

/**
 * 承载Fragment需要：<br>
 * showBottomInFragment(hsAreaListFragment); 显示隐藏Fragment<br>
 * hideBottomOutFragment(hsAreaListFragment); 显示隐藏Fragment<br>
 * isShowStaggeredFragment();
 * isShowScanImgFragment();
 * isShowShareFragment();    // Fragment显示标志
 */
public abstract class BaseUnityActivity extends FragmentActivity {
	public static final String ITEMS = "items";
	public static final String RET_CODE = "retCode";
    public static final int RET_CODE_SUCCESS = 0;
	public static final String COMMENT = "comment";
    public static final String ARCASE = "arcase";
	public static final int STATUS_CODE_SUCCESS = 200;
    public AndQuery aq;
    protected boolean isRandomCaseLoading;
    /** 判断是否进入了离线情况 */
    protected boolean isOffline;
    protected boolean isShowSetting;
    protected boolean isShowWebView;
    protected boolean showStaggeredFragment;
    /** 显示扫描图片 */
    protected boolean showScanImgFragment;
    /** 显示分享信息 */
    protected boolean showShareFragment;
    /** Shake */
    protected boolean showShakeFragment;
    protected boolean hasShownTips;

    /**
     * The DAO fields come from two generated DaoMaster families in two packages; targetIdsDao and
     * sameTargetIdsDao share the simple name TargetIdsDao but have different types. This class
     * only assigns them through the setters below.
     */
    protected DaoMaster.DevOpenHelper caseOpenHelper;
    protected DaoMaster caseDaoMaster;
    protected com.cysavan.magiclens.offlinedatahandle.DaoMaster.DevOpenHelper dataOpenHelper;
    protected com.cysavan.magiclens.offlinedatahandle.DaoMaster dataDaoMaster;
    protected HSCaseCollectionModelDao hsCaseCollectionModelDao;
    protected com.cysavan.magiclens.offlinedatahandle.TargetIdsDao targetIdsDao;
    protected ArCaseContentModelDao arCaseContentDao;
    protected InstanceModelDao instanceModelDao;
    protected ResourceModelDao resourceModelDao;
    protected ChannelModelDao channelModelDao;
    protected ExistArCaseModelDao existArCaseModelDao;
    protected TargetIdsDao sameTargetIdsDao;
    protected ResourcePathDao resourcePathDao;
	protected static final String IS_HOME_ACTIVITY = "is-home-activity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Runs on every creation of any subclass, so the process-wide handler is reset to the
        // application's handler each time an activity starts, before CrashHandler is initialised
        // with this activity.
        Thread.setDefaultUncaughtExceptionHandler(BaseApplication.sUncaughtExceptionHandler);
        CrashHandler.getInstance().init(this);
		aq = new AndQuery(this);
		// Must stay paired with the unregister in onDestroy, or the bus keeps a reference to the
		// destroyed activity.
		EventBus.getDefault().register(this);
		// The layout must be set before ButterKnife.bind and findViewsById, because both look up
		// views in the inflated content.
		setContentView(contentView());
        // HIDE_NAVIGATION with IMMERSIVE_STICKY lets a swipe bring the navigation bar back for a
        // moment, after which it hides again without any listener.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Hook order matters to subclasses: views are bound and found first, then configured, then
        // given values, then given listeners, so initListener can rely on everything set up
        // earlier.
        ButterKnife.bind(this);
		findViewsById();
		initView();
		initValue();
		initListener();
	}

    /**
     * 在onCreate()中作为setContentView()的布局id
     */
	public abstract int contentView();

    /**
     * Initialize the view
     */
	public abstract void findViewsById();

	/**
	 * Called once from onCreate, after findViewsById and before initValue.
	 */
	public abstract void initView();

	public abstract void initValue();

	public abstract void initListener();

	public Application app() {
		return getApplication();
	}

	public TextView findTextView(int id) {
		return (TextView) findViewById(id);
	}

	public EditText findEditText(int id) {
        return (EditText) findViewById(id);
    }

	public Button findButton(int id) {
		return (Button) findViewById(id);
	}

	public ImageView findImageView(int id) {
		return (ImageView) findViewById(id);
	}

	public ListView findListView(int id) {
        return (ListView) findViewById(id);
    }

	public RelativeLayout findRelativeLayout(int id) {
		return (RelativeLayout) findViewById(id);
	}

	/**
	 * Tags the intent with this activity's class name so the started screen can check its caller
	 * with isComeTheActivity.
	 */
	public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
		intent.putExtra("fromActivity", this.getClass().getName());
		startActivity(intent);
	}

	public void startActivityForResult(Class<?> cls, int requestCode) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("fromActivity", this.getClass().getName());
		startActivityForResult(intent, requestCode);
	}

	/**
	 * True only when the launching intent carries the "fromActivity" extra and it equals the given
	 * class's full name. For example, if activity A started this one through
	 * startActivity(B.class), isComeTheActivity(A.class) is true and isComeTheActivity(B.class) is
	 * false. A screen started with a plain Intent has no extra and always yields false.
	 */
	public boolean isComeTheActivity(Class<?> cls) {
		if (!getIntent().hasExtra("fromActivity")) {
            return false;
        } else {
			String fromName = getIntent().getStringExtra("fromActivity");
			if (cls.getName().equals(fromName)) {
                return true;
            } else {
                return false;
            }
		}
	}

    public Intent intent(final Class<?> cls) {
        return new Intent(this, cls);
    }

	public Activity getActivity() {
        return this;
    }

	/**
	 * Any exception is ignored, including the NullPointerException raised when no view has focus
	 * and getCurrentFocus() returns null, so the call does nothing in that case.
	 */
	public void hideSoftInput() {
        try {
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow
                    (getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
	}

	public void setFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Builds a new Message rather than taking one from the shared pool; only what and obj are set.
	 */
	public Message getMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}

	public void showToastMsg(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

    /**
     * 添加fragment左进左出
     */
	public void addLeftInLeftOutFragment(int layout, Fragment fragment) {
		if (fragment == null){
			return;
		}

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.animator.slide_fragment_horizontal_left_in, R.animator
				.slide_fragment_horizontal_right_out,
                R.animator.slide_fragment_horizontal_right_in, R.animator
                .slide_fragment_horizontal_left_out);
        // All these helpers use the platform android.app FragmentManager, so they manage
        // android.app.Fragment instances, not support-library fragments. Like any commit, a call
        // made after the activity has saved its state throws IllegalStateException.
        ft.add(layout, fragment);
        ft.addToBackStack(null);
        ft.commit();
	}

    /**
     * 从底部弹起滑出
     */
    public void addBottomInBottomDownFragment(int layout, Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.animator.slide_fragment_bottom_to_top_in,
                R.animator.slide_fragment_bottom_to_top_out,
                R.animator.slide_fragment_top_to_bottom_in,
                R.animator.slide_fragment_top_to_bottom_out);
        ft.addToBackStack(null);
        ft.add(layout, fragment);
        ft.commit();
    }

    /**
     * 从底部弹起滑出
     */
    public void changeBottomInBottomDownFragment(int layout, Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.animator.slide_fragment_bottom_to_top_in,
                R.animator.slide_fragment_bottom_to_top_out,
                R.animator.slide_fragment_top_to_bottom_in,
                R.animator.slide_fragment_top_to_bottom_out);
        ft.addToBackStack(null);
        ft.replace(layout, fragment);
        ft.commit();
    }

    /**
     * 添加fragment淡出
     */
	public void addLeftAccordingFragment(int layout, Fragment fragment) {
		// Same as addLeftInLeftOutFragment but with the platform fade animations for all four
		// phases.
		if (fragment == null)
			return;
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(android.R.animator.fade_in,android.R.animator.fade_out, android.R.animator.fade_in, android.R.animator.fade_out);
		ft.add(layout, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

    /**
     * 渐进渐出Fragment
     */
	public void addFadeInFragment(int layout, Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
		ft.add(layout, fragment);
		ft.commit();
	}

	public void addFragment(int layout, Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.add(layout, fragment);
		ft.commit();
	}

	/**
	 * Same body as addFragment: it adds to the activity's own fragment manager, not to any
	 * fragment's child manager.
	 */
	public void addChildFragment(int layout, Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.add(layout, fragment);
		ft.commit();
	}

	/**
	 * Same animations as addLeftInLeftOutFragment, but with no null check and no back-stack entry,
	 * so the pop animations never run through Back.
	 */
	public void addLeftOutLeftInFragment(int layout, Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.animator.slide_fragment_horizontal_left_in, R.animator
				.slide_fragment_horizontal_right_out,
		R.animator.slide_fragment_horizontal_right_in, R.animator
		.slide_fragment_horizontal_left_out);
		ft.add(layout, fragment);
		ft.commit();
	}

	/**
	 * When isShow is false the fragment is added and hidden in one transaction, so it is attached
	 * and its views are created but it stays invisible until a showFragment call reveals it.
	 */
	public void addFragment(int layout, Fragment fragment, boolean isShow) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(layout, fragment);
		if (!isShow) {
			ft.hide(fragment);
		}
		ft.commit();
	}

    /**
     * 显示隐藏的fragment
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(fragment).commit();
    }

    /**
     * 显示隐藏的fragment 从下面弹出
     */
    public void showBottomInFragment(Fragment fragment) {
        // Shows a short "show" toast on every call.
        showToastMsg("show");
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // For show and hide, the enter animation plays on the fragment being shown and the exit
        // animation on the one being hidden, so only the first and second resources apply here;
        // the pop pair matters only when popping a back stack, which this transaction is not put
        // on.
        ft.setCustomAnimations(R.animator.slide_fragment_bottom_to_top_in,
                R.animator.slide_fragment_bottom_to_top_out,
                R.animator.slide_fragment_top_to_bottom_in,
                R.animator.slide_fragment_top_to_bottom_out);
        ft.show(fragment).commit();
    }

    /**
     * 显示fragment
     *
     * @param show fragment显示
     */
    public void showFragment(Fragment show, Fragment hide) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.animator.slide_fragment_horizontal_left_in, R.animator
                        .slide_fragment_horizontal_right_out,
                R.animator.slide_fragment_horizontal_left_in, R.animator
                        .slide_fragment_horizontal_left_out);
        ft.hide(hide).show(show).commit();
    }

    /**
     * 显示fragment
     *
     * @param show              fragment显示
     * @param shouldShowFromTwo 为true时显示第一个fragment, 否则显示第二个
     */
    public void showFragment(Fragment show, Fragment hide1, Fragment hide2, boolean
			shouldShowFromTwo) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (shouldShowFromTwo) {
			ft.hide(hide2).hide(hide1).show(show).commit();
		} else {
			ft.hide(hide2).hide(show).show(hide1).commit();
		}
	}

	/**
	 * The left argument is not read; the animations are always right-in for the shown fragment and
	 * left-out for the hidden one.
	 */
	public void showFragment(Fragment show, Fragment hide, boolean left) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in, R.animator.slide_fragment_horizontal_left_out,
				R.animator.slide_fragment_horizontal_left_out, R.animator.slide_fragment_horizontal_right_out);

		ft.show(show).hide(hide);
		ft.commit();
	}

	/**
	 * No animation: both hide1 and hide2 are hidden and show is made visible in one commit.
	 */
	public void showFragment(Fragment show, Fragment hide1, Fragment hide2) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(hide1).hide(hide2).show(show).commit();
	}

	public void showFragment(Fragment show, Fragment hide1, Fragment hide2, Fragment hide3) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(hide1).hide(hide2).hide(hide3).show(show).commit();
	}

	public void hideFragment(Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(fragment).commit();
	}

    /**
     * Shows a short "hide" toast on every call; the hidden fragment uses the exit animation,
     * bottom_to_top_out.
     */
    public void hideBottomOutFragment(Fragment fragment) {
		showToastMsg("hide");
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.animator.slide_fragment_bottom_to_top_in, R.animator
                .slide_fragment_bottom_to_top_out,
                R.animator.slide_fragment_top_to_bottom_in, R.animator
                        .slide_fragment_top_to_bottom_out);
        ft.hide(fragment).commit();
    }

	/**
	 * Add and remove happen in one transaction with no back-stack entry, so Back cannot bring the
	 * removed fragment back.
	 */
	public void switchFragment(int layout, Fragment addFragment, Fragment removeFragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(layout, addFragment);
		ft.remove(removeFragment);
		ft.commit();
	}

    /**
     * 添加一个Fragment, 带过渡效果
     */
	public void changeFragment(int container, Fragment targetFragment, Fragment currentFragment) {
		changeFragment(container, targetFragment, currentFragment, FragmentTransactionExtended.SLIDE_HORIZONTAL);
	}

	/**
	 * A null target is ignored; currentFragment and container are handed to
	 * FragmentTransactionExtended unchanged, and that helper performs the commit.
	 */
	public void changeFragment(int container, Fragment targetFragment, Fragment currentFragment, int transitionAnim) {
		if (targetFragment == null){
			return;
		}
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FragmentTransactionExtended fragmentTransactionExtended = new
				FragmentTransactionExtended(this, ft, targetFragment, currentFragment, container);
        fragmentTransactionExtended.addTransition(transitionAnim);
        fragmentTransactionExtended.commit();
	}

	/**
	 * A null fragment is ignored; otherwise it is removed with a fade and no back-stack entry.
	 */
	public void removeFragment(Fragment fragment) {
		if (fragment != null) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
			ft.remove(fragment);
			ft.commit();
		}
	}

    /**
     * 全屏显示
     */
    public void filledScreen() {
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // A view holds only one such listener, so this replaces any listener set on the decor view
        // earlier.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // When the system clears the FULLSCREEN bit, for example after the user pulls the
                // bars into view, the same flag set is applied again; otherwise the change is only
                // logged.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    LogUtil.d("MainFragmentActivity----getView----->>> unchange");
                } else {
                    LogUtil.d("MainFragmentActivity----getView----->>> system_change");
                }
            }
        });
    }

	/**
	 * Each field holds at most one listener and a new call to its setter replaces the last; this
	 * class stores them but never calls them, so subclasses or fragments decide when
	 * onCallbackMethod runs.
	 */
	public OnCallbackFragmentMethodListener onCallbackPushFragmentMethodListener;
	public void setOnCallbackPushFragmentMethodListener(OnCallbackFragmentMethodListener listener) {
		onCallbackPushFragmentMethodListener = listener;
	}

	public OnCallbackFragmentMethodListener onCallbackAllFragmentMethodListener;
	public void setOnCallbackAllFragmentMethodListener(OnCallbackFragmentMethodListener listener) {
		onCallbackAllFragmentMethodListener = listener;
	}

	/**
	 * Single-method callback used by both listener fields above.
	 */
	public static interface OnCallbackFragmentMethodListener {
		public void onCallbackMethod();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
		EventBus.getDefault().unregister(this);
    }

    /**
     * stack fragment
     */
    public void changeStackFragment(int layout, Fragment fragment) {
        if (fragment == null)
            return;
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.animator.stack_right_in, R.animator.stack_left_out, R.animator.stack_left_in, R.animator.stack_right_out);
        ft.addToBackStack(null);
        ft.replace(layout, fragment);
        ft.commit();
    }

    /**
     * slide fragment
     */
    public void changeSlideFragment(int layout, Fragment fragment) {
        if (fragment == null)
            return;
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in, R.animator.slide_fragment_horizontal_left_out, R.animator.slide_fragment_horizontal_left_in, R.animator.slide_fragment_horizontal_right_out);
        ft.addToBackStack(null);
        ft.replace(layout, fragment);
        ft.commit();
    }

    /**
     * Both fragments must be non-null or nothing happens; the swap is not put on the back stack,
     * so only the enter and exit animations ever play.
     */
    public void switchSlideFragment(int layout, Fragment addFragment, Fragment removeFragment) {
        if (addFragment == null || removeFragment == null)
            return;
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in, R.animator.slide_fragment_horizontal_left_out, R.animator.slide_fragment_horizontal_left_in, R.animator.slide_fragment_horizontal_right_out);
        ft.add(layout, addFragment);
        ft.remove(removeFragment);
        ft.commit();
    }

    /**
     * glide fragment
     */
    public void changeGlideFragment(int layout, Fragment fragment) {
        if (fragment == null)
            return;
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.animator.glide_fragment_horizontal_in, R.animator.glide_fragment_horizontal_out);
        ft.addToBackStack(null);
        ft.replace(layout, fragment);
        ft.commit();
    }

    /**
     * The DAO getters and setters only read and write the fields; a getter returns null until some
     * caller has set that DAO.
     */
    public HSCaseCollectionModelDao getHsCaseCollectionModelDao() {
        return hsCaseCollectionModelDao;
    }

    public void setHsCaseCollectionModelDao(HSCaseCollectionModelDao hsCaseCollectionModelDao) {
        this.hsCaseCollectionModelDao = hsCaseCollectionModelDao;
    }

    public com.cysavan.magiclens.offlinedatahandle.TargetIdsDao getTargetIdsDao() {
        return targetIdsDao;
    }

    public void setTargetIdsDao(com.cysavan.magiclens.offlinedatahandle.TargetIdsDao
            targetIdsDao) {
        this.targetIdsDao = targetIdsDao;
    }

    public ArCaseContentModelDao getArCaseContentDao() {
        return arCaseContentDao;
    }

    public void setArCaseContentDao(ArCaseContentModelDao arCaseContentDao) {
        this.arCaseContentDao = arCaseContentDao;
    }

    public InstanceModelDao getInstanceModelDao() {
        return instanceModelDao;
    }

    public void setInstanceModelDao(InstanceModelDao instanceModelDao) {
        this.instanceModelDao = instanceModelDao;
    }

    public ResourceModelDao getResourceModelDao() {
        return resourceModelDao;
    }

    public void setResourceModelDao(ResourceModelDao resourceModelDao) {
        this.resourceModelDao = resourceModelDao;
    }

    public ChannelModelDao getChannelModelDao() {
        return channelModelDao;
    }

    public void setChannelModelDao(ChannelModelDao channelModelDao) {
        this.channelModelDao = channelModelDao;
    }

    public ExistArCaseModelDao getExistArCaseModelDao() {
        return existArCaseModelDao;
    }

    public void setExistArCaseModelDao(ExistArCaseModelDao existArCaseModelDao) {
        this.existArCaseModelDao = existArCaseModelDao;
    }

    public TargetIdsDao getSameTargetIdsDao() {
        return sameTargetIdsDao;
    }

    public void setSameTargetIdsDao(TargetIdsDao sameTargetIdsDao) {
        this.sameTargetIdsDao = sameTargetIdsDao;
    }

    /**
     * 判断网络是否可用
     */
    public boolean isNetworkUseful() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
            NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
            if (wifi == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTED) {
                return true;
            } else
                return false;
        } else
            return true;
    }

    /**
     * Reports only the stored flag; it is not tied to isNetworkUseful and changes only through
     * setOffline.
     */
    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public ResourcePathDao getResourcePathDao() {
        return resourcePathDao;
    }

    public void setResourcePathDao(ResourcePathDao resourcePathDao) {
        this.resourcePathDao = resourcePathDao;
    }

    /**
     * The UI flags are plain fields with no side effects, and setting one does not show or hide
     * any fragment.
     */
    public boolean isShowStaggeredFragment() {
        return showStaggeredFragment;
    }

    public void setShowStaggeredFragment(boolean showStaggeredFragment) {
        this.showStaggeredFragment = showStaggeredFragment;
    }

    public boolean isShowScanImgFragment() {
        return showScanImgFragment;
    }

    public void setShowScanImgFragment(boolean showScanImgFragment) {
        this.showScanImgFragment = showScanImgFragment;
    }

    public boolean isShowShareFragment() {
        return showShareFragment;
    }

    public void setShowShareFragment(boolean showShareFragment) {
        this.showShareFragment = showShareFragment;
    }

    public boolean isHasShownTips() {
        return hasShownTips;
    }

    public void setHasShownTips(boolean hasShownTips) {
        this.hasShownTips = hasShownTips;
    }

    public boolean isShowSetting() {
        return isShowSetting;
    }

    public void setShowSetting(boolean showSetting) {
        isShowSetting = showSetting;
    }
}
