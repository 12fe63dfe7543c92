/*
 * Lets the user set a new password and submits it to the resetPassword endpoint. The phone number
 * and verification key come from the starting intent. The title is bound by ButterKnife, the other
 * views are found in findViewsById, and listeners are attached in initListener. The password
 * watcher caps the text at 20 characters and enables the next button from 6 characters up. A next
 * click with a non-empty password runs resetPwd, which sends the request and shows a loading
 * dialog; the response callback dismisses it and reports the outcome by toast.
 */
package com.cysavan.magiclens.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.util.AppManager;
import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.DialogFragmentUtil;
import org.normelor.lib.util.DialogUtil;
import org.normelor.lib.util.LogUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswdActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivBackBtn;
	private EditText etPasswd;
	private Button btnNext;
	@Bind(R.id.tv_main_title)
	TextView tvTitle;
	private Map<String, String> mMap;
	private boolean isShowPwd = false;

	@Override
	public int contentView() {
		return R.layout.activity_reset_passwd;
	}

	@Override
	public void initView() {
		tvTitle.setText("设置密码");
		// btnNext is used here, so findViewsById must already have run.
		btnNext.setText("下一步");
	}

	@Override
	public void findViewsById() {
		ivBackBtn = findImageView(R.id.iv_back_btn);
		etPasswd = findEditText(R.id.et_password);
		btnNext = findButton(R.id.btn_next);
	}

	@Override
	public void initValue() {

	}

	@Override
	public void initListener() {
		ivBackBtn.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		etPasswd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// s.length() - count + after is the length once the edit lands. For example, 19
				// characters plus a 3-character paste gives 19 - 0 + 3 = 22, which opens the
				// dialog.
				if (s.length() - count + after > 20) {
					View dialogView = LayoutInflater.from(ResetPasswdActivity.this).inflate(
							R.layout.universal_dialog_single_button, null);
					dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							fDialog.dismiss();
							restorePassword();
						}
					});

					fDialog = DialogUtil.showDialog(dialogView, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							restorePassword();
						}
					});
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Stores the text after every edit, so restorePassword has the over-long version
				// to cut.
				correctFormat = s.toString();
				if (s.toString().length() >= 6) {
					enableClick();
				} else {
					disableClick();
				}
			}

			private void restorePassword() {
				// For 23 characters, min(22, 20) gives 20, so the first 20 characters stay and the
				// cursor moves to their end.
				int selectionIndex = Math.min(correctFormat.length() - 1, 20);
				etPasswd.setText(correctFormat.substring(0, selectionIndex));
				etPasswd.setSelection(selectionIndex);
			}
		});
	}

	/**
	 * Dialog from the most recent overflow, kept so the OK button can dismiss it.
	 */
	protected DialogFragmentUtil fDialog;
	/**
	 * 存储的是用户正确的输入
	 */
	protected String correctFormat;

	@Override
	public void onClick(View v) {
		String passwd = etPasswd.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iv_back_btn:
			finish();
			break;
		case R.id.btn_next:
			// Only emptiness is checked here; the 6-character rule is applied through enableClick
			// and disableClick in the watcher.
			if (passwd.isEmpty()) {
				showToastMsg("密码不能为空");
				return;
			}
			resetPwd(passwd);
			break;
		default:
			break;
		}
	}

	private void resetPwd(String passwd) {
		mMap = new HashMap<>();
		long currentTimeMillis = System.currentTimeMillis();
		// The timestamp is whole seconds, and the millisecond remainder forms the nonce. For
		// example, 5000123 ms gives timestamp 5000 and nonce "abc123".
		int timestamp = (int) (currentTimeMillis / 1000);
		String timestampText = timestamp + "";
		String nonce = "abc" + (currentTimeMillis - timestamp * 1000L);
		mMap.put("timestamp", timestampText);
		mMap.put("nonce", nonce);
		// The starting intent must supply phone-number and verify-token; they become the mobile
		// and key parameters.
		String mobile = getIntent().getStringExtra("phone-number");
		mMap.put("mobile", mobile);
		mMap.put("password", passwd);
		mMap.put("key", getIntent().getStringExtra("verify-token"));

		String url = "https://api.app.example/v1/api/resetPassword";
		// The map is passed as request parameters and the reply is requested as JSONObject, which
		// is why callback casts the object.
		aq.ajax(url, mMap, JSONObject.class, new AjaxCallback() {
			@Override
			public void callback(String url, Object object, AjaxStatus status) {
				handleResult(url, (JSONObject) object, status);
			}

			public void handleResult(String url, JSONObject json, AjaxStatus status) {
				LogUtil.debug("status --> " + status.getCode());
				// Success needs the status code to equal STATUS_CODE_SUCCESS, a non-null body and
				// a retCode equal to RET_CODE_SUCCESS. Every path, including a JSON error,
				// dismisses the loading dialog.
				if (status.getCode() == STATUS_CODE_SUCCESS && json != null) {
					try {
						retCode = json.getInt("retCode");
						if (retCode == RET_CODE_SUCCESS) {
							AppUtil.hideSoftInput(ResetPasswdActivity.this);
							showToastMsg("修改成功");
							// All activities tracked by AppManager are finished, then this one
							// explicitly.
							AppManager.getInstance().finishAllActivity();
							finish();
						} else {// 修改失败
							String comment = json.getString("comment");
							showToastMsg(comment);
						}
						dialogFragment.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
						showToastMsg(R.string.abnormal_network);
						dialogFragment.dismiss();
					}
				} else {
					showToastMsg(R.string.abnormal_network);
					dialogFragment.dismiss();
				}
			}
		});
		// The loading dialog is shown after the request is issued; handleResult dismisses it on
		// each outcome.
		dialogFragment.showImmersive(this);
	}

	@SuppressWarnings("deprecation")
	private void enableClick() {
		btnNext.setClickable(true);
		btnNext.setTextColor(getResources().getColor(R.color.text_black));
		btnNext.setBackgroundResource(R.drawable.bg_btn_next);
	}

	@SuppressWarnings("deprecation")
	private void disableClick() {
		btnNext.setClickable(false);
		btnNext.setTextColor(getResources().getColor(R.color.text_grey));
		btnNext.setBackgroundResource(R.drawable.bg_btn_next_disabled);
	}
}
