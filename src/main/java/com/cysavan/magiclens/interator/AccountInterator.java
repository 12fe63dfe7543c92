/*
 * Declares the two account-saving calls. Each reports to its own listener, whose failure overloads
 * take either a server message or a string resource id.
 */
package com.cysavan.magiclens.interator;

import org.normelor.lib.aquery.AndQuery;

public interface AccountInterator extends CommonInterator {

    interface OnAccountInfoSaveListener {
        void onInfoSaveSuccessfully();
        void onInfoSaveFailure(String msg);
        void onInfoSaveFailure(int resId);
    }

    interface OnAccountEmailSaveListener {
        void onEmailSaveSuccessfully();
        void onEmailSaveFailure(String msg);
        void onEmailSaveFailure(int resId);
    }

    void saveInformation(AndQuery aq,String nickName,OnAccountInfoSaveListener listener);
    void saveEmail(AndQuery aq,String emailNum,OnAccountEmailSaveListener listener);
}
