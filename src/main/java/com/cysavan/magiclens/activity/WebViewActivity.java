/*
 * Shows a web page whose URL and behavior handler come from the launching Intent. `initValue`
 * enables JavaScript, DOM storage, file access and zoom. If a serializable WebviewHandler was
 * passed, it receives the context, web view and progress bar, becomes the back listener of a
 * VaryViewHelper, and loads the URL; without one nothing is loaded. Both the on-screen and
 * hardware back buttons step back through web history before finishing. Pages can call
 * `postMessage`, `onSumResult` and `back` through the object registered as "jsobj".
 */
package com.cysavan.magiclens.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.FileUtil;
import org.normelor.lib.util.PreferencesUtils;
import org.normelor.lib.varyview.VaryViewHelper;
import org.normelor.lib.widget.webview.WebviewHandler;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

	/**
	 * Intent extra keys that callers use to pass the title, URL and handler to this screen.
	 */
	public static final String WEBVIEW_TITLE = "title";

	public static final String WEBVIEW_URL = "url";
	
	public static final String WEBVIEW_STYLE = "webview-style";
	
	public static final String NEW_TITLE_BAR = "new-title-bar";

	private String TAG;
	
	private WebviewHandler mWebviewHandler;
	
	public VaryViewHelper mVaryViewHelper;

	@Bind(R.id.btn_back)
	Button btnBack;
	
	@Bind(R.id.progress)
	ProgressBar progress;

	@Bind(R.id.web_view)
	WebView webView;

	@OnClick(R.id.btn_back)
	public void clickEvent(){
		// Taps that AppUtil treats as too fast are ignored entirely.
		if (AppUtil.isFastClick()) {
			return;
		}		
		if (webView.canGoBack()) {
			webView.goBack();
		}else{
			finish();
		}
	}
	
	/**
	 * 根据WebView的可退回的界面判断是否退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while there is web history; otherwise default key handling, which
		// normally finishes the activity, applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void findViewsById() {
	}


	/**
	 * init view
	 */
	@Override
	public void initView() {
		
	}
	
	@Override
	public int contentView() {
		return R.layout.activity_web;
	}


	@Override
	public void initValue() {
		TAG = WebViewActivity.class.getSimpleName();
		Intent intent = getIntent();
		
		intent.getStringExtra(WEBVIEW_TITLE);
		String url = intent.getStringExtra(WEBVIEW_URL);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		// Web database storage is placed in the app cache directory.
		webSettings.setDatabasePath(FileUtil.getAppCacheDirPath(this));
		// LOAD_DEFAULT :带缓存加载
		// LOAD_CACHE_ONLY :只使用缓存
		// LOAD_NO_CACHE :不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		mWebviewHandler = (WebviewHandler) intent.getSerializableExtra(WEBVIEW_STYLE); 
		// Without a handler the method stops here: no JavaScript object is added and no URL is
		// loaded.
		if(mWebviewHandler == null){
			return;
		}
		
		mWebviewHandler.setContext(this);
		// The bridge is added before the handler gets the web view, so it is already present for
		// the first page the handler loads.
		webView.addJavascriptInterface(new JSObject(), "jsobj");
		mWebviewHandler.setWebView(webView);
		mWebviewHandler.setProgressBar(progress);
		mVaryViewHelper = new VaryViewHelper.Builder()
				.setRootView(aq.find(R.id.vary_content).getRelativeLayout())
				.setLoadingView(LayoutInflater.from(this).inflate(R.layout.layout_loadingview, null))
				.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null))
				.setBackView(LayoutInflater.from(this).inflate(R.layout.layout_error_web_view, null))
				.setBackListener(mWebviewHandler)
				.build();
		// Loading is left to the handler, which was given the progress bar to report progress.
		mWebviewHandler.loadUrl(url);
	}



	@Override
	public void initListener() {		
	}

	public class JSObject { // 新建一个类
		@JavascriptInterface
		public void postMessage(int type, String content) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", PreferencesUtils.getMobile());
			// The server type is one more than the page's value; for example, a page sending 0
			// produces "1".
			params.put("type", Integer.toString(type + 1));
			params.put("content", content);
			params.put("deviceType", Build.MODEL);
			params.put("systemVersion", Build.VERSION.RELEASE);
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			params.put("imei", telephonyManager.getDeviceId());
			try {
				// If the package lookup fails, `appVersion` is simply left out; the `finally`
				// block still adds the timestamp and sends the request.
				params.put("appVersion", getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName);		

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} finally {
				long nowTime = System.currentTimeMillis();
				String timestamp = (int) (nowTime / 1000) + "";
				// Same timestamp and nonce scheme as the register request: seconds, plus "abc"
				// followed by the leftover milliseconds.
				String nonce = "abc" + (nowTime - 1000L * (int) (nowTime / 1000));
				params.put("timestamp", timestamp);
				params.put("nonce", nonce);

				aq.ajax("https://api.app.example/v1/api/feedback", params, JSONObject.class, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject object, AjaxStatus status) {
						handleFeedbackResponse(url, object, status);
					}

					public void handleFeedbackResponse(String url, JSONObject json, AjaxStatus status) {
						// The base callback runs before the response is examined.
						super.callback(url, json, status);
						if (status.getCode() == STATUS_CODE_SUCCESS && json != null) {
							try {
								retCode = json.getInt("retCode");
								if (retCode == RET_CODE_SUCCESS) {
									showToastMsg("反馈成功");							
									// A successful feedback submission shows a toast and closes
									// this screen.
									WebViewActivity.this.finish();
								} else {
									showToastMsg(json.getString("comment"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A body that cannot be parsed is reported with the same message
								// as a network failure.
								showToastMsg(R.string.abnormal_network);
							}

						} else {
							showToastMsg(R.string.abnormal_network);
						}
					}
				});
			}
		}

		@JavascriptInterface
		public int onSumResult(int result1, int result2) 

		{
			// Shows the sum as a toast and returns it to the calling script; for example, 2 and 3
			// show and return 5.
			showToastMsg("" + (result1 + result2));
			return result1 + result2;

		}

		@JavascriptInterface
		public void back() {
			// Lets the page close this screen directly.
			finish();
		}
	}

}
