/*
 * Callbacks for the registration screen: the loading dialog, messages, success, and an error
 * dialog.
 */
package com.cysavan.magiclens.view;

/**
 * 注册View
 */
public interface RegisterView {
    void showMyLoadingDialog();

    void dismissMyLoadingDialog();

    void showMessage(String msg);

    void disMessage();

    void showMyToastMsg(int resId);

    void onSuccess();

    void showErrorDialog();
}
