/*
 * Callbacks for the login screen: the loading dialog, messages, and a signal that login has
 * completed.
 */
package com.cysavan.magiclens.view;

/**
 * 登录View
 */
public interface LoginView {
    void showMyLoadingDialog();

    void dismissMyLoadingDialog();

    void showMessage(String msg);

    void disMessage();

    void showMyToastMsg(int resId);

    void loginComplete();
}
