/*
 * First step of password recovery: the user enters a phone number, requests an SMS code and
 * submits it for checking before moving to ResetPasswdActivity. Views and handlers are bound by
 * Butter Knife annotations, so findViewsById and initListener stay empty; initValue registers an
 * SMSReceiver built with the code field for the SMS_RECEIVED broadcast, and onDestroy unregisters
 * it and cancels any running countdown. Two text-change handlers keep flags that together enable
 * the next button, a successful code request starts a 60-second countdown on the get-code text,
 * and a successful check passes phone, code and server token to the reset screen.
 */
package com.cysavan.magiclens.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.base.BaseActivity;
import com.cysavan.magiclens.receiver.SMSReceiver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.util.AppManager;
import org.normelor.lib.util.DateUtil;
import org.normelor.lib.util.LogUtil;
import org.normelor.lib.util.MatcherUtil;
import org.normelor.lib.util.MyCountDownTimer;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswdActivity extends BaseActivity {

    @Bind(R.id.tv_main_title)
    TextView tvTitle;
    @Bind(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    @Bind(R.id.et_phone_number)
    EditText etPhoneNumber;
    @Bind(R.id.btn_next)
    Button btnNext;
    @Bind(R.id.et_verify_code)
    EditText etVerifyCode;


    /**
     * Shared source for the numeric part of the verify request's nonce.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    /**
     * Rebuilt on each verify request.
     */
    private Map<String, String> params;

    private SMSReceiver smsReceiver;

    private boolean isCounting;
    //获取验证码倒计时
    private MyCount mCount;

    /**
     * True while the phone field holds exactly 13 characters, spaces included.
     */
    private boolean mobileLight;
    /**
     * True while the code field holds exactly 6 characters.
     */
    private boolean verifyCodeLight;

    @Override
    public int contentView() {
        return R.layout.activity_forget_passwd;
    }

    @Override
    public void initView() {
        tvTitle.setText("忘记密码");
        // The next button starts unclickable; only the two text handlers turn it on again, once
        // both flags are true.
        btnNext.setText("下一步");
        //下一步
        btnNext.setClickable(false);
    }

    @Override
    public void findViewsById() {

    }

    @Override
    public void initValue() {
        isCounting = true;

        // The receiver is handed the code field it works with.
        smsReceiver = new SMSReceiver(etVerifyCode);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Registered here and unregistered in onDestroy; these two calls have to stay paired.
        registerReceiver(smsReceiver, filter);
    }

    @Override
    public void initListener() {

    }

    @OnTextChanged(R.id.et_phone_number)
    public void phoneNumberChangedEvent(CharSequence str) {
        // Length is counted before whitespace is stripped, so spaces typed between digit groups
        // count toward the 13.
        if (str.toString().length() == 13) {
            mobileLight = true;
        } else {
            mobileLight = false;
        }

        // Re-evaluated on every edit, so shortening either field disables next again.
        if (mobileLight && verifyCodeLight) {
            enableClick();
        } else {
            disableClick();
        }

    }

    @OnTextChanged(R.id.et_verify_code)
    public void verifyCodeChangedEvent(CharSequence str) {
        if (str.toString().length() == 6) {
            verifyCodeLight = true;
        } else {
            verifyCodeLight = false;
        }

        // Same combined check as the phone handler, so the order the fields are filled in does not
        // matter.
        if ( mobileLight && verifyCodeLight) {
            enableClick();
        } else {
            disableClick();
        }

    }

    @OnClick({R.id.iv_back_btn, R.id.tv_get_code, R.id.btn_next})
    public void clickEvent(View view) {
        // Every whitespace character is removed, so spaced input reaches validation and the server
        // as bare digits.
        String phoneNumber = etPhoneNumber.getText().toString().replaceAll("\\s*", "");
        String verifyCode = etVerifyCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_back_btn:
                finish();
                break;

            case R.id.tv_get_code:
                // The stripped number must pass MatcherUtil.isMobile before any code request is
                // sent.
                if (!MatcherUtil.isMobile(phoneNumber)) {
                    showToastMsg(R.string.error_phone_no);
                } else {
                    sendVerifyCode(phoneNumber.replaceAll("\\s*", ""));
                }
                break;

            case R.id.btn_next:
                // Next validates again even though it is enabled only by the length flags, since
                // those count spaces and do not check format.
                if (!MatcherUtil.isMobile(phoneNumber)) {
                    showToastMsg(R.string.error_phone_no);
                } else if (verifyCode.isEmpty()) {
                    showToastMsg("验证码不能为空");
                } else {
                    verifyVerifyCode(phoneNumber, verifyCode);
                }
                break;

            default:
                break;
        }
    }

    //验证验证码是否正确
    private void verifyVerifyCode(final String mobile, final String code) {
        params = new HashMap<String, String>();

        // Whole epoch seconds, for example 1,700,000,000,500 ms gives "1700000000".
        long currTime = System.currentTimeMillis();
        int time = (int) (currTime / 1000);
        String timestamp = String.valueOf(time);
        String nonce = "abc" + NONCE_RANDOM.nextInt(Integer.MAX_VALUE);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        params.put("mobile", mobile);
        params.put("code", code);

        aq.ajax("https://api.app.example/v1/api/verifyResetPwdCode", params, JSONObject.class,
                new AjaxCallback() {
                    @Override
                    public void callback(String url, Object object, AjaxStatus status) {
                        handleResponse(url, (JSONObject) object, status);
                    }

                    public void handleResponse(String url, JSONObject object, AjaxStatus status) {
                        LogUtil.d("status --> " + status.getCode());
                        // Verification proceeds only with the success HTTP status and a JSON body.
                        if (status.getCode() == STATUS_CODE_SUCCESS && object != null) {
                            try {
                                retCode = object.getInt("retCode");
                                if (retCode == RET_CODE_SUCCESS) {
                                    // The server's token is forwarded with the phone number and
                                    // code to the reset screen.
                                    String token = object.getString("token");
                                    Intent intent = new Intent(ForgetPasswdActivity.this, ResetPasswdActivity.class);
                                    intent.putExtra("phone-number", mobile);
                                    intent.putExtra("verify-code", code);
                                    intent.putExtra("verify-token", token);
                                    // This screen registers itself with AppManager and stays open
                                    // under the reset screen instead of finishing.
                                    AppManager.getInstance().addActivity(ForgetPasswdActivity.this);
                                    startActivity(intent);

                                } else {
                                    showToastMsg(object.getString("comment"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToastMsg(R.string.error_network);
                        }
                        dialogFragment.dismiss();
                    }
                });

        dialogFragment.showImmersive(this);
    }

    //发验证码
    private void sendVerifyCode(String phoneNumber) {
        // The number goes in the query string with a trailing "&", and no timestamp or nonce is
        // sent with this request.
        aq.ajax("https://api.app.example/v1/api/getMobileResetPwdCode?mobile="
                        + phoneNumber + "&", JSONObject.class,
                new AjaxCallback() {

                    @Override
                    public void callback(String url, Object object, AjaxStatus status) {
                        handleResponse(url, (JSONObject) object, status);
                    }

                    public void handleResponse(String url, JSONObject object, AjaxStatus status) {
                        LogUtil.d("status --> " + status.getCode());
                        // Unlike verification, the HTTP status is not checked: any parsed JSON
                        // body is acted on.
                        if (object != null) {
                            try {
                                retCode = object.getInt("retCode");
                                if (retCode == RET_CODE_SUCCESS) {
                                    // The countdown starts only after the server accepts the code
                                    // request.
                                    setCountDown();
                                } else {
                                    showToastMsg(object.getString("comment"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToastMsg(R.string.error_network);
                        }
                        dialogFragment.dismiss();
                    }
                });

        dialogFragment.showImmersive(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(smsReceiver);
        // mCount stays null until a code request succeeds, hence the check.
        if (mCount != null) {
            mCount.cancel();
        }
    }

    private void setCountDown() {
        // 60 * 1000 = 60000 ms, a one-minute lock on requesting another code.
        mCount = new MyCount(60 * 1000);
        mCount.start();
        tvGetCode.setTextColor(getResources().getColor(R.color.black));
        // Get-code stays unclickable until MyCount.onFinish restores it.
        tvGetCode.setClickable(false);
    }

    /**
     * Restores clickability and relabels the control; the color set when the countdown began
     * stays.
     */
    private void setGetCodeText() {
        tvGetCode.setText("重新获取");
        tvGetCode.setClickable(true);
    }

    /**
     * Clickable state, text color and background change together so the button's look follows
     * whether it works.
     */
    private void enableClick() {
        btnNext.setClickable(true);
        btnNext.setTextColor(getResources().getColor(R.color.text_black));
        btnNext.setBackgroundResource(R.drawable.bg_btn_next);
    }

    private void disableClick() {
        btnNext.setClickable(false);
        btnNext.setTextColor(getResources().getColor(R.color.text_grey));
        btnNext.setBackgroundResource(R.drawable.bg_btn_next_disabled);
    }

    /**
     * Inner, non-static class so the timer callbacks can update tvGetCode and the activity's
     * flags.
     */
    class MyCount extends MyCountDownTimer {

        public MyCount(long millisInFuture) {
            super(millisInFuture);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick replaces the get-code label with the remaining time formatted by DateUtil.
            tvGetCode.setText(DateUtil.formatDuration(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // The countdown ended, so the user may request a new code.
            isCounting = false;
            setGetCodeText();
        }
    }
}
