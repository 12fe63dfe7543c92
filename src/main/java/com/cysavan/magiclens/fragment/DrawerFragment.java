package com.cysavan.magiclens.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.LoginActivity;

import org.normelor.lib.base.BaseFragment;
import org.normelor.lib.util.PreferencesUtils;
import org.normelor.lib.widget.webview.WebviewHandlerImpl;

/**
 * The drawer of the home screen. Signed in, it shows the user's name and number; signed out, a
 * login prompt. Its entries open my collection, settings and the feedback page, each through the
 * host's onFragmentInteraction.
 */
public class DrawerFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The feedback page. Its script sends the form through WebViewFragment's "jsobj".
     */
    private static final String URL_FEEDBACK = "https://api.app.example/feedback.html";

    private TextView tvUserName, tvUserNumber, tvLoginOrRegister, tvCollecting;

    /**
     * whichAction starts as "open-action": the host switches on it, also when it opens the drawer
     * itself without setting it.
     */
    public DrawerFragment() {
        whichAction = ACTION_OPEN;
    }

    public DrawerFragment(Activity activity) {
        super(activity);
        whichAction = ACTION_OPEN;
    }

    public static DrawerFragment newInstance(Activity activity, String param1, String param2) {
        DrawerFragment fragment = new DrawerFragment(activity);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int contentView() {
        return R.layout.fragment_drawer;
    }

    @Override
    public void findViewsById() {
        tvUserName = findTextView(R.id.tv_drawer_user_name);
        tvUserNumber = findTextView(R.id.tv_drawer_user_number);
        tvLoginOrRegister = findTextView(R.id.tv_login_or_register);
        tvCollecting = findTextView(R.id.tv_collecting);
    }

    @Override
    public void initListener() {
        tvLoginOrRegister.setOnClickListener(this);
        tvCollecting.setOnClickListener(this);
        findViewById(R.id.tv_set).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
    }

    /**
     * Signed in means the login expiry is later than now, as in StaggeredFragment. My collection
     * is offered only then.
     */
    @Override
    public void initValue() {
        isLogin = PreferencesUtils.getLoginExpireTime() > System.currentTimeMillis();
        int signedIn = isLogin ? View.VISIBLE : View.GONE;
        tvUserName.setVisibility(signedIn);
        tvUserNumber.setVisibility(signedIn);
        tvCollecting.setVisibility(signedIn);
        tvLoginOrRegister.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        if (isLogin) {
            tvUserName.setText(PreferencesUtils.getNickName().isEmpty() ? "昵称未设置" : PreferencesUtils.getNickName());
            tvUserNumber.setText(PreferencesUtils.getMobile());
        }
    }

    /**
     * Logging in from the drawer's prompt returns here, so the login state is read again.
     */
    @Override
    public void onResume() {
        super.onResume();
        initValue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_or_register:
                startActivity(LoginActivity.class);
                break;
            case R.id.tv_collecting:
                onFragmentAction(MyCollectionFragment.newInstance(activity));
                break;
            case R.id.tv_set:
                SettingFragment settingFragment = SettingFragment.newInstance(activity);
                // SettingFragment shows sign-out and change-password only to a signed-in user.
                settingFragment.setLogin(isLogin);
                settingFragment.setWhichAction(ACTION_OPEN);
                onFragmentAction(settingFragment);
                break;
            case R.id.tv_feedback:
                Bundle bundle = new Bundle();
                bundle.putString(WebViewFragment.WEBVIEW_TITLE, "意见反馈");
                bundle.putString(WebViewFragment.WEBVIEW_URL, URL_FEEDBACK);
                bundle.putSerializable(WebViewFragment.WEBVIEW_STYLE, new WebviewHandlerImpl());
                WebViewFragment webViewFragment = WebViewFragment.newInstance(activity);
                webViewFragment.setBundle(bundle);
                webViewFragment.setWhichAction(ACTION_OPEN);
                onFragmentAction(webViewFragment);
                break;
        }
    }

    @Override
    protected void showUnity() {

    }
}
