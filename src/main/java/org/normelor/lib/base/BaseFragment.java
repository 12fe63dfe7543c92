/*
 * Provides a base for the app's fragments: lifecycle callbacks drive view setup, helpers run
 * fragment transactions and launch activities, and network checks gate entry into the Unity AR
 * scene. The framework calls onAttach, onCreateView, onViewCreated and onActivityCreated in that
 * order. These store the host and listener, inflate contentView() through AndQuery and keep the
 * root view, then call findViewsById, initListener and initValue. An AR item tap may pass through
 * isShowWifiDialog, then getArCaseDetail fetches case JSON and opens it via openUnityArCase or
 * hands the resource URL to downloadAssetBundle. Static fields here and on MainFragmentActivity,
 * such as allowVisit, openUnityMsg and dialog, are shared by every instance.
 */
package org.normelor.lib.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.beans.ARDetailBean;
import com.cysavan.magiclens.beans.ARDetailBeans;
import com.cysavan.magiclens.beans.OpenUnityMsg;
import com.cysavan.magiclens.beans.UserLikeBean;
import com.cysavan.magiclens.fragment.HomeTabFragment;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.fragmentManager.FragmentTransactionExtended;
import org.normelor.lib.util.BitmapUtil;
import org.normelor.lib.util.DialogUtil;
import org.normelor.lib.util.LogUtil;
import org.normelor.lib.varyview.VaryViewHelper;
import org.normelor.lib.widget.DrawHookView;
import org.normelor.lib.widget.coverflow.RecyclerItemClickListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment基类
 * 
 */
@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment implements RecyclerItemClickListener.OnItemClickListener{

    /**
     * Root of the inflated layout, stored in onViewCreated; every find helper reads it, so those
     * helpers only work after that callback has run.
     */
    public View root;

    /**
     * Host activity, set by the one-argument constructor or by onAttach; Activity() returns it, so
     * every helper built on Activity() fails with a null pointer before either has run.
     */
    protected Activity activity;

    protected static final int VERIFY_WITHOUT = 0;

    protected static final int VERIFY_WITH = 1;

    /**
     * Wraps the inflated layout; built in onCreateView and used by getArCaseDetail to issue the
     * case request, so that request needs onCreateView to have run first.
     */
    public AndQuery aq;

    protected String whichAction;

    /**
     * Static, so one value is shared by every fragment instance rather than held per fragment.
     */
    public static boolean isScale;

    public static final String ACTION_OPEN = "open-action";

    public static final String ACTION_CLOSE = "close-action";

    public static final String ACTION_TWO = "action-two";

    protected static final String WHICH_PAGE = "which-page";

    public static final String IS_LOGIN = "is-login";

    protected boolean isShow = false;

    protected OnFragmentInteractionListener mListener;

    /**
     * Created when the fragment is constructed, so it posts to the looper of the thread that
     * constructed the fragment.
     */
    protected Handler handler = new Handler();

    /**
     * Decoded bitmaps keyed by file path or by a resource id's decimal text; soft references let
     * the garbage collector reclaim entries under memory pressure, after which lookups return
     * null.
     */
    protected Map<String, SoftReference<Bitmap>> imageCache = new HashMap<>();

    protected String pageName;

    /**
     * 网络请求code
     */
    protected static final int RET_CODE_SUCCESS = 0;

    /**
     * HTTP status that getArCaseDetail requires before it reads the body; RET_CODE_SUCCESS is
     * instead compared with the body's retCode field.
     */
    protected static final int STATUS_CODE_SUCCESS = 200;

    /**
     * Listener slots for load, refresh and empty events; this class only stores them through the
     * setters below and never invokes them itself.
     */
    private AbFragmentOnLoadListener mAbFragmentOnLoadListener = null;

    private AbFragmentOnReFlashListener mAbFragmentOnReflashListener = null;

    private AbFragmentOnEmptyListener mAbFragmentOnEmptyListener = null;

    /**
     * Held for subclasses; in this class only its getter and setter touch it.
     */
    protected VaryViewHelper mVaryViewHelper;

    /**
     * Plain flags exposed through isInit/setInit and isNoMoreData/setNoMoreData; nothing in this
     * class changes them on its own.
     */
    protected boolean isInit, noMoreData;

    public boolean isFirstHierarchy;

    protected boolean isLogin;

    /**
     * Static, so only the most recent wifi dialog is reachable; each showWifiDialog call
     * overwrites it and openUnityArCase dismisses whatever it currently holds.
     */
    protected static Dialog dialog;

    /**
     * Static set, so its contents are shared by every fragment instance for the life of the
     * process.
     */
    public static Set<String> taskIds = new HashSet<>();

    public BaseFragment() {
    }

    /**
     * Stores the activity up front so Activity() works before attach; onAttach later overwrites it
     * with the activity actually attaching.
     */
    public BaseFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * Goes through Activity(), so it needs the activity field to be set by the constructor or
     * onAttach.
     */
    public Application app() {
        return Activity().getApplication();
    }

    /* **********************************************************************
     *                        Fragment生命周期函数
     * **********************************************************************
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("TAG-Lifecycle", "3 -> view create");
        // root must be set before onActivityCreated calls findViewsById; binding ButterKnife here
        // also means annotated views are filled in by then.
        root = view;
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("TAG-Lifecycle", "4 -> activity create");
        // Order matters: views are looked up first so initListener can attach to them, and
        // initValue runs last with views and listeners both in place.
        findViewsById();
        initListener();
        initValue();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        Log.d("TAG-Lifecycle", "1 -> onattach");
        // The host must implement OnFragmentInteractionListener; any other activity makes attach
        // fail with a RuntimeException naming that activity, so once attached, onFragmentAction
        // has a listener to call.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("TAG-Lifecycle", "2 -> oncreateview");
        // Inflates the subclass layout without attaching it to container, since the framework adds
        // the returned view itself; AndQuery wraps it and its view becomes this fragment's view.
        aq = new AndQuery(Activity(), inflater.inflate(contentView(), container, false));
        return aq.getView();
    }

    /**
     * Layout resource id the subclass supplies; onCreateView inflates it.
     */
    public abstract int contentView();

    public abstract void findViewsById();

    public abstract void initValue();

    public abstract void initListener();

    /**
     * Called by openUnityArCase right after the open message is sent to Unity, so the subclass can
     * bring the Unity view forward.
     */
    protected abstract void showUnity();

    /**
     * Defaults to an empty string; subclasses override it to give a title.
     */
    public String getTitle() {
        return "";
    }

    public TextView findTextView(int id) {
        return (TextView) root.findViewById(id);
    }

    public Button findButton(int id) {
        return (Button) root.findViewById(id);
    }

    public ImageView findImageView(int id) {
        return (ImageView) root.findViewById(id);
    }

    public ListView findListView(int id) {
        return (ListView) root.findViewById(id);
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }

    /**
     * 跳转Activity.
     *
     * @param clazz
     */
    public void startActivity(Class<?> clazz) {
        // Every launch helper tags the intent with a fromActivity extra holding the host
        // activity's class name, so the started screen can read which class launched it.
        Intent intent = new Intent(Activity(), clazz);
        intent.putExtra("fromActivity", Activity().getClass().getName());
        Activity().startActivity(intent);
    }

    /**
     * 跳转Activity.
     *
     * @param pClass
     */
    public void startActivity(Class<?> pClass, boolean isLogin) {
        Intent intent = new Intent(Activity(), pClass);
        // Adds the IS_LOGIN boolean extra on top of the usual fromActivity tag.
        intent.putExtra(IS_LOGIN, isLogin);
        intent.putExtra("fromActivity", Activity().getClass().getName());
        Activity().startActivity(intent);
    }

    /**
     * 重写startActivity
     *
     * @param intent
     */
    @Override
    public void startActivity(Intent intent) {
        // Overrides Fragment.startActivity so intents built by callers also get the fromActivity
        // extra; it changes the caller's own intent and launches through the activity, not the
        // fragment.
        intent.putExtra("fromActivity", Activity().getClass().getName());
        Activity().startActivity(intent);
    }

    /**
     * startActivityForResult带有返回值
     *
     * @param pClass
     * @param requestCode
     */
    public void startActivityForResult(Class<?> pClass, int requestCode) {
        Intent intent = new Intent(Activity(), pClass);
        intent.putExtra("fromActivity", Activity().getClass().getName());
        // The request goes through the activity, so the result arrives in the activity's
        // onActivityResult rather than in this fragment's.
        Activity().startActivityForResult(intent, requestCode);
    }

    /**
     * hide visible
     */
    public void hide() {
        // Uses the activity's fragment manager and commits at once; commit schedules the change on
        // the main thread rather than applying it synchronously.
        FragmentManager().beginTransaction().hide(this).commit();
    }

    /**
     * show hide
     */
    public void show() {
        FragmentManager().beginTransaction().show(this).commit();
    }

    /**
     * show one fragment and hide another
     *
     * @param shown
     * @param hidden
     */
    public void showFragment(Fragment shown, Fragment hidden) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The four animators are enter, exit, pop-enter and pop-exit; the pop pair only plays when
        // a back-stack entry is reversed, and this transaction adds none.
        fragmentTransaction.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in,
                R.animator.slide_fragment_horizontal_left_out,
                R.animator.slide_fragment_horizontal_left_in, R.animator.slide_fragment_horizontal_right_out);
        fragmentTransaction.hide(hidden).show(shown).commit();
    }

    /**
     * show one fragment and hide another
     *
     * @param shown
     * @param hidden
     * @param isScale
     */
    public void showFragment(Fragment shown, Fragment hidden, boolean isScale) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Same hide-and-show swap as the overload above, but with each animator pair mirrored, so
        // the shown fragment slides in from the opposite side.
        fragmentTransaction.setCustomAnimations(R.animator.slide_fragment_horizontal_left_in,
                R.animator.slide_fragment_horizontal_right_out,
                R.animator.slide_fragment_horizontal_right_in, R.animator.slide_fragment_horizontal_left_out);
        fragmentTransaction.hide(hidden).show(shown).commit();
    }

    /**
     * 切换帧布局页面
     *
     * @param pId
     * @param fragment
     */
    public void changeAccordingFragment(int pId, Fragment fragment) {
        // A null fragment is ignored; otherwise the container's current fragment is replaced and
        // the change pushed on the back stack, so backToLastFragment restores the previous one
        // using the pop animators.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = FragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.stack_right_in, R.animator.glide_fragment_horizontal_out,
                    R.animator.glide_fragment_horizontal_in, R.animator.stack_right_out);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(pId, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Same replace-with-back-stack flow as changeAccordingFragment, differing only in the
     * accordion animators.
     */
    public void changeAccordFragment(int pId, Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = FragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.accordion_right_in, R.animator.accordion_left_out, R.animator.accordion_left_in, R.animator.accordion_right_out);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(pId, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Uses the same scale animator for enter and pop-enter and the same for exit and pop-exit, so
     * forward and back transitions look identical.
     */
    public void changeScaleFragment(int pId, Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = FragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.scalex_enter, R.animator.scalex_exit,
                    R.animator.scalex_enter, R.animator.scalex_exit);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(pId, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * 切换帧布局页面
     *
     * @param pId
     * @param fragment
     */
    public void changeFragment(int pId, Fragment fragment) {
        // Slide variant of the replace flow; the pop animators reverse the slide direction when
        // the entry is popped.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = FragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in,
                    R.animator.slide_fragment_horizontal_left_out,
                    R.animator.slide_fragment_horizontal_left_in, R.animator.slide_fragment_horizontal_right_out);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(pId, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Uses the platform's built-in fade animators instead of app resources, otherwise the same
     * replace flow.
     */
    public void changeFadeInFadeOutFragment(int pId, Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = FragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.animator.fade_in,
                    android.R.animator.fade_out, android.R.animator.fade_in, android.R.animator.fade_out);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(pId, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Unlike the change methods, this adds on top of whatever is in the container, so the previous
     * fragment stays present underneath; popping the entry removes only the added one.
     */
    public void addFragment(int pId, Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = FragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in,
                    R.animator.slide_fragment_horizontal_left_out,
                    R.animator.slide_fragment_horizontal_left_in, R.animator.slide_fragment_horizontal_right_out);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.add(pId, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * The removal is not put on the back stack, so popping cannot bring the fragment back.
     */
    public void removeFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = FragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * 添加Fragment到对应的容器 *
     *
     * @param pId
     * @param fragment
     * @param isHide
     */
    public void addFragment(int pId, Fragment fragment, boolean isHide) {
        // No null check and no back-stack entry here; with isHide true the fragment is added and
        // hidden in one transaction, so it becomes attached without ever appearing, ready for a
        // later show().
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(pId, fragment);
        if (isHide) {
            fragmentTransaction.hide(fragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * 采用自定义动画切换Fragment
     *
     * @param pId
     * @param fragment
     * @param animType
     */
    public void changeFragment(int pId, Fragment fragment, int animType) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = FragmentManager().beginTransaction();
            // The extended transaction gets this fragment as the outgoing one and the argument as
            // the incoming one; addTransition(animType) picks the effect before commit.
            FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(Activity(),
                    fragmentTransaction, this, fragment, pId);
            fragmentTransactionExtended.addTransition(animType);
            fragmentTransactionExtended.commit();
        }
    }

    /**
     * 采用自定义动画切换Fragment
     *
     * @param pId
     * @param fromFragment
     * @param toFragment
     * @param animType
     */
    public void changeFragment(int pId,
                               Fragment fromFragment, Fragment toFragment, int animType) {
        // Only fromFragment is checked for null; toFragment is passed through as is.
        if (fromFragment != null) {
            FragmentTransaction fragmentTransaction = FragmentManager().beginTransaction();
            FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(Activity(),
                    fragmentTransaction, fromFragment, toFragment, pId);
            fragmentTransactionExtended.addTransition(animType);
            fragmentTransactionExtended.commit();
        }
    }

    /**
     * get fragment manager
     *
     * @return
     */
    public FragmentManager FragmentManager() {
        // Every helper that calls this goes through the activity's manager rather than this
        // fragment's child manager.
        return Activity().getFragmentManager();
    }

    /**
     * back to last fragment
     */
    public void backToLastFragment() {
        try {
            // Pops the top back-stack entry; any exception, such as a null pointer when no
            // activity is set, is printed and ignored, and with an empty stack nothing changes.
            Activity().getFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideSoftInput() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) Activity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view in the window has focus; the resulting
            // exception is caught and dropped, so the call then does nothing.
            inputMethodManager.hideSoftInputFromWindow(Activity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public Activity Activity() {
        return activity;
    }

    /**
     * Returns null when the asset cannot be opened (the IOException is printed) or when
     * BitmapFactory cannot decode the stream.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap img = null;
        Resources res = context.getResources();
        AssetManager am = res.getAssets();
        try {
            InputStream is = am.open(fileName);
            img = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return img;
    }

    public void showToastMsg(String msg) {
        // Uses getActivity() rather than Activity(), so both toast helpers need the fragment to be
        // attached.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastMsg(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    public String getSDPath() {
        File sdDir = null;
        // Returns the external storage root only while it is mounted; in every other state the
        // result is null, so callers must check it before building paths.
        boolean sdCardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExit) {
            // 获取外部存储目录
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir == null ? null : sdDir.toString();
    }

    public EditText findEditText(int pId) {
        return (EditText) root.findViewById(pId);
    }

    /* ImageView cache */
    public void addBitmapToCache(String url, int width, int height) {
        // The cache key is the path string itself, so a second call with the same path replaces
        // the earlier entry.
        Bitmap bitmap = BitmapUtil.decodeBitmapFromPath(url, height, width);
        SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(bitmap);
        imageCache.put(url, softReference);
    }

    public void addBitmapToCache(int resId, int width, int height) {
        Bitmap bitmap = BitmapUtil.decodeBitmapFromResource(getActivity().getResources(), resId, height, width);
        SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(bitmap);
        // Resource entries are keyed by the id's decimal text, e.g. resId 42 becomes "42", in the
        // same map as path entries, so getBitmapByPath("42") finds it.
        imageCache.put(String.valueOf(resId), softReference);
    }

    public Bitmap getBitmapByPath(String url) {
        // check cache
        SoftReference<Bitmap> reference = imageCache.get(url);
        // Null covers two cases: the key was never cached, or the soft reference was cleared by
        // the collector; callers must reload in both.
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    /**
     * 检测网络类型，仅有移动网络时输出日志
     */
    protected void checkNetworkType() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo.State wifiState, mobileState;
            try {
                // getNetworkInfo returns null for a network type the device lacks, and calling
                // getState on that null throws; the catch below prints it and nothing is logged.
                wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                mobileState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                // Logs only when wifi is not connected and mobile is; the method has no other
                // effect.
                if (wifiState != NetworkInfo.State.CONNECTED && mobileState == NetworkInfo.State.CONNECTED) {
                    LogUtil.debug("no wifi");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示非WiFi网络提示对话框，确认后进入AR
     *
     * @param bean        arCase实体
     * @param name        arCase名字
     * @param marker      marker
     * @param path        AR包名
     * @param waitDialog  wait
     */
    protected void showWifiDialog(final UserLikeBean bean, final TextView name, final DrawHookView marker, final String path, final Dialog waitDialog) {
        // The result goes into the static dialog field, which both button handlers read only when
        // clicked, so a later showWifiDialog call makes them dismiss the newer dialog.
        dialog = DialogUtil.createDialog(getActivity(), getActivity().getResources().getString(R.string.attention_for_no_wifi),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Setting the static flag before continuing means later mobile-data checks
                        // in isShowWifiDialog skip the dialog for the rest of the process.
                        MainFragmentActivity.allowVisit = true;
                        // The hook below is empty in this class; only an override does anything
                        // after confirmation.
                        enterUnityThrowDialog(bean, name, marker, path, waitDialog);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Empty by default; called only from the confirm button of the first showWifiDialog overload.
     */
    protected void enterUnityThrowDialog(UserLikeBean bean, TextView name, DrawHookView marker, String path, Dialog waitDialog) {
    }

    protected void showWifiDialog(final View view, final int position) throws Resources.NotFoundException {
        dialog = DialogUtil.createDialog(getActivity(), getActivity().getResources().getString(R.string.attention_for_no_wifi),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        MainFragmentActivity.allowVisit = true;
                        // Re-enters onItemClick with the same view and position; because
                        // allowVisit is now true, a later isShowWifiDialog check will not open the
                        // dialog again.
                        onItemClick(view, position);
                    }

                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }
    /**
     * 检查网络状态
     *
     * @return
     */
    public boolean isNetworkUseful() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo.State wifiState, mobileState;
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            wifiState = wifiInfo != null ? wifiInfo.getState() : null;
            mobileState = mobileInfo != null ? mobileInfo.getState() : null;
            // Example: wifi DISCONNECTED and no mobile radio (mobileInfo null, so mobileState
            // null) gives false; either type CONNECTED gives true, and a missing
            // ConnectivityManager also gives true.
            if (wifiState != NetworkInfo.State.CONNECTED && mobileState != NetworkInfo.State.CONNECTED) {
                return false;
            }
        }
        return true;
    }

    public void switchFragment(int pId, Fragment fragment) {
        // 隐藏当前Fragment
        hide();
        // hide() committed its own transaction, so only the add goes on the back stack; popping it
        // removes the new fragment but leaves this one hidden.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(pId, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Empty default for the RecyclerItemClickListener callback; subclasses override it, and the
     * second showWifiDialog overload calls it again after confirmation.
     */
    @Override
    public void onItemClick(View itemView, int position) {
    }

    /**
     * 切换Ar包的时候判断网络链接状态
     *
     * @param itemView
     * @param position
     */
    protected void isShowWifiDialog(View itemView, int position) {
        // Unlike isNetworkUseful, every failure inside the try is caught and printed, so a missing
        // network type only skips the check.
        final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo.State wifiState, mobileState;
            try {
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                wifiState = wifiInfo != null ? wifiInfo.getState() : null;
                mobileState = mobileInfo != null ? mobileInfo.getState() : null;
                // On Wi-Fi, mobile-data use is marked as allowed. On mobile data only, the dialog
                // appears until the user confirms once. With neither network connected, nothing
                // happens. A network type the device lacks counts as not connected.
                if (wifiState != NetworkInfo.State.CONNECTED) {
                    if (mobileState == NetworkInfo.State.CONNECTED && !MainFragmentActivity.allowVisit) {
                        showWifiDialog(itemView, position);
                    }
                } else {
                    MainFragmentActivity.allowVisit = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards data to the host activity; mListener is set in onAttach, so before attach this does
     * nothing.
     */
    public void onFragmentAction(Object data) {
        if (mListener != null) {
            mListener.onFragmentInteraction(data);
        }
    }

    /**
     * 根据AR actionId查询AR包信息
     *
     * @param actionId
     */
    protected void getArCaseDetail(final long actionId, final File file, final TextView name, final DrawHookView hookView, final Dialog downloadProgressDialog) {
        // The actionId goes into both the path and the id query parameter.
        final String detailUrl = "https://api.arcase.example/v1/api/arcase/" + actionId
                + "?id=" + actionId + "&client=Android&";
        aq.ajax(detailUrl, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                handleAjaxResponse(url, json, status);
            }

            public void handleAjaxResponse(String url, JSONObject json, AjaxStatus status) {
                // Only HTTP 200 with a parsed body continues; any other outcome shows the
                // lose_network toast.
                if (status.getCode() == STATUS_CODE_SUCCESS
                        && json != null) {
                    LogUtil.debug("下载包地址 --> " + json.toString());
                    int retCode = 0;
                    try {
                        // If retCode is absent, getInt throws, the catch prints it, and the final
                        // log still reports 0 because the variable keeps its initial value.
                        retCode = json.getInt("retCode");
                        // A non-zero retCode skips every branch below and only reaches the log
                        // line.
                        if (retCode == RET_CODE_SUCCESS) {
                            ARDetailBeans result = new Gson().fromJson(json.toString(), ARDetailBeans.class);
                            final List<ARDetailBean> caseBeans = result.getItems();
                            // When file already exists, control goes straight to openUnityArCase
                            // and the resource list is not examined at all.
                            if (file.exists()) {
                                openUnityArCase(actionId, json, downloadProgressDialog);
                            } else if (caseBeans != null && caseBeans.size() != 0 && caseBeans.get(0) != null && caseBeans.get(0).getResource() != null && caseBeans.get(0).getResource().size() != 0 && caseBeans.get(0).getResource().get(0) != null && !caseBeans.get(0).getResource().get(0).getResourceData().isEmpty()) {
                                // The base downloadAssetBundle is empty; downloading only happens
                                // in subclasses that override it. The zip is downloaded to file and
                                // copied to HiARZip/case/.
                                File caseFile = new File(file.getParent(), "case" + File.separator + file.getName());
                                // Example: file .../ar/123.zip gives caseFile .../ar/case/123.zip;
                                // mkdirs creates the case directory when it is missing.
                                caseFile.getParentFile().mkdirs();
                                downloadAssetBundle(file, caseFile, caseBeans.get(0).getResource().get(0).getResourceData(), actionId, json, name, hookView, downloadProgressDialog);
                            } else {
                                // Reached when the items list or its first resource is missing or
                                // the resource data is empty; the host's dialog fragment is
                                // dismissed if it exists.
                                showToastMsg("没有找到相关资源");
                                if (((MainFragmentActivity) getActivity()).dialogFragment != null) {
                                    ((MainFragmentActivity) getActivity()).dialogFragment.dismiss();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtil.debug("retCode --> " + retCode);
                } else {
                    showToastMsg(R.string.lose_network);
                    ((MainFragmentActivity)getActivity()).dialogFragment.dismiss();
                }
            }

        });

        // Runs right after the request is handed to aq: the host's dialog fragment is shown unless
        // already resumed, and the response paths dismiss it on failure or in openUnityArCase when
        // Unity is ready.
        if (((MainFragmentActivity)getActivity()).dialogFragment != null) {
            if (!((MainFragmentActivity)getActivity()).dialogFragment.isResumed()) {
                ((MainFragmentActivity)getActivity()).dialogFragment.showImmersive(getActivity());
            }
        }
    }

    /**
     * Throws JSONException when the body has no items array; inside getArCaseDetail that exception
     * is caught and printed.
     */
    protected void openUnityArCase(long actionId, JSONObject json, Dialog downloadProgressDialog) throws JsonSyntaxException, JSONException {
        OpenUnityMsg.ArgsBean argsBean = new OpenUnityMsg.ArgsBean();
        OpenUnityMsg.ArgsBean.ArcaseBean arCase = new OpenUnityMsg.ArgsBean.ArcaseBean();
        JSONArray jsonArray = json.getJSONArray("items");
        List<OpenUnityMsg.ArgsBean.ArcaseBean.InstanceBean> instanceBeen = new ArrayList<>();
        // Each element of items is parsed again by Gson into an instance bean in the same order,
        // so the Unity message lists instances as the server returned them.
        for (int i=0;i<jsonArray.length();i++){
            OpenUnityMsg.ArgsBean.ArcaseBean.InstanceBean instance = new Gson().fromJson(jsonArray.get(i).toString(), OpenUnityMsg.ArgsBean.ArcaseBean.InstanceBean.class);
            instanceBeen.add(instance);
        }
        arCase.setInstance(instanceBeen);
        arCase.setId(actionId);
        argsBean.setArcase(arCase);
        // openUnityMsg is static on MainFragmentActivity, so the args set here stay there for
        // later sends; the API id and description are fixed strings.
        MainFragmentActivity.openUnityMsg.setArgs(argsBean);
        MainFragmentActivity.openUnityMsg.setApiID("000100");
        MainFragmentActivity.openUnityMsg.setApiDes("打开Unity");
        LogUtil.debug(new Gson().toJson(MainFragmentActivity.openUnityMsg));
        // When the Unity empty camera scene is loaded, the JSON goes to the UnityAPI object's API
        // method and the Unity view is shown; otherwise fragmentItemPressed is raised and the
        // dialog fragment stays up, leaving the message waiting in openUnityMsg.
        if (MainFragmentActivity.unityEmptyCameraLoaded) {
            UnityPlayer.UnitySendMessage("UnityAPI", "API", new Gson().toJson(MainFragmentActivity.openUnityMsg));
            showUnity();
            if (((MainFragmentActivity)getActivity()).dialogFragment != null) {
                if (((MainFragmentActivity)getActivity()).dialogFragment.isResumed()) {
                    ((MainFragmentActivity)getActivity()).dialogFragment.dismiss();
                }
            }
        } else {
            MainFragmentActivity.fragmentItemPressed = true;
            if (((MainFragmentActivity)getActivity()).dialogFragment != null) {
                if (!((MainFragmentActivity)getActivity()).dialogFragment.isResumed()) {
                    ((MainFragmentActivity)getActivity()).dialogFragment.showImmersive(getActivity());
                }
            }
        }
        // Both the static wifi dialog and the download progress dialog are closed in either
        // branch; the null checks cover callers that never created them.
        if (dialog != null){
            dialog.dismiss();
        }
        if (downloadProgressDialog != null){
            downloadProgressDialog.dismiss();
        }
    }

    /**
     * 下载AssetBundle
     *
     * @param packageDir      下载AR包地址
     * @param assetBundle     下载文件名
     * @param packageUrl      下载地址
     * @param actionId        actionId
     */
    protected void downloadAssetBundle(final File packageDir, final File assetBundle, final String packageUrl, final long actionId, final JSONObject json, final TextView name, final DrawHookView hookView, final Dialog downloadProgressDialog) {

    }

    protected void cancelDownload() {
        // An empty currentTask means no download is tracked, so only the dialog cleanup runs.
        if (!HomeTabFragment.currentTask.isEmpty()) {
            MainFragmentActivity.downloadManager.cancel(HomeTabFragment.currentTask);
        }
        if (((MainFragmentActivity)getActivity()).dialogFragment != null) {
            if (((MainFragmentActivity)getActivity()).dialogFragment.isResumed()) {
                ((MainFragmentActivity)getActivity()).dialogFragment.dismiss();
            }
        }
    }

    /**
     * Contract the host activity must fulfil; onAttach enforces it and onFragmentAction calls it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Object data);
    }

    /**
     * 异步加载接口
     */
    public interface AbFragmentOnLoadListener {
        void onLoad();
    }

    /**
     * 刷新接口
     */
    public interface AbFragmentOnReFlashListener {
        void onReflash();
    }

    /**
     * 重新加载接口
     */
    public interface AbFragmentOnEmptyListener {
        void onEmpty();
    }

    /**
     * The getters and setters below only store and return fields; registering a listener triggers
     * nothing in this class.
     */
    public AbFragmentOnLoadListener getAbFragmentOnLoadListener() {
        return mAbFragmentOnLoadListener;
    }

    public void setAbFragmentOnLoadListener(AbFragmentOnLoadListener abFragmentOnLoadListener) {
        mAbFragmentOnLoadListener = abFragmentOnLoadListener;
    }

    public AbFragmentOnReFlashListener getAbFragmentOnReflashListener() {
        return mAbFragmentOnReflashListener;
    }

    public void setAbFragmentOnReFlashListener(AbFragmentOnReFlashListener abFragmentOnReflashListener) {
        mAbFragmentOnReflashListener = abFragmentOnReflashListener;
    }

    public void setAbFragmentOnEmptyListener(AbFragmentOnEmptyListener abFragmentOnEmptyListener) {
        mAbFragmentOnEmptyListener = abFragmentOnEmptyListener;
    }

    public VaryViewHelper getmVaryViewHelper() {
        return mVaryViewHelper;
    }

    public void setmVaryViewHelper(VaryViewHelper mVaryViewHelper) {
        this.mVaryViewHelper = mVaryViewHelper;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean isInit) {
        this.isInit = isInit;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public String getWhichAction() {
        return whichAction;
    }

    public void setWhichAction(String whichAction) {
        this.whichAction = whichAction;
    }

    /**
     * 通过反射清空子FragmentManager
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the framework's private mChildFragmentManager field by reflection after
            // detach; the name must match the platform's Fragment field exactly, and where it is
            // absent the NoSuchFieldException is rethrown as a RuntimeException, so detach fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

}
