/*
 * Drives the login screen: it reads the mobile number and password fields, routes taps on cancel,
 * register, login and forgot-password through clickEvent, and hands the login itself to
 * LoginPresenterImpl. A TextWatcher caps the password at 20 characters with a dialog, focus
 * changes swap the field backgrounds, and keyboard show and hide events from the root layout
 * animate the logo, caption and spacer heights. The is-home-activity extra read in initValue
 * decides, on cancel, back, registration and successful login, whether MainFragmentActivity is
 * started and the home flag in preferences is cleared. The private login and register methods also
 * call the server directly and store the session in preferences.
 */
package com.cysavan.magiclens.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.StaticValue;
import com.cysavan.magiclens.presenter.LoginPresenterImpl;
import com.cysavan.magiclens.view.BaseLoginActivity;
import com.cysavan.magiclens.view.LoginView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.util.AppManager;
import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.DialogFragmentUtil;
import org.normelor.lib.util.DialogUtil;
import org.normelor.lib.util.LogUtil;
import org.normelor.lib.util.PreferencesUtils;
import org.normelor.lib.widget.InputMethodRelativeLayout;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseLoginActivity<LoginView, LoginPresenterImpl>
        implements View.OnFocusChangeListener, LoginView, InputMethodRelativeLayout.OnSizeChangedListenner {

    @Bind(R.id.et_phone_no) EditText etMobile;
    @Bind(R.id.et_pwd) EditText etPasswd;
    @Bind(R.id.iv_icon) ImageView ivIcon;
    @Bind(R.id.iv_text) ImageView ivText;
    @Bind(R.id.place_holder) View holder;
    @Bind(R.id.ll_left_cancel) LinearLayout llLeftCancel;
    @Bind(R.id.root_layout) InputMethodRelativeLayout rootLayout;
    @Bind(R.id.btn_login) Button btnLogin;
    @Bind(R.id.btn_register) Button btnRegister;
    @Bind(R.id.tv_forget_pwd) TextView tvForgetPwd;

    /**
     * Request parameters, rebuilt by login on each call.
     */
    private Map<String, String> params;
    /**
     * True when the launching intent set is-home-activity; it selects the extra navigation in
     * cancel, back, login success and registration.
     */
    private boolean isHomeActivity = false;
    protected String correctFormat;

    /**
     * Holds the over-length password dialog, so the OK button's listener can dismiss it.
     */
    private DialogFragmentUtil fDialog;

    @Override
    public int contentView() {
        // The view binder looks up its IDs in this layout, so the two must stay in step.
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
    }

    @Override
    public void findViewsById() {

    }

    @Override
    public void initValue() {
        // Defaults to false, so a plain launch gets the ordinary back and cancel behaviour.
        isHomeActivity = getIntent().getBooleanExtra("is-home-activity", false);
    }

    @Override
    public void initListener() {
        // The root layout reports keyboard show and hide through onSizeChange.
        rootLayout.setOnSizeChangedListenner(this);
        // Both fields share onFocusChange, which picks the field by view ID.
        etMobile.setOnFocusChangeListener(this);
        etPasswd.setOnFocusChangeListener(this);
        etPasswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // An edit that would take the password past 20 characters shows a dialog, and
                // both OK and cancel trim the text back to 20 characters.
                if (s.length() - count + after > 20) {
                    // s.length() - count + after is the length after the edit: with 19 characters,
                    // typing one (count 0, after 1) gives 20 and shows nothing, while pasting
                    // three gives 22 and opens this single-button dialog.
                    View  fDialogView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.universal_dialog_single_button, null);
                    fDialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before trimming; the cancel path below only
                            // trims, because a cancelled dialog is already closing.
                            fDialog.dismiss();
                            dropLastPasswordChar();
                        }
                    });
                    // DialogUtil returns the shown dialog, and it is stored here so the OK
                    // listener above, which runs later, can reach it.
                    fDialog = DialogUtil.showDialog(fDialogView, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dropLastPasswordChar();
                        }
                    });
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the text after every change, so when the dialog is answered it already
                // holds the extra characters that dropLastPasswordChar removes.
                correctFormat = editable.toString();
            }

            private void dropLastPasswordChar() {
                // Assumes correctFormat has at least one character. For example, 23 characters
                // give selection 20: the text becomes the first 20 and the cursor goes to the end.
                int selection = Math.min(correctFormat.length() - 1, 20);
                // setText runs this watcher again, but the new length is at most 20, so no second
                // dialog opens, and afterTextChanged stores the trimmed text.
                etPasswd.setText(correctFormat.substring(0, selection));
                etPasswd.setSelection(selection);
            }
        });
    }

    /**
     * The view binder attaches this to the four clickable views. Both inputs are read and trimmed
     * before the switch, though only register and login use them.
     */
    @OnClick({R.id.ll_left_cancel, R.id.btn_register, R.id.btn_login, R.id.tv_forget_pwd})
    public void clickEvent(View v) {
        String inputMobile = etMobile.getText().toString().trim();
        
        String inputPasswd = etPasswd.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ll_left_cancel:
                    // The keyboard is hidden before finishing. On a home launch
                    // MainFragmentActivity is started first, so closing this screen leads there.
                    AppUtil.hideSoftInput(this);

                    //从主页启动时，返回后进入MainFragmentActivity
                    if (isHomeActivity){
                        startActivity(MainFragmentActivity.class);
                        PreferencesUtils.setHomeActivityFlag(false);
                    }
                    finish();
                break;

            case R.id.btn_register:
                Intent ir = new Intent(LoginActivity.this, RegisterActivity.class);
                //把手机号带入到下一个页面
                ir.putExtra("phoneNumber", inputMobile);
                // Passes the home-launch flag on together with the trimmed number.
                ir.putExtra("is-home-activity", isHomeActivity);
                startActivity(ir);
                // This screen is closed through AppManager once the register screen has been
                // started.
                AppManager.getInstance().finishActivity(LoginActivity.this);
                break;

            // The presenter gets the number with all whitespace removed, so "12 34 56" becomes
            // "123456", along with the trimmed password and aq.
            case R.id.btn_login:
                //登录
                    mPresenter.login(inputMobile.replaceAll("\\s*", ""), inputPasswd, aq);

                break;
            case R.id.tv_forget_pwd:
                Intent forgetPwdIntent = new Intent(LoginActivity.this, ForgetPasswdActivity.class);
                forgetPwdIntent.putExtra("which-page", 1);
                startActivity(forgetPwdIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 发送密码与账号登录
     *
     * @param mobile
     * @param password
     */
    private void login(final String mobile, String password) {
        // Sends the mobile number and password with a timestamp in seconds and a nonce, shows the
        // loading dialog once the request is handed to aq, and on success stores the session in
        // preferences.
        String resultAPI = "https://api.service.example/v1/api/signin";
        params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        // 时间戳
        long time = System.currentTimeMillis();
        // 精确到秒
        int value = (int) (time / 1000);
        // 字符串
        String timestamp = value + "";
        // The nonce is "abc" plus the millisecond remainder: at time 5123 ms, value is 5,
        // timestamp is "5" and nonce is "abc123".
        String nonce = "abc" + (time - value * 1000L);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        //请求API
        aq.ajax(resultAPI, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                handleLoginResponse(url, json, status);
            }

            public void handleLoginResponse(String url, JSONObject json, AjaxStatus status) {
                LogUtil.log("no more:" + status.getCode());
                // A reply is handled only when the status equals STATUS_CODE_SUCCESS and a JSON
                // body arrived; anything else shows lose_network and closes the dialog.
                if (status.getCode() == STATUS_CODE_SUCCESS && json != null) {
                    try {
                        LogUtil.log("retCode: " + json.optInt("retCode"));
                        int retCode = json.getInt("retCode");
                        //判断服务器返回的code码
                        if (retCode == RET_CODE_SUCCESS) {
                            //登录成功后把token存储SP
                            //此处需要保存过期时间
                            long expire = json.getLong("expire");
                            // expire is in seconds; 3600 stores now plus 3,600,000 ms as an
                            // absolute expiry time.
                            PreferencesUtils.setTokenExpireTime(expire * 1000 + System.currentTimeMillis());

                            String token = json.getString("token");
                            PreferencesUtils.setToken(token);
                            //用户信息
                            JSONObject jsonObject = json.getJSONObject("userInfo");
                            // Each userInfo field is read with a getter that throws when the key
                            // is absent, so one missing field jumps to the catch below after the
                            // earlier values have already been saved.
                            PreferencesUtils.setUserId(jsonObject.getInt("id"));
                            PreferencesUtils.setEmail(jsonObject.getString("email"));
                            PreferencesUtils.setMobileNumber(jsonObject.getString("mobileNumber"));
                            PreferencesUtils.setUsername(jsonObject.getString("username"));
                            PreferencesUtils.setNickName(jsonObject.getString("nickName"));
                            PreferencesUtils.setPhotoUrl(jsonObject.getString("photo"));

                            // 判断是否有头像
                            if (!jsonObject.getString("photo").isEmpty() && getSDPath() != null) {
                                // The file is named with the current millisecond time plus .jpg,
                                // inside the app's package folder under
                                // StaticValue.androidDataPath.
                                final String filePath = getSDPath() + StaticValue.androidDataPath + getPackageName() + File.separator + System.currentTimeMillis() + ".jpg";
                                File file = new File(filePath);
                                aq.download(jsonObject.getString("photo"), file, new AjaxCallback<File>() {
                                    @Override
                                    public void callback(String url, File object, AjaxStatus status) {
                                        handleDownloadResult(url, object, status);
                                    }

                                    // 处理下载完的文件
                                    public void handleDownloadResult(String url, File object, AjaxStatus status) {
                                        LogUtil.log("TAG-file--status --> " + status.getCode());
                                        // A failed download undoes the whole login: every session
                                        // value saved above is reset to empty or zero, and a
                                        // network error is shown.
                                        if (status.getCode() == STATUS_CODE_SUCCESS && object != null) {
                                            PreferencesUtils.setPhotoPath(filePath);
                                            //登录成功跳转到mainactivity 并finish
                                            loginComplete();
                                        } else {
                                            //删除保存的数据
                                            PreferencesUtils.setTokenExpireTime(0L);
                                            PreferencesUtils.setToken("");
                                            PreferencesUtils.setUserId(0);
                                            PreferencesUtils.setEmail("");
                                            PreferencesUtils.setMobileNumber("");
                                            PreferencesUtils.setUsername("");
                                            PreferencesUtils.setNickName("");
                                            PreferencesUtils.setPhotoUrl("");
                                            PreferencesUtils.setPhotoPath("");
                                            showToastMsg(R.string.error_network);
                                        }
                                        // The loading dialog is closed on both download outcomes;
                                        // on success loginComplete has already called finish.
                                        dialogFragment.dismiss();
                                    }
                                });
                            } else {
                                loginComplete();
                            }
                        } else {
                            // A non-success retCode shows the server's comment text and closes the
                            // dialog.
                            showToastMsg(json.getString("comment"));
                            dialogFragment.dismiss();
                        }

                    } catch (JSONException e) {
                        // A JSON error is only printed.
                        e.printStackTrace();
                    }
                } else {
                    showToastMsg(R.string.lose_network);
                    dialogFragment.dismiss();
                }
            }
        });
        // The loading dialog is shown right after the request is handed to aq.
        dialogFragment.showImmersive(LoginActivity.this);
    }

    /**
     * 注册逻辑
     *
     * @param phoneNumber
     * @param password
     */
    private void register(final String phoneNumber, final String password) {
        // Asks the server for a registration code for the number, which goes into the query string
        // as given. On success it opens VerifyActivity with the number, the password and the
        // home-launch flag, closes this screen and clears the home flag.
        String resultAPI = "https://api.service.example/v1/api/getMobileRegCode?mobile=" + phoneNumber + "&";
        aq.ajax(resultAPI, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                handleRegCodeResponse(url, json, status);
            }

            public void handleRegCodeResponse(String url, JSONObject json, AjaxStatus status) {
                LogUtil.log("status --> " + status.getCode());
                if (status.getCode() == STATUS_CODE_SUCCESS && json != null) {
                    try {
                        retCode = json.getInt("retCode");
                        //判断服务器返回的code码
                        if (retCode == RET_CODE_SUCCESS) {
                            //跳转到验证页面
                            Intent mIntent = new Intent(LoginActivity.this, VerifyActivity.class);
                            mIntent.putExtra("phone-number", phoneNumber);
                            mIntent.putExtra("user-password", password);
                            mIntent.putExtra("is-home-activity", isHomeActivity);
                            startActivity(mIntent);
                            AppManager.getInstance().finishActivity(LoginActivity.this);
                            //退出之前把isHomeActivity 置为false
                            PreferencesUtils.setHomeActivityFlag(false);
                        } else {
                            LogUtil.log("retcode不等于0");
                            Toast.makeText(LoginActivity.this, json.getString("comment"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, R.string.lose_network, Toast.LENGTH_SHORT).show();

                }
                // This sits outside the try, so the loading dialog closes on every outcome,
                // including a JSON error.
                dialogFragment.dismiss();
            }
        });
        dialogFragment.showImmersive(LoginActivity.this);
    }

    /**
     * Animates a view's layout height from start to end over 500 ms. The animator counts from 1 to
     * 100, and each frame turns that count into a fraction for IntEvaluator. Going from 300 to
     * 200, a value of 50 gives progress 0.5 and height 250, and the first frame already gives 299
     * rather than 300.
     */
    private void performAnimate(final View view, final int start, final int end) {
        ValueAnimator vAnim = ValueAnimator.ofInt(1, 100);
        vAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                float progress = currentValue / 100.00f;
                int currentHeight = mEvaluator.evaluate(progress, start, end);
                // The height is written straight into the existing layout params, and
                // requestLayout makes the change take effect.
                view.getLayoutParams().height = currentHeight;
                view.requestLayout();
            }
        });
        vAnim.setDuration(500).start();
    }

    @Override
    public void onBackPressed() {
        // 从主页启动时，按返回键走 exitBy2Click
        if (isHomeActivity){
            exitBy2Click();
            //  判断完后，把状态置为false
            PreferencesUtils.setHomeActivityFlag(false);
        } else {
            // A launch without the home extra closes the normal way.
            super.onBackPressed();
        }
    }

    /**
     * Original heights, with -1 meaning not yet measured. Each is captured once, on the first
     * keyboard event, and reused afterwards as the height to restore.
     */
    private int iconHeight = -1;
    private int textHeight = -1;
    private int placeHolder = -1;

    /**
     * When the keyboard shows, the logo goes to 200 px and the spacer and caption collapse to 0;
     * when it hides, each is animated back. The reverse always starts the logo from 200, whatever
     * height it had reached.
     */
    @Override
    public void onSizeChange(boolean shown, int w, int h) {
        LogUtil.log("change? --> " + shown);
        if (iconHeight == -1) {
            iconHeight = ivIcon.getHeight();
        }
        if (textHeight == -1) {
            textHeight = ivText.getHeight();
        }
        if (placeHolder == -1) {
            placeHolder = holder.getHeight();
        }
        if (shown) {
            performAnimate(ivIcon, iconHeight, 200);
            performAnimate(holder, placeHolder, 0);
            performAnimate(ivText, textHeight, 0);
        } else {
            performAnimate(ivIcon, 200, iconHeight);
            performAnimate(holder, 0, placeHolder);
            performAnimate(ivText, 0, textHeight);
        }
    }

    /**
     * 切换全屏显示
     *
     * @param enable
     */
    private void full(boolean enable) {
        // Sets or clears FLAG_FULLSCREEN in the window attributes and adds or clears
        // FLAG_LAYOUT_NO_LIMITS, so in fullscreen the layout may extend past the screen
        // decorations.
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void showMyLoadingDialog() {
        // This and the LoginView callbacks below route to the shared loading dialog and the toast
        // helpers.
        dialogFragment.showImmersive(this);
    }

    @Override
    public void dismissMyLoadingDialog() {
        dialogFragment.dismiss();
    }

    @Override
    public void showMessage(String msg) {
        showToastMsg(msg);
    }

    @Override
    public void disMessage() {
    }

    @Override
    public void showMyToastMsg(int resId) {
        showToastMsg(resId);
    }

    @Override
    protected LoginPresenterImpl createPresenter() {
        return new LoginPresenterImpl();
    }

    /**
     * 登录成功跳转主页面
     */
    @Override
    public void loginComplete() {
        // Shows a success toast. Only on a home launch does it also open MainFragmentActivity and
        // clear the flag. In every case it returns RESULT_OK to the caller before finishing.
        showToastMsg("登录成功");
        if (isHomeActivity) {
            Intent intent=new Intent(this,MainFragmentActivity.class);
            startActivity(intent);
            PreferencesUtils.setHomeActivityFlag(false);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the two input fields register this listener, so any other ID falls through. Each
        // field gets the focus background when it gains focus and the unfocus one when it loses
        // it.
        switch (v.getId()) {
            case R.id.et_phone_no:
                if (hasFocus) {
                    etMobile.setBackgroundResource(R.drawable.bg_et_login_focus);
                } else {
                    etMobile.setBackgroundResource(R.drawable.bg_et_login_unfocus);
                }
                break;
            case R.id.et_pwd:
                if (hasFocus) {
                    etPasswd.setBackgroundResource(R.drawable.bg_et_login_focus);
                } else {
                    etPasswd.setBackgroundResource(R.drawable.bg_et_login_unfocus);
                }
                break;
        }
    }


}
