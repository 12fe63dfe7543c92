/*
 * Signs the user in with mobile and password and stores the returned session and profile in
 * PreferencesUtils. When the profile has a photo and external storage is available, it downloads
 * the photo before declaring success. Outcomes reach the listener as onLoginComplete, or as
 * onLoginFailure carrying either the server comment or the network error string. A failed photo
 * download wipes all stored login data before failure is reported.
 */
package com.cysavan.magiclens.interator;

import android.content.Context;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.presenter.LoginPresenterImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.util.FileUtil;
import org.normelor.lib.util.LogUtil;
import org.normelor.lib.util.PreferencesUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInteractorImpl implements LoginInteractor {

    /**
     * This field is replaced with a new map on every call, so a request never carries keys left
     * over from the previous one.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    public void login(String mobile, String password, final AndQuery aq, final OnLoginFinishedListener listener) {
        String URL_LOGIN = "https://api.app.example/v1/api/signin";

        params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        long time = System.currentTimeMillis();
        //时间戳
        String timestamp = String.valueOf((int) (time / 1000));
        //随机字符串
        String nonce = "abc" + (time - (int) (time / 1000) * 1000);

        // The timestamp is epoch seconds, and the nonce is "abc" followed by a number computed
        // from the same clock reading.
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);

        aq.ajax(URL_LOGIN, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                LogUtil.debug("no more:" + status.getCode());


                // 登陆请求成功
                if (status.getCode() == LoginInteractor.STATUS_CODE_SUCCESS && object != null) {
                    LogUtil.debug(object.toString());
                    try {
                        // 正常操作，记录登陆状态。
                        int retCode = object.getInt("retCode");

                        // The server's expire value is in seconds and becomes an absolute time in
                        // milliseconds. For example, 3600 is stored as the current time plus
                        // 3,600,000. Each field is saved as soon as it is read, so if a later key
                        // such as email is missing, the earlier values stay stored while the catch
                        // reports failure.
                        if (retCode == LoginInteractor.RET_CODE_SUCCESS) {

                            // 登陆成功 过期时间
                            long expire = (1000L * object.getLong("expire") + System
                                    .currentTimeMillis());
                            //保存过期时间
                            PreferencesUtils.setExpireTime(expire);
                            //以下是服务器返回用户信息
                            //token
                            String token = object.getString("token");
                            PreferencesUtils.setToken(token);
                            // userInfo
                            JSONObject userInfo = object.getJSONObject("userInfo");
                            //userId
                            int id = userInfo.getInt("id");
                            // The account calls build their URLs from this stored user id.
                            PreferencesUtils.setUserId(id);
                            // email
                            String email = userInfo.getString("email");
                            PreferencesUtils.setEmail(email);
                            //mobile
                            String mobile = userInfo.getString("mobileNumber");
                            PreferencesUtils.setMobileNumber(mobile);
                            // username
                            String username = userInfo.getString("username");
                            PreferencesUtils.setUsername(username);
                            // nickName
                            String nickName = userInfo.getString("nickName");
                            PreferencesUtils.setNickName(nickName);
                            //photo
                            String photo = userInfo.getString("photo");
                            PreferencesUtils.setPhoto(photo);

                            // The download runs only for a non-empty photo value when FileUtil
                            // returns an external storage path. Otherwise login completes at once
                            // with no local photo path.
                            if (!userInfo.getString("photo").isEmpty() && FileUtil.getExternalStorageDirPath() != null) {
                                // 头像文件名
                                final String fileName = FileUtil.getImagesDirPath((Context) ((LoginPresenterImpl)
                                        listener).getView()) + File.separator + System.currentTimeMillis()
                                        + ".jpg";
                                // The listener must be a LoginPresenterImpl whose getView() is a
                                // Context, because the images directory is found through that
                                // cast. The file name is the current millisecond count plus .jpg,
                                // for example 5123.jpg.
                                final File file = new File(fileName);

                                aq.download(userInfo.getString("photo") + "?", file,
                                        new AjaxCallback<File>() {
                                            public void callback(String url, File file, AjaxStatus status) {
                                                LogUtil.debug("TAG-file--status --> "+ status.getCode());
                                                // Only HTTP 200 with a file counts. The saved path
                                                // is recorded before onLoginComplete runs.
                                                if (status.getCode() == LoginInteractor.STATUS_CODE_SUCCESS
                                                        && file != null) {
                                                    PreferencesUtils.setPhotoPath(fileName);
                                                    listener.onLoginComplete();
                                                } else {
                                                    // A failed download undoes the whole login. Every
                                                    // value stored above, plus the photo path, is reset
                                                    // to empty or zero before failure is reported, so no
                                                    // partial session remains.
                                                    PreferencesUtils.setExpireTime(0L);
                                                    PreferencesUtils.setToken("");
                                                    PreferencesUtils.setUserId(0);
                                                    PreferencesUtils.setEmail("");
                                                    PreferencesUtils.setMobileNumber("");
                                                    PreferencesUtils.setUsername("");
                                                    PreferencesUtils.setNickName("");
                                                    PreferencesUtils.setPhoto("");
                                                    PreferencesUtils.setPhotoPath("");
                                                    listener.onLoginFailure(R.string.abnormal_network);
                                                }
                                            }
                                        });
                            } else {
                                listener.onLoginComplete();
                            }
                        }
                        else {
                            // A non-zero retCode passes the server's comment text to the listener.
                            listener.onLoginFailure(object.getString("comment"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A key missing from the reply or from its userInfo object ends here with
                        // the network error string.
                        listener.onLoginFailure(R.string.abnormal_network);
                    }
                } else {
                    // A non-200 status or an empty body also reports the network error string.
                    listener.onLoginFailure(R.string.abnormal_network);
                }
            }
        });
    }
}
