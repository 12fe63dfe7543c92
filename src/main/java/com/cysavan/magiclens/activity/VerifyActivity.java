/*
 * Runs the SMS-code step of phone registration. Its setup methods depend on one another:
 * `initView` and `initValue` use views that `findViewsById` assigns, so that must run first.
 * Startup begins a 60-second countdown on the get-code label and registers an SMS receiver that is
 * handed the code field. Typing enables Next only at exactly six characters. Next posts the code,
 * with the phone number and password taken from the launching Intent, to the register endpoint. On
 * success the token, expiry and profile are saved to preferences and all tracked activities are
 * finished. When the countdown ends, the label becomes clickable again and requests a new code.
 */
package com.cysavan.magiclens.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnTextChanged;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.base.BaseActivity;
import com.cysavan.magiclens.receiver.SMSReceiver;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.util.AppManager;
import org.normelor.lib.util.DateUtil;
import org.normelor.lib.util.LogUtil;
import org.normelor.lib.util.MyCountDownTimer;
import org.normelor.lib.util.PreferencesUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Package-private so the generated binder can assign it; the binder also routes text changes
	 * to `textChangedEvent`.
	 */
	@Bind(R.id.et_verify_code)
	EditText etVerifyCode;

	@Bind(R.id.tv_main_title)
	TextView tvTitle;

	private TextView tvGetCode;

	private ImageView ivBackBtn;

	private Button btnNext;

	/**
	 * Rebuilt from scratch on every Next click, so no values carry over between requests.
	 */
	private Map<String, String> params;

	private boolean isCounting;

	/**
	 * Replaced each time `setCountDown` runs; `onDestroy` cancels whichever timer is current.
	 */
	private MyCount mCount;

	/**
	 * Registered in `initValue` and unregistered in `onDestroy`, so the two must stay paired.
	 */
	private BroadcastReceiver smsReceiver;

	@Override
	public int contentView() {
		return R.layout.activity_verify;
	}

	@Override
	public void initView() {
		tvTitle.setText("手机验证");
		btnNext.setText("完成");
		// Next starts disabled until `textChangedEvent` sees a six-character code.
		btnNext.setClickable(false);
	}

	@Override
	public void findViewsById() {
		tvGetCode = findTextView(R.id.tv_get_code);

		ivBackBtn = findImageView(R.id.iv_back_btn);

		btnNext = findButton(R.id.btn_next);
	}

	@OnTextChanged(R.id.et_verify_code)
	public void textChangedEvent(CharSequence s) {
		// Only a length of exactly 6 enables Next; for example, 5 or 7 characters both disable it
		// again.
		if (s.length() == 6) {
			enableClick();
		} else {
			disableClick();
		}
	}

	@Override
	public void initValue() {
		isCounting = true;
		setCountDown();

		// The receiver is given the code field, so an incoming message can fill it directly.
		smsReceiver = new SMSReceiver(etVerifyCode);
		IntentFilter filter = new IntentFilter();
		// Listens for the platform's incoming-SMS broadcast.
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsReceiver, filter);
	}

	@Override
	public void initListener() {
		ivBackBtn.setOnClickListener(this);
		tvGetCode.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		// setOnClickListener makes the button clickable again; Next waits for a 6-digit code.
		btnNext.setClickable(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Assumes `initValue` ran and registered the receiver; unregistering a receiver that was
		// never registered throws.
		unregisterReceiver(smsReceiver);
		mCount.cancel();
	}

	private void setCountDown() {
		// A 60000 ms countdown, that is 60 seconds, before a new code can be requested.
		mCount = new MyCount(60000);
		mCount.start();
		tvGetCode.setTextColor(getResources().getColor(R.color.black));
		// The label stays unclickable until `onFinish` calls `setGetCodeText`.
		tvGetCode.setClickable(false);
	}

	/**
	 * 恢复倒计时
	 */
	private void setGetCodeText() {
		tvGetCode.setText("重新获取");
		tvGetCode.setClickable(true);
	}

	class MyCount extends MyCountDownTimer {

		public MyCount(long millisInFuture) {
			super(millisInFuture);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick replaces the label text with the remaining time as formatted by DateUtil.
			tvGetCode.setText(DateUtil.formatDuration(millisUntilFinished));
		}

		@Override
		public void onFinish() {
			isCounting = false;
			setGetCodeText();
		}
	}

	@Override
	public void onClick(View v) {
		// Both extras are read on every click and are null if the launching Intent did not supply
		// them.
		String loginName = getIntent().getStringExtra("phone-number");
		String password = getIntent().getStringExtra("user-password");
		switch (v.getId()) {
		case R.id.iv_back_btn:
			finish();
			break;
		case R.id.btn_next:
			String verifyCode = etVerifyCode.getText().toString().trim();
			// The check runs after trimming, so six spaces enable Next (length 6) but still
			// produce the empty-code toast here.
			if (verifyCode.isEmpty()) {
				showToastMsg("验证码不能为空");
			} else {
				params = new HashMap<String, String>();
				long nowTime = System.currentTimeMillis();
				// Seconds since the epoch as text; for example, `nowTime` 5123 gives "5".
				String timestamp = (int) (nowTime / 1000) + "";
				// Appends the millisecond remainder: 5123 − 1000·5 = 123, so the nonce is
				// "abc123".
				String nonce = "abc" + (nowTime - 1000L * (int) (nowTime / 1000));
				params.put("timestamp", timestamp);
				params.put("nonce", nonce);
				params.put("code", verifyCode);
				params.put("mobile", loginName);
				params.put("password", password);
				params.put("signin", "1");

				aq.ajax("https://api.app.example/v1/api/registerByMobileAndCode", params,
						JSONObject.class, new AjaxCallback<JSONObject>() {

							@Override
							public void callback(String url,
									JSONObject object, AjaxStatus status) {
								handleRegisterResponse(url, object, status);
							}

							public void handleRegisterResponse(String url,
									JSONObject json, AjaxStatus status) {
								LogUtil.log("no more:" + status.getCode());
								// Success needs both the expected HTTP status and a parsed body;
								// anything else shows the network-error toast.
								if (status.getCode() == STATUS_CODE_SUCCESS && json != null) {
									LogUtil.log(json.toString());
									try {
										// `retCode` is an inherited field, so the value logged
										// below is whatever was last assigned.
										retCode = json.getInt("retCode");
										if (retCode == RET_CODE_SUCCESS) {
											long expire = json.getLong("expire");
											// `expire` is in seconds and is turned into an
											// absolute millisecond time; for example, 3600 means
											// one hour from now.
											PreferencesUtils
													.saveExpireTime(expire * 1000 + System.currentTimeMillis());
											PreferencesUtils.saveToken(json.getString("token"));
											JSONObject userInfo = json.getJSONObject("userInfo");
											PreferencesUtils.saveUserId(userInfo.getInt("id"));
											PreferencesUtils.saveEmail(userInfo.getString("email"));
											PreferencesUtils.saveMobileNumber(userInfo.getString("mobileNumber"));
											PreferencesUtils.saveUsername(userInfo.getString("username"));
											showToastMsg("注册成功");
											dialogFragment.dismiss();
											MobclickAgent.onEvent(VerifyActivity.this, "register");
											// Only when the flow began from the home screen is the
											// main screen opened and the home flag cleared.
											if (getIntent().getBooleanExtra("is-home-activity",
													false)) {
												Intent intent = new Intent(VerifyActivity.this,
														MainFragmentActivity.class);
												startActivity(intent);
												PreferencesUtils.setHomeActivityFlag(false);
											}
											// Finishes every activity tracked by AppManager, then
											// this one, leaving only the newly started main screen
											// if any.
											AppManager.getAppManager().finishAllActivity();
											VerifyActivity.this.finish();
										} else {
											showToastMsg(json.getString("comment"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

									LogUtil.log("retCode : " + retCode);

								} else {
									showToastMsg(R.string.error_network);
								}
								// Runs on every outcome, so the progress dialog always closes once
								// the response arrives.
								dialogFragment.dismiss();
							}
						});
				// The dialog is shown right after the request is queued; the callback above
				// dismisses it.
				dialogFragment.showImmersive(this);
			}
			break;
		case R.id.tv_get_code:
			sendVerifyCode(loginName, password);
			break;

		default:
			break;
		}
	}

	/**
	 * 发验证码
	 */
	private void sendVerifyCode(String loginName, String password) {
		// Only the phone number is sent, escaped with `Uri.encode`, followed by a trailing '&'.
		String url = "https://api.app.example/v1/api/getMobileRegCode" + "?" + "mobile="
				+ Uri.encode(loginName) + "&";
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				handleCodeResponse(url, object, status);

			}

			public void handleCodeResponse(String url, JSONObject json,
					AjaxStatus status) {
				LogUtil.log("status --> " + status.getCode());

				if (status.getCode() == STATUS_CODE_SUCCESS && json != null) {
					try {
						retCode = json.getInt("retCode");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (retCode == RET_CODE_SUCCESS) {
						// A successful send restarts the 60-second countdown and locks the label
						// again.
						setCountDown();
					} else {
						LogUtil.log("retcode不等于0");
					}
				} else {
					Toast.makeText(VerifyActivity.this, R.string.error_network,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Makes Next clickable with white text and the completion background; `disableClick` reverses
	 * all three settings.
	 */
	private void enableClick() {
		btnNext.setClickable(true);
		btnNext.setTextColor(getResources().getColor(android.R.color.white));
		btnNext.setBackgroundResource(R.drawable.slt_bg_complete);
	}

	private void disableClick() {
		btnNext.setClickable(false);
		btnNext.setTextColor(getResources().getColor(R.color.text_grey));
		btnNext.setBackgroundResource(R.drawable.bg_btn_next_disabled);
	}

}
