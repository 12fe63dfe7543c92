/*
 * Checks the phone number and password, shows a loading dialog and hands valid credentials to a
 * login interactor. The dialog is closed on completion or on either kind of login failure.
 */
package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.interator.LoginInteractor;
import com.cysavan.magiclens.interator.LoginInteractorImpl;
import com.cysavan.magiclens.view.LoginView;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.util.MatcherUtil;

public class LoginPresenterImpl extends LoginPresenter<LoginView>
                                implements LoginInteractor.OnLoginFinishedListener {
    public LoginPresenterImpl(){
        loginInteractor = new LoginInteractorImpl();
    }

    /**
     * Does nothing. Empty or badly formed input is already reported by login before any request is
     * sent.
     */
    @Override
    public void onUsernameError() {
    }

    @Override
    public void onPasswordError() {
    }

    @Override
    public void onLoginFailure(String error) {
        getView().showMessage(error);
        getView().dismissMyLoadingDialog();
    }

    @Override
    public void onLoginFailure(int res) {
        getView().showMyToastMsg(res);
        getView().dismissMyLoadingDialog();
    }

    @Override
    public void onLoginComplete() {
        getView().dismissMyLoadingDialog();
        getView().loginComplete();
    }

    /**
     * The checks run in order and stop at the first problem. An empty username or password gives
     * the same generic message, and a username that is not a phone number gets its own message.
     * Only input that passes all three checks opens the loading dialog, which the failure and
     * completion callbacks close.
     */
    public void login(String username, String password, AndQuery aQuery){
        if(username.isEmpty()){
            getView().showMyToastMsg(R.string.error_phone_or_password);
        }else if(password.isEmpty()){
            getView().showMyToastMsg(R.string.error_phone_or_password);
        }else if(!MatcherUtil.isPhoneNumber(username)){
            getView().showMyToastMsg(R.string.error_phone_no);
        }else{
            getView().showMyLoadingDialog();
            loginInteractor.login(username,password, aQuery, this);
        }
    }
}
