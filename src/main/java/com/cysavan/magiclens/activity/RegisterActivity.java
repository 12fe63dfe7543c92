/*
 * Collects a phone number and password and hands them to RegisterPresenterImpl for registration.
 * When the presenter reports success through the RegisterView callbacks, it moves on to
 * VerifyActivity. The phone watcher sets mobileLight and the password watcher sets pwdLight.
 * Whichever fires last combines both flags into the next button's enabled state and look. The
 * password watcher also caps the text at 20 characters by showing a dialog and trimming the text
 * back afterward.
 */
package com.cysavan.magiclens.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.presenter.RegisterPresenterImpl;
import com.cysavan.magiclens.view.BaseRegisterActivity;
import com.cysavan.magiclens.view.RegisterView;

import org.normelor.lib.util.AppManager;
import org.normelor.lib.util.DialogFragmentUtil;
import org.normelor.lib.util.DialogUtil;
import org.normelor.lib.util.PreferencesUtils;

@SuppressLint("ResourceAsColor")
public class RegisterActivity extends BaseRegisterActivity<RegisterView, RegisterPresenterImpl> implements View.OnFocusChangeListener, RegisterView {
	@Bind(R.id.et_password)
	EditText etPasswd;
	@Bind(R.id.btn_next)
	Button btnNext;
	@Bind(R.id.iv_back_btn)
	ImageView ivBackBtn;
	@Bind(R.id.et_phone_number)
	EditText etPhoneNumber;
	@Bind(R.id.tv_main_title)
	TextView tvTitle;
	private String phoneNumber;
	private String password;
	private boolean isHomeActivity;
	/**
	 * True once the password has at least 6 characters. It is read together with mobileLight, so a
	 * change in either field can enable or disable the next button.
	 */
	private boolean pwdLight;
	/**
	 * True only while the raw phone text is exactly 13 characters long, spaces included.
	 */
	private boolean mobileLight;
	
	//限制密码长度
	protected DialogFragmentUtil fDialog;
	/**
	 * 存储的是用户正确的输入
	 */
	protected String correctFormat;

	/**
	 * Shared handler for the back icon and the next button. Both fields are read before the
	 * switch, so pressing back also refreshes phoneNumber and password.
	 */
	@OnClick({ R.id.iv_back_btn, R.id.btn_next })
	public void next(View view) {
		// Every whitespace run is removed, so "138 1234 5678" becomes the 11-character
		// "13812345678". The password only loses leading and trailing whitespace.
		phoneNumber = etPhoneNumber.getText().toString().replaceAll("\\s*", "");
		password = etPasswd.getText().toString().trim();
		switch (view.getId()) {
		case R.id.iv_back_btn:
			finish();
			break;

		case R.id.btn_next:
			// phoneNumber and password are kept in fields because onSuccess later forwards these
			// same values to VerifyActivity.
			mPresenter.register(phoneNumber, password, aq);
			break;
		}
	}

	@Override
	protected RegisterPresenterImpl createPresenter() {
		return new RegisterPresenterImpl();
	}

	@Override
	public int contentView() {
		return R.layout.activity_register;
	}

	@Override
	public void initView() {
		btnNext.setText("下一步");
		// The button starts inert and only becomes clickable through enableClick, when both field
		// flags are true.
		btnNext.setClickable(false);
		tvTitle.setText("注册");
	}

	@Override
	public void findViewsById() {
	}

	@Override
	public void initValue() {
		Intent intent = getIntent();
		String phoneNum = intent.getStringExtra("phoneNumber");
		// This flag is passed on unchanged to VerifyActivity in onSuccess.
		isHomeActivity = intent.getBooleanExtra("is-home-activity", false);
		if (!phoneNum.isEmpty()) {
			etPhoneNumber.setText(phoneNum);
		}
	}

	@OnTextChanged(R.id.et_phone_number)
	public void phoneNumberChangedEvent(CharSequence s) {
		// The check counts the raw text, spaces included. "138 1234 5678" has 13 characters and
		// turns the flag on, while "13812345678" has 11 and turns it off.
		if (s.toString().length() == 13) {
			mobileLight = true;
		} else {
			mobileLight = false;
		}

		if (mobileLight && pwdLight) {
			enableClick();
		} else {
			disableClick();
		}
	}
	@Override
	public void initListener() {
		etPhoneNumber.setOnFocusChangeListener(this);
		etPasswd.setOnFocusChangeListener(this);
		// The password watcher splits its work between two callbacks. beforeTextChanged predicts
		// the new length to catch overflow. afterTextChanged records the text and updates
		// pwdLight.
		etPasswd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// An edit that would make the password longer than 20 characters shows a dialog.
				// Its OK or cancel then trims the text back to 20.
				if (s.length() - count + after > 20) {
					View dialogView = LayoutInflater.from(RegisterActivity.this).inflate(
							R.layout.universal_dialog_single_button, null);
					dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							fDialog.dismiss();
							restorePassword();
						}
					});

					// fDialog is assigned after the OK listener is created. The listener reads the
					// field only when clicked, and by then it holds this dialog.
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
				// correctFormat holds the latest text after every edit, including an over-long
				// one, which restorePassword then cuts down. That setText runs this watcher again
				// with the shorter text, so pwdLight and the button are recomputed.
				correctFormat = s.toString();
				if (s.toString().length() >= 6) {
					pwdLight = true;
				} else {
					pwdLight = false;
				}

				if (mobileLight && pwdLight) {
					enableClick();
				} else {
					disableClick();
				}
			}

			private void restorePassword() {
				// Keeps the first 20 characters. For example, 23 characters become substring(0, 20)
				// with the cursor at 20. correctFormat must not be empty here.
				int selectionIndex = Math.min(correctFormat.length() - 1, 20);
				etPasswd.setText(correctFormat.substring(0, selectionIndex));
				etPasswd.setSelection(selectionIndex);
			}
		});
	}

	@Override
	public void showMyLoadingDialog() {
		dialogFragment.showImmersive(this);
	}

	@Override
	public void dismissMyLoadingDialog() {
		dialogFragment.dismiss();
	}

	@Override
	public void showMessage(String message) {
		showToastMsg(message);
	}

	@Override
	public void disMessage() {
	}

	@Override
	public void showMyToastMsg(int resId) {
		showToastMsg(resId);
	}

	/**
	 * Forwards the number and password captured in next, plus isHomeActivity, under the keys
	 * phone-number, user-password and is-home-activity. This activity is then finished through
	 * AppManager and the login state is set to false.
	 */
	@Override
	public void onSuccess() {
		Intent intent = new Intent(this, VerifyActivity.class);
		intent.putExtra("phone-number", phoneNumber);
		intent.putExtra("user-password", password);
		intent.putExtra("is-home-activity", isHomeActivity);
		startActivity(intent);
		AppManager.getInstance().finishActivity(this);
		PreferencesUtils.setLoginState(false);
	}

	@Override
	public void showErrorDialog() {
		
	}

	/**
	 * Both edit texts share this listener. The switch swaps each field's background between the
	 * focus and unfocus drawables.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.et_password:
			if (hasFocus) {
				etPasswd.setBackgroundResource(R.drawable.bg_et_login_focus);
			} else {
				etPasswd.setBackgroundResource(R.drawable.bg_et_login_unfocus);
			}
			break;
		case R.id.et_phone_number:
			if (hasFocus) {
				etPhoneNumber.setBackgroundResource(R.drawable.bg_et_login_focus);
			} else {
				etPhoneNumber.setBackgroundResource(R.drawable.bg_et_login_unfocus);
			}
			break;
		}
	}
	
	/**
	 * enableClick and disableClick change clickability, text colour and background together, so
	 * the button's look matches whether it responds.
	 */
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
