/*
 * Sends a phone number to a registration-code endpoint and maps the JSON reply to listener
 * callbacks. onSuccess is called only when both the status and retCode equal the success
 * constants. A different retCode passes on the server's comment text. Any other status, a null
 * body or unreadable JSON yields the abnormal-network resource. Only the mobile number goes into
 * the URL.
 */
package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.interator.RegisterInteractor;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.util.LogUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterInteractorImpl implements RegisterInteractor {
    public RegisterInteractorImpl(){

    }

    @Override
    public void register(String username, String password, AndQuery aQuery, final OnRegisterFinishedListener listener) {
        String url = "https://api.service.example/v1/api/getMobileRegCode?" +
                "mobile=" + username + "&";
        aQuery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                LogUtil.log("status --> " + status.getCode());
                // A null body is treated as a network error even when the status is a success.
                if (status.getCode() == STATUS_CODE_SUCCESS && object != null) {
                    try {
                        int retcode = object.getInt("retCode");
                        if (retcode == RET_CODE_SUCCESS) {
                            listener.onSuccess();
                        } else {
                            LogUtil.log("retcode不等于0");
                            // If comment is absent, getString throws, and the catch below reports
                            // a network error instead.
                            listener.onRequestFailure(object.getString("comment"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onRequestFailure(R.string.abnormal_network);
                    }
                } else {
                    listener.onRequestFailure(R.string.abnormal_network);
                }
            }
        });

    }
}
