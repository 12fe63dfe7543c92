/*
 * Screen that lets a signed-in user change their password, wiring the confirm, cancel and back
 * controls and the background container through the overridden BaseActivity hooks to one click
 * handler. Confirm checks that all three fields are filled and that both new entries match, then
 * sends the old and new passwords with a timestamp and nonce to the user's modifyPassword
 * endpoint. A progress dialog is shown right after the request is queued and dismissed by the
 * callback, which closes the screen on success or toasts the server's comment or a network error
 * otherwise.
 */
package com.cysavan.magiclens.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.base.BaseActivity;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.PreferencesUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * One shared SecureRandom supplies the numeric part of every request nonce built by this
     * screen.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    private Map<String, String> mMap;
    private Button btnConfirm, btnCancel, btnBack;
    private ImageView ivBackBtn;
    private EditText etOldPwd, etNewPwd, etNewPwdCnf;
    private RelativeLayout rlContainer;

    @Override
    public int contentView() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initView() {

    }

    @Override
    public void findViewsById() {
        btnConfirm = findButton(R.id.btn_change_confirm);
        btnCancel = findButton(R.id.btn_cancel);
        btnBack = findButton(R.id.btn_back);
        ivBackBtn = findImageView(R.id.iv_back_btn);
        etNewPwd = findEditText(R.id.et_enter_new_pwd);
        etOldPwd  = findEditText(R.id.et_enter_old_pwd);
        etNewPwdCnf = findEditText(R.id.et_enter_new_pwd_confirm);
        rlContainer = (RelativeLayout) findViewById(R.id.rl_container);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void initListener() {
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        ivBackBtn.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        rlContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three fields are read and trimmed on every click, back and container taps included,
        // so leading or trailing spaces never reach the server.
        String pwdOld = etOldPwd.getText().toString().trim();
        String pwdNew = etNewPwd.getText().toString().trim();
        String pwdNewCnf = etNewPwdCnf.getText().toString().trim();

        switch(v.getId()) {
            case R.id.iv_back_btn:
            case R.id.btn_cancel:
            case R.id.btn_back:
                finish();
                break;
            // Tapping the empty background container dismisses the soft keyboard.
            case R.id.rl_container:
                AppUtil.hideKeyboard(this);
                break;
            case R.id.btn_change_confirm:
                // Any blank field makes confirm do nothing, with no toast.
                if (pwdOld.isEmpty() || pwdNew.isEmpty() | pwdNewCnf.isEmpty()) {
                    return;
                }
                // Both new entries must match exactly after trimming, otherwise a toast is shown
                // and no request is made.
                if (!pwdNew.equals(pwdNewCnf)) {
                    showToastMsg("两次输入的新密码不相同");
                    return;
                }
                modityPasswd(pwdOld, pwdNew, pwdNewCnf);
                break;
            default:
                break;
        }
    }

    private void modityPasswd(String pwdOld, String pwdNew, String pwdNewCnf) {
        mMap = new HashMap<String, String>();
        long currTime = System.currentTimeMillis();
        // Milliseconds are divided down to whole epoch seconds before the int cast, so
        // 1,700,000,000,123 ms becomes the timestamp "1700000000".
        int time = (int) (currTime/1000);
        String timestamp = String.valueOf(time);
        // The nonce is "abc" followed by a value from 0 to 2147483646, since nextInt excludes its
        // bound.
        String nonce = "abc" + NONCE_RANDOM.nextInt(Integer.MAX_VALUE);

        mMap.put("timestamp", timestamp);
        mMap.put("nonce", nonce);

        mMap.put("newpassword", pwdNew);
        mMap.put("oldpassword", pwdOld);

        // The endpoint path carries the user id stored in preferences, and the map's four entries
        // go as request parameters.
        aq.ajax("https://api.app.example/v1/api/user/" + PreferencesUtils.getUserId()+"/modifyPassword", mMap, JSONObject.class, new AjaxCallback(){
            @Override
            public void callback(String url, Object object, AjaxStatus status) {
                handleResponse(url, (JSONObject) object, status);
            }

            public void handleResponse(String url, JSONObject object, AjaxStatus status) {
                int statusCode = status.getCode();
                try {
                // The change counts as done only when the HTTP status matches STATUS_CODE_SUCCESS,
                // a JSON body came back, and its retCode equals RET_CODE_SUCCESS.
                if(statusCode==STATUS_CODE_SUCCESS && object!=null) {
                    retCode = object.getInt("retCode");
                    if (retCode == RET_CODE_SUCCESS) {
                        showToastMsg("修改成功");
                        finish();
                    } else {
                        showToastMsg(object.getString("comment"));
                    }
                } else {
                    showToastMsg(R.string.abnormal_network);
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToastMsg(R.string.abnormal_network);
                }
                // Dismissal runs after every branch, including a caught JSON error, so the dialog
                // opened below never stays up.
                dialogFragment.dismiss();
            }
        });
        // The dialog is opened after the request is queued; the callback above is what closes it.
        dialogFragment.showImmersive(this);
    }
}
