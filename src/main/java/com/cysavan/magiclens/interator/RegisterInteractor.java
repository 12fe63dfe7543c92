/*
 * Declares the registration call and its listener, whose failure overloads take either a server
 * message or a string resource id.
 */
package com.cysavan.magiclens.interator;

import org.normelor.lib.aquery.AndQuery;

public interface RegisterInteractor extends CommonInterator {
    interface OnRegisterFinishedListener{
        void onSuccess();
        void onRequestFailure(String message);
        void onRequestFailure(int messageId);
    }

    void register(String username, String password, AndQuery aq, OnRegisterFinishedListener listener);
}
