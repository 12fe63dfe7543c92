/*
 * Hosts a WebView page whose URL comes from a Bundle supplied through setBundle, while newInstance
 * reuses one static instance. initValue configures the WebView. Only when the Bundle carries a
 * WebviewHandler does initValue wire that handler to the WebView, the progress bar and a loading,
 * empty and error view helper, then load the URL through it. Page scripts reach native code
 * through JSObject, registered as "jsobj", to show a sum, close the page or submit feedback. Every
 * close path sets whichAction to "close-action" and then calls onFragmentAction.
 */
package com.cysavan.magiclens.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.interator.CommonInterator;

import java.util.HashMap;
import java.util.Map;

import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.base.BaseFragment;
import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.FileUtil;
import org.normelor.lib.util.PreferencesUtils;
import org.normelor.lib.varyview.VaryViewHelper;
import org.normelor.lib.widget.webview.WebviewHandler;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends BaseFragment {

    /**
     * While this is set, later newInstance calls ignore the Activity they pass and get the
     * fragment built with the first one.
     */
    private static WebViewFragment instance = null;

    /**
     * These three fields are filled by WebViewFragment$$ViewBinder and set back to null by its
     * unbind. They must stay non-private because the binder assigns them directly.
     */
    @Bind(R.id.progress)
    ProgressBar progress;
    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.btn_back)
    Button btnBack;
    /**
     * Must be supplied through setBundle before initValue runs, because initValue reads the URL
     * and the WebviewHandler from it.
     */
    private Bundle bundle;
    private WebviewHandler mWebviewHandler;

    public WebViewFragment() {
    }

    public WebViewFragment(Activity activity) {
        super(activity);
    }

    public static WebViewFragment newInstance(Activity activity) {
        if (instance == null) {
            instance = new WebViewFragment(activity);
        }
        return instance;
    }

    private String TAG;
    /**
     * WEBVIEW_URL and WEBVIEW_TITLE name Bundle entries read in initValue. WEBVIEW_STYLE has the
     * same text as the literal key used there to read the handler.
     */
    public static final String WEBVIEW_URL = "url";
    public static final String NEW_TITLE_BAR = "new-title-bar";
    public static final String WEBVIEW_TITLE = "title";
    public static final String WEBVIEW_STYLE = "webview-style";
    public VaryViewHelper mVaryViewHelper;

    @Override
    public int contentView() {
        return R.layout.activity_web;
    }

    @Override
    public void findViewsById() {

    }

    @Override
    public void initValue() {

        // Without a Bundle, initialisation stops here with a NullPointerException before any
        // WebView setting is changed.
        if (bundle == null) {
            throw new NullPointerException("bundle不能为空");
        }

        String title = bundle.getString(WEBVIEW_TITLE);
        final String urlStr = bundle.getString(WEBVIEW_URL);

        // JavaScript has to be enabled for the jsobj bridge to be callable from the page. Page
        // storage is pointed at the app cache directory.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabasePath(FileUtil.getAppCacheDirPath(activity));
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The handler arrives in the Bundle as a Serializable. When it is absent, the WebView is
        // configured but no URL is ever loaded.
        mWebviewHandler = (WebviewHandler) bundle.getSerializable("webview-style");

        if (mWebviewHandler != null) {
            mWebviewHandler.setContext(activity);
            // The bridge is added before the handler loads the page, because WebView exposes an
            // added interface only to pages loaded after the call.
            webView.addJavascriptInterface(new JSObject(), "jsobj");
            mWebviewHandler.setWebView(webView);
            mWebviewHandler.setProgressBar(progress);

            // The loading, empty and error layouts are inflated without a parent and placed under
            // vary_content. The handler doubles as the helper's back listener.
            mVaryViewHelper = new VaryViewHelper.Builder()
                    .setRootView(this.aq.find(R.id.vary_content).getRelativeLayout())
                    .setLoadingView(LayoutInflater.from(activity).inflate(R.layout.layout_loadingview, null))// 设置加载loading的布局
                    .setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_emptyview, null))// 设置空数据提示布局
                    .setBackView(LayoutInflater.from(activity).inflate(R.layout.layout_error_web_view, null))
                    .setBackListener(mWebviewHandler)
                    .build();

            mWebviewHandler.loadUrl(urlStr);
        }
    }

    public class JSObject {

        @JavascriptInterface
        public int onSumResult(int result1, int result2) {
            // Shows the sum as a toast and returns it to the script. For example, 2 and 3 produce
            // a toast of "5" and return 5.
            showToastMsg("" + (result1 + result2));
            return result1 + result2;
        }

        @JavascriptInterface
        public void back() {
            // Takes the same close path as the back button when there is no history. The action
            // name is set before onFragmentAction runs.
            whichAction = "close-action";
            onFragmentAction(WebViewFragment.this);
        }

        @JavascriptInterface
        public void postMessage(final int feedbackType, String content) {

            String URL_FEEDBACK_SUBMIT = "https://api.app.example/v1/api/feedback";
            // Gathers one feedback request: the stored username, type, text, device model, OS
            // release, device id, app version, timestamp and nonce.
            Map<String, String> paramsTemp = new HashMap<>();
            paramsTemp.put("mobile", PreferencesUtils.getUsername());
            // The page's type is shifted up by one, so a type of 0 from script is sent as "1".
            paramsTemp.put("type", Integer.toString(feedbackType + 1));
            paramsTemp.put("content", content);
            paramsTemp.put("deviceType", Build.MODEL);
            paramsTemp.put("systemVersion", Build.VERSION.RELEASE);

            TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission and throws a SecurityException without
            // it.
            paramsTemp.put("imei", manager.getDeviceId());

            // appVersion
            try {
                // If the package is not found, appVersion is simply left out, and the finally
                // block still sends the request.
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
                paramsTemp.put("appVersion", packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }finally {
                long time = System.currentTimeMillis();
                // The timestamp is whole epoch seconds, and the nonce is "abc" followed by the
                // millisecond remainder. A clock reading of 5123 ms gives "5" and "abc123".
                final String timestamp = String.valueOf((int) (time / 1000));
                //随机字符串
                final String nonce = "abc" + (time - (int) (time / 1000) * 1000L);

                paramsTemp.put("timestamp", timestamp);
                paramsTemp.put("nonce", nonce);

                aq.ajax(URL_FEEDBACK_SUBMIT, paramsTemp, JSONObject.class, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject object, AjaxStatus status) {
                        super.callback(url, object, status);
                        // Success needs HTTP 200, a body and retCode 0, and then shows a toast and
                        // closes the page as back() does. A non-zero retCode shows the server's
                        // comment. A JSON error or any other status shows the network error
                        // string.
                        if (status.getCode() == CommonInterator.STATUS_CODE_SUCCESS && object != null) {
                            try {
                                int retCode = object.getInt(CommonInterator.RET_CODE);
                                if (retCode == CommonInterator.RET_CODE_SUCCESS) {
                                    showToastMsg("反馈成功");
                                    whichAction = "close-action";
                                    onFragmentAction(WebViewFragment.this);
                                } else {
                                    showToastMsg(object.getString(CommonInterator.COMMENT));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToastMsg(R.string.abnormal_network);
                            }
                        } else {
                            showToastMsg(R.string.abnormal_network);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed page is not handed out again; the next newInstance builds a new one.
        instance = null;
    }

    @Override
    protected void showUnity() {

    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Ignores taps that AppUtil.isFastClick flags. Otherwise it steps back through the WebView
     * history, and it closes the page only when there is no history left.
     */
    @OnClick(R.id.btn_back)
    public void clickEvent() {
        if (AppUtil.isFastClick()) {
            return;
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                whichAction = "close-action";
                onFragmentAction(WebViewFragment.this);
            }
        }
    }
}
