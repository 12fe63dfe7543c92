/*
 * Abstract base activity that fixes the creation sequence for every screen and collects shared
 * helpers. onCreate installs the crash handlers and builds AndQuery. It then sets the layout from
 * contentView(), binds ButterKnife, and runs the four subclass hooks in a fixed order before
 * creating the loading dialog. The helpers launch activities tagged with a "fromActivity" extra,
 * which isComeTheActivity reads back, and run platform fragment transactions. Other helpers manage
 * immersive mode, the double-back exit driven by the static isExit flag, a soft-reference bitmap
 * cache, and storage and network checks.
 */
package com.cysavan.magiclens.activity.base;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.cysavan.magiclens.R;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.base.BaseApplication;
import org.normelor.lib.fragmentManager.FragmentTransactionExtended;
import org.normelor.lib.util.BitmapUtil;
import org.normelor.lib.util.CrashHandler;
import org.normelor.lib.util.LogUtil;
import org.normelor.lib.widget.ImmersiveDialogFragment;

public abstract class BaseActivity extends FragmentActivity {

	public static final String IS_LOGIN = "is-login";
	protected static final String VERIFY_TOKEN = "verify-token";
	protected static final String PHONE_NUMBER = "phone-number";
	protected static final String VERIFY_CODE = "verify-code";
	protected final static String IS_HOME_ACTIVITY = "is-home-activity";
	protected static final String WHICH_PAGE = "which-page";

	protected static final int RETCODE_LOGIN_FAIL = 2002;
	protected static final int RETCODE_PARAMS_ERROR = 1001;
	protected static final int RETCODE_PHONE_EXIST = 1014;
	protected static final int RETCODE_VERIFY_CODE_ERROR = 1005;
	protected static final int RET_CODE_SUCCESS = 0;
	protected static final int STATUS_CODE_SUCCESS = 200;

	protected static final int CHANGE_NICKNAME = 0;
	protected static final int CHANGE_EMAIL = 1;

	protected static final String USER_PASSWORD = "user-password";
	/**
	 * Static, so it is shared by every instance of every subclass: a first back press on one
	 * screen arms the exit for the next press on any screen. It is cleared from a Timer thread.
	 */
	protected static Boolean isExit = false;

	protected boolean isLogin;
	/**
	 * Built in onCreate before the layout and the hooks, so all four subclass hooks can use it.
	 */
	public AndQuery aq;

	protected String pageName;
	/**
	 * Per-activity map whose keys are a file path, a Uri's getPath(), or a resource id as a
	 * decimal string. Soft references let the garbage collector drop bitmaps under memory
	 * pressure.
	 */
	protected Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Layout resource id that onCreate passes to setContentView before binding and before the
	 * hooks run.
	 */
	public abstract int contentView();

	public abstract void findViewsById();

	public abstract void initView();

	public abstract void initListener();

	public abstract void initValue();

	/**
	 * Assigned only at the end of onCreate, after all four hooks have run, so it is still null
	 * inside them.
	 */
	protected ImmersiveDialogFragment dialogFragment;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs on every activity creation and replaces the default handler for all threads in the
		// process. CrashHandler is then initialised with this activity as its context.
		Thread.setDefaultUncaughtExceptionHandler(BaseApplication.sUncaughtExceptionHandler);
		CrashHandler.getInstance().init(this);

		aq = new AndQuery(this);

		setContentView(contentView());
		// Must follow setContentView because ButterKnife binds against the inflated views. Bound
		// fields are therefore ready before findViewsById.
		ButterKnife.bind(this);

		// Subclasses can rely on this order: views first, then view setup, listeners, and finally
		// data.
		findViewsById();
		initView();
		initListener();
		initValue();

		dialogFragment = new ImmersiveDialogFragment(R.layout.dialog_loading);

	}

	public Application app() {
		return getApplication();
	}

	public void startActivity(Class<?> cla) {

		Intent i = new Intent(this, cla);
		// Stores this activity's simple class name so that the started activity can test its
		// caller with isComeTheActivity.
		i.putExtra("fromActivity", getClass().getSimpleName());
		startActivity(i);

	}

	public void startActivityForResult(Class<?> cla, int requestCode) {

		Intent i = new Intent(this, cla);
		i.putExtra("fromActivity", getClass().getSimpleName());
		startActivityForResult(i, requestCode);
	}

	/**
	 * True only when the "fromActivity" extra equals cs.getSimpleName(), and false for activities
	 * started without these helpers. Simple names drop the package, so same-named classes in
	 * different packages match each other.
	 */
	public boolean isComeTheActivity(Class<?> cs) {

		if (!getIntent().hasExtra("fromActivity"))
			return false;

		// "fromActivity" holds the simple class name of the starting activity
		String activityName = cs.getSimpleName();
		String activityFrom = getIntent().getStringExtra("fromActivity");

		if (activityName.equals(activityFrom))
			return true;
		else
			return false;
	}

	public Intent intent(Class<?> cla) {
		return new Intent(this, cla);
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

	public Activity getActivity() {
		return this;
	}

	public void hideSoftInput() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() returns null when no view has focus. The resulting
			// NullPointerException is swallowed, so the call then does nothing.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	public void setFullscreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Fills what and obj on a new Message so it can be passed to a Handler.
	 */
	public Message getMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}

	public void showToastMsg(String msg) {

		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToastMsg(int msg) {

		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Uses the platform getFragmentManager(), so fragments here must be android.app.Fragment, not
	 * support fragments, even though this class extends FragmentActivity.
	 */
	public void addFragment(int container, Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(container, fragment);
		ft.commit();
	}

	/**
	 * With apply false the fragment is added and hidden in the same transaction, so it is attached
	 * but invisible until shown.
	 */
	public void addFragment(int container, Fragment fragment, boolean apply) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(container, fragment);
		if (!apply)
			ft.hide(fragment);
		ft.commit();
	}
	
	public void showFragment(Fragment showMent,Fragment hideMent){
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The slide-in and slide-out animations apply to the show and hide done in this single
		// commit.
		ft.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in, R.animator.slide_fragment_horizontal_left_out);
		ft.hide(hideMent).show(showMent).commit();
	}

	
	public void showFragment(Fragment showMent,Fragment hideMent,boolean right) {
		FragmentManager fm = getFragmentManager();

		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in, R.animator.slide_fragment_horizontal_left_out);
		ft.show(showMent).hide(hideMent);

		ft.commit();
	}
	
	public void showFragment(Fragment showMent,Fragment hideMent1,Fragment hideMent2){
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Both fragments are hidden and one is shown in one commit with no custom animation.
		ft.hide(hideMent1).hide(hideMent2).show(showMent).commit();	
	}

	public void hideFragment(Fragment hide) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(hide).commit();
	}
	
	
	
	public void changeFragment(int container, Fragment from, Fragment to) {
		changeFragment( container, from,  to, FragmentTransactionExtended.SLIDE_HORIZONTAL);
	}
	
	public void changeFragment(int container, Fragment from, Fragment to,int animate) {
		// A null from commits nothing, so to is not added either.
		if (from != null) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(
					this, ft, from, to, container);
			// The animate value chooses the FragmentTransactionExtended transition; the
			// two-argument overload passes SLIDE_HORIZONTAL.
			fragmentTransactionExtended.addTransition(animate);
			fragmentTransactionExtended.commit();

		}
	}

	public void removeFragment(Fragment fragment) {
		// A null fragment is ignored.
		if (fragment != null) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(fragment);
			ft.commit();
		}

	}

	// Enters sticky immersive mode and re-applies it when the status bar comes back.
	public void filledScreen() {

		final View decorView = getWindow().getDecorView();

		decorView
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);



		decorView
				.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						// A cleared FULLSCREEN bit means the system bars have been shown, so the
						// same flag set is re-applied; the else branch only logs.
						if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {

							decorView
									.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
											| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
											| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
											| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
											| View.SYSTEM_UI_FLAG_FULLSCREEN
											| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

							LogUtil.log("MainFragmentActivity----getView----->>> unchange");
						} else {

							LogUtil.log("MainFragmentActivity----getView----->>> system_change");
						}
					}
				});


	}

	/**
	 * The first call sets isExit, shows a toast and schedules a reset after 2000 ms; a second call
	 * while isExit is still true kills the process. Example: presses at 0 ms and 1500 ms exit, but
	 * presses at 0 ms and 2500 ms just show the toast again.
	 */
	protected void exitBy2Click() {
		Timer tExit = null;
		if (!isExit) {
			isExit = true;
			LogUtil.log(getResources().getString(R.string.exit_confirm));
			LogUtil.log(Thread.currentThread().getName().toString());
			showToastMsg(R.string.exit_confirm);

			// A new Timer is created for each first press and is not cancelled; its task only
			// clears the flag.
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);

		} else {
			// Ends the whole app process at once, without finishing the activities on the stack.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}


	public void addBitmapToCache(String filePaths) {
		// decodeFile returns null for a missing or undecodable file. The null is still wrapped and
		// cached, so getBitmapByPath returns null for that key.
		Bitmap thumb = BitmapFactory.decodeFile(filePaths);
		SoftReference<Bitmap> refThumb = new SoftReference<Bitmap>(thumb);
		imageCache.put(filePaths, refThumb);

	}

	public void addBitmapToCache(Uri uriPaths) throws Exception {
		// openInputStream throws for an unreadable Uri. The finally block closes the stream even
		// if decoding throws.
		InputStream in = this.getContentResolver().openInputStream(uriPaths);
		Bitmap thumb;
		try {
			thumb = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		SoftReference<Bitmap> refThumb = new SoftReference<Bitmap>(thumb);
		// Keyed by uri.getPath(), so a lookup must use that path string, not uri.toString().
		imageCache.put(uriPaths.getPath(), refThumb);

	}

	public void addBitmapToCache(String filePaths, int width, int height) {
		// BitmapUtil receives height before width, in that order.
		Bitmap thumb = BitmapUtil.decodeSampledBitmapFromFile(filePaths, height, width);
		SoftReference<Bitmap> refThumb = new SoftReference<Bitmap>(thumb);
		imageCache.put(filePaths, refThumb);

	}

	public void addBitmapToCache(int rId, int width, int height) {
		Bitmap thumb = BitmapUtil.decodeSampledBitmapFromResource(getActivity().getResources(), rId, height,
				width);
		SoftReference<Bitmap> refThumb = new SoftReference<Bitmap>(thumb);
		// The resource id becomes a decimal string key; for example id 42 is stored under "42".
		imageCache.put(rId + "", refThumb);

	}

	public Bitmap getBitmapByPath(String path) {

		// Returns null both when no entry exists and when the garbage collector has cleared the
		// bitmap, so callers must decode again in either case.
		SoftReference<Bitmap> refThumb = imageCache.get(path);
		if (refThumb == null)
			return null;
		Bitmap thumb = refThumb.get();
		return thumb;

	}

	public String getSDPath() {
		File sdDir = null;
		// Only MEDIA_MOUNTED counts; any other state, such as read-only, yields null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir == null ? null : sdDir.toString();

	}

	protected boolean isNetworkUseful() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Defaults to true, so a missing ConnectivityManager reports the network as usable.
		boolean isNetworkOn = true;
		if (connectivityManager != null) {
			NetworkInfo wifiNetwork = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			State stateWifi = wifiNetwork != null ? wifiNetwork.getState() : null;
			NetworkInfo mobileNetwork = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			State stateMobile = mobileNetwork != null ? mobileNetwork.getState() : null;
			// False only when neither Wi-Fi nor mobile is CONNECTED. Other network types are not
			// checked, so a device on Ethernet alone reports false.
			if (stateWifi != State.CONNECTED && stateMobile != State.CONNECTED) {
				isNetworkOn = false;
			}

		}
		return isNetworkOn;
	}

}
