/*
 * Declares the login call and its listener. It keeps its own copies of the HTTP 200 and retCode 0
 * success values and does not extend CommonInterator.
 */
package com.cysavan.magiclens.interator;

import org.normelor.lib.aquery.AndQuery;

public interface LoginInteractor {

    final int RET_CODE_SUCCESS = 0;
    final int STATUS_CODE_SUCCESS = 200;

    interface OnLoginFinishedListener {
        void onUsernameError();
        void onPasswordError();
        void onLoginComplete();
        void onLoginFailure(String msg);
        void onLoginFailure(int resId);
    }

    void login(String mobile, String password,AndQuery aq,OnLoginFinishedListener listener);

}
