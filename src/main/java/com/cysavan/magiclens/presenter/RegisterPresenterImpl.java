/*
 * Validates registration input and shows a loading dialog while the register interactor makes its
 * request. The dialog is closed on the interactor's success callback or on either kind of failure.
 */
package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.interator.RegisterInteractor;
import com.cysavan.magiclens.view.RegisterView;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.util.MatcherUtil;

/**
 * RegisterPresenter 实现类
 */
public class RegisterPresenterImpl extends RegisterPresenter<RegisterView> implements RegisterInteractor.OnRegisterFinishedListener {
    public RegisterPresenterImpl(){
        interactor = new RegisterInteractorImpl();
    }

    @Override
    public void onSuccess() {
        getView().dismissMyLoadingDialog();
        getView().onSuccess();
    }

    @Override
    public void onRequestFailure(String error) {
        getView().showMessage(error);
        getView().dismissMyLoadingDialog();
    }

    @Override
    public void onRequestFailure(int res) {
        getView().showMyToastMsg(res);
        getView().dismissMyLoadingDialog();
    }

    /**
     * The checks stop at the first failure. An empty username or password shares one message.
     * After that, the username must match the phone pattern and the password must match the
     * password pattern, each with its own message.
     */
    public void register(String username, String password, AndQuery aQuery){
        if(username.isEmpty()){
            getView().showMyToastMsg(R.string.error_phone_or_password);
        }else if(password.isEmpty()){
            getView().showMyToastMsg(R.string.error_phone_or_password);
        }else if(!MatcherUtil.isPhoneNumber(username)){
            getView().showMyToastMsg(R.string.error_phone_no);
        }else if(!MatcherUtil.isPassword(password)){
            getView().showMyToastMsg(R.string.error_password_format);
        }else{
            getView().showMyLoadingDialog();
            interactor.register(username,password,aQuery,this);
        }
    }
}
