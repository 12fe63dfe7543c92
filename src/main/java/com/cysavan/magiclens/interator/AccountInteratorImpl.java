/*
 * Saves the user's nickname or email on the server for the user id held in PreferencesUtils. On
 * success it copies the new value into PreferencesUtils before notifying the listener. Each method
 * builds a fresh parameter map with the value plus a timestamp and nonce, then sends it through
 * the caller's AndQuery. The callback decides the outcome from the HTTP status, the body and its
 * retCode.
 */
package com.cysavan.magiclens.interator;

import com.cysavan.magiclens.R;

import java.util.HashMap;
import java.util.Map;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.util.PreferencesUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountInteratorImpl implements AccountInterator {

    /**
     * This field is replaced with a new map on every call, so a request never carries keys left
     * over from the previous one.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * The nickname reaches PreferencesUtils before onInfoSaveSuccessfully runs, so the listener
     * can read the new value back from there.
     */
    @Override
    public void saveInformation(AndQuery aq, final String nickName, final OnAccountInfoSaveListener listener) {
        // The URL embeds the stored user id, so this call depends on login having saved that id
        // first.
        String URL_USER_INFO_SAVE = "https://api.app.example/v1/api" + "/user" + "/" + PreferencesUtils.getUserId() + "/setUserInfo";

        params = new HashMap<>();
        params.put("nickName", nickName);
        long time = System.currentTimeMillis();
        //时间戳
        String timestamp = String.valueOf((int) (time / 1000));
        //随机字符串
        String nonce = "abc" + (time - (int) (time / 1000) * 1000);

        // The timestamp is epoch seconds, and the nonce is "abc" followed by a number computed
        // from the same clock reading.
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        aq.ajax(URL_USER_INFO_SAVE, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // HTTP 200 with a body and retCode 0 counts as saved. A non-zero retCode passes
                // the server's comment, and a non-200 status or missing body passes the network
                // error string. A body lacking retCode or comment only prints the stack trace and
                // calls no listener method.
                if (status.getCode() == STATUS_CODE_SUCCESS && object != null) {
                    try {
                        int retCode = object.getInt(RET_CODE);
                        if (retCode == RET_CODE_SUCCESS) {
                            PreferencesUtils.setNickName(nickName);
                            listener.onInfoSaveSuccessfully();
                        } else {
                            listener.onInfoSaveFailure(object.getString(COMMENT));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onInfoSaveFailure(R.string.abnormal_network);
                }
            }
        });
    }

    /**
     * Follows the same flow as saveInformation, but sends the email field to the setEmail path and
     * stores the address with PreferencesUtils.setEmail on success.
     */
    @Override
    public void saveEmail(AndQuery aq, final String emailNum,final OnAccountEmailSaveListener listener) {
        String URL_USER_EMAIL_SAVE = "https://api.app.example/v1/api" + "/user" + "/" + PreferencesUtils.getUserId() + "/setEmail";

        params = new HashMap<>();
        params.put("email", emailNum);
        long time = System.currentTimeMillis();
        //时间戳
        String timestamp = String.valueOf((int) (time / 1000));
        //随机字符串
        String nonce = "abc" + (time - (int) (time / 1000) * 1000);

        params.put("timestamp", timestamp);
        params.put("nonce", nonce);

        aq.ajax(URL_USER_EMAIL_SAVE, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                if (status.getCode() == STATUS_CODE_SUCCESS && object != null) {
                    try {
                        int retCode = object.getInt(RET_CODE);
                        if (retCode == RET_CODE_SUCCESS) {
                            PreferencesUtils.setEmail(emailNum);
                            listener.onEmailSaveSuccessfully();
                        } else {
                            listener.onEmailSaveFailure(object.getString(COMMENT));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onEmailSaveFailure(R.string.abnormal_network);
                }
            }
        });
    }
}
