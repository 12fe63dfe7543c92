/*
 * One screen serves two edits picked by the WHICH_PAGE intent extra: changing the nickname, which
 * is the default when the extra is absent, or setting the email. initView reads the mode,
 * initValue sets the title and hint for it, and the click handler rejects a blank entry before
 * building a timestamp and nonce parameter map for the matching user endpoint. Each request opens
 * a progress dialog that its callback dismisses; on success the new value is written to
 * preferences and the screen closes, otherwise the server's comment or a network toast is shown.
 */
package com.cysavan.magiclens.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.base.BaseActivity;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.util.PreferencesUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailAndNicknameActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Shared source for the numeric part of each request nonce.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    private TextView tvMainTitle;
    private Button btnConfirm;
    private EditText etNewParam;
    /**
     * Holds CHANGE_NICKNAME or CHANGE_EMAIL; any other value keeps the layout's own title and hint
     * and makes confirm do nothing.
     */
    private int whichPage;
    private View mRootView;
    private ImageView ivBackBtn;
    private Map<String, String> mMap;

    @Override
    public int contentView() {
        return R.layout.activity_nickname_and_email;
    }

    @Override
    public void initView() {
        mRootView = getWindow().getDecorView();
        // Without the extra, the screen opens in nickname mode.
        whichPage = getIntent().getIntExtra(WHICH_PAGE, CHANGE_NICKNAME);
    }

    @Override
    public void findViewsById() {
        btnConfirm = findButton(R.id.btn_change_confirm);
        etNewParam = findEditText(R.id.et_enter_your_info);
        tvMainTitle = findTextView(R.id.tv_main_title);
        ivBackBtn = findImageView(R.id.iv_back_btn);
    }

    @Override
    public void initValue() {
        // Only the title and hint differ between modes; the same input field and confirm button
        // serve both.
        switch (whichPage) {
            case CHANGE_NICKNAME:
                tvMainTitle.setText("修改昵称");
                etNewParam.setHint("请输入新的昵称");
                break;
            case CHANGE_EMAIL:
                tvMainTitle.setText("我的邮箱");
                etNewParam.setHint("请输入邮箱");
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {
        btnConfirm.setOnClickListener(this);
        ivBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Declared final so the anonymous callbacks can store this exact text in preferences once
        // the server accepts it.
        final String newParam = etNewParam.getText().toString().trim();
        int time;
        switch(v.getId()) {
            case R.id.iv_back_btn:
                finish();

                break;
            case R.id.btn_change_confirm:
                // A blank entry after trimming ends the click silently, with no request and no
                // toast.
                if (newParam.isEmpty()) {
                    return;
                }
                // Email mode puts the address under "email" and calls setEmail.
                if (whichPage==CHANGE_EMAIL) {
                    mMap = new HashMap<String, String>();
                    mMap.put("email", newParam);

                    long currTime = System.currentTimeMillis();
                    // Whole epoch seconds, for example 1,700,000,000,999 ms gives "1700000000".
                    time = (int) (currTime / 1000);
                    String timestamp = String.valueOf(time);
                    // "abc" plus a random value in 0 to 2147483646.
                    String nonce = "abc" + NONCE_RANDOM.nextInt(Integer.MAX_VALUE);

                    mMap.put("timestamp", timestamp);
                    mMap.put("nonce", nonce);

                    // The path is built from the user id stored in preferences.
                    aq.ajax("https://api.app.example/v1/api/user/" + PreferencesUtils.getUserId()+"/setEmail", mMap, JSONObject.class, new AjaxCallback(){
                        @Override
                        public void callback(String url, Object object, AjaxStatus status) {
                            handleResponse(url, (JSONObject) object, status);
                        }

                        public void handleResponse(String url, JSONObject object, AjaxStatus status) {
                            int statusCode = status.getCode();
                            try {
                                // Success needs the HTTP status constant, a non-null JSON body and
                                // a retCode equal to RET_CODE_SUCCESS.
                                if (statusCode == STATUS_CODE_SUCCESS && object != null) {
                                    retCode = object.getInt("retCode");
                                    if (retCode == RET_CODE_SUCCESS) {
                                        // Preferences are updated only after the server confirms,
                                        // so the stored email never gets ahead of the account.
                                        PreferencesUtils.setEmail(newParam);
                                        finish();
                                    } else {
                                        showToastMsg(object.getString("comment"));
                                    }
                                } else {
                                    showToastMsg(R.string.abnormal_network);
                                }
                            } catch (JSONException e){
                            e.printStackTrace();
                            showToastMsg(R.string.abnormal_network);
                        }
                            // Runs on every path, so the dialog opened below is always closed.
                            dialogFragment.dismiss();
                        }
                    });
                    // Shown after the request is queued; the callback dismisses it.
                    dialogFragment.showImmersive(this);
                } else if (whichPage==CHANGE_NICKNAME) {
                    mMap = new HashMap<String, String>();

                    long currTime = System.currentTimeMillis();
                    time = (int) (currTime / 1000);
                    String timestamp = String.valueOf(time);
                    String nonce = "abc" + NONCE_RANDOM.nextInt(Integer.MAX_VALUE);

                    mMap.put("timestamp", timestamp);
                    mMap.put("nonce", nonce);
                    mMap.put("nickName", newParam);

                    aq.ajax("https://api.app.example/v1/api/user/" + PreferencesUtils.getUserId()+"/setUserInfo", mMap, JSONObject.class, new AjaxCallback(){
                        @Override
                        public void callback(String url, Object object, AjaxStatus status) {
                            handleResponse(url, (JSONObject) object, status);
                        }

                        public void handleResponse(String url, JSONObject object, AjaxStatus status) {
                            int statusCode = status.getCode();
                            try {
                                if (statusCode == STATUS_CODE_SUCCESS && object != null) {
                                    // Any non-success retCode keeps the screen open and shows the
                                    // server's comment.
                                    retCode = object.getInt("retCode");
                                    if (retCode == RET_CODE_SUCCESS) {
                                        // Stored locally only after the server accepts the change.
                                        PreferencesUtils.setNickname(newParam);
                                        finish();
                                    } else {
                                        showToastMsg(object.getString("comment"));
                                    }
                                } else {
                                    showToastMsg(R.string.abnormal_network);
                                }
                            } catch (JSONException e){
                                e.printStackTrace();
                                showToastMsg(R.string.abnormal_network);
                            }
                            dialogFragment.dismiss();
                        }
                    });
                    // Shown after queuing and closed by the callback above.
                    dialogFragment.showImmersive(this);
                }
                break;
            default:
                break;
        }
    }

}
