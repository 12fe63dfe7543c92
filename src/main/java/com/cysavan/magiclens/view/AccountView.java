/*
 * Callbacks for the account screen: a text or resource message, and the success or failure of
 * saving the account info and of saving the email.
 */
package com.cysavan.magiclens.view;

/**
 * 账号View
 */
public interface AccountView {
    void showMessage(String msg);

    void showMyToastMsg(int resId);

    void onAccountInfoSave();

    void onAccountInfoSaveFailure();

    void onAccountEmailSave();

    void onAccountEmailSaveFailure();
}
