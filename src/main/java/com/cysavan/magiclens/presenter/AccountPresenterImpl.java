/*
 * Validates nickname and email input from an account view, passes valid values to an account
 * interactor, and sends the interactor's success or failure callbacks back to the view. The
 * presenter registers itself as both listener types, so each save's result comes back through the
 * on... methods here. Every path reads the view through getView, so setView must be called before
 * any save.
 */
package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.interator.AccountInterator;
import com.cysavan.magiclens.interator.AccountInteratorImpl;
import com.cysavan.magiclens.view.AccountView;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.util.MatcherUtil;

/**
 * 账号Presenter
 */
public class AccountPresenterImpl extends AccountPresenter<AccountView>
                                 implements AccountInterator.OnAccountEmailSaveListener, AccountInterator.OnAccountInfoSaveListener {
    public AccountPresenterImpl(){
        accountInteractor = new AccountInteratorImpl();
    }

    @Override
    public void onInfoSaveSuccessfully() {
        getView().onAccountInfoSave();
    }

    @Override
    public void onInfoSaveFailure(String error) {
        getView().showMessage(error);
        getView().onAccountInfoSaveFailure();
    }

    @Override
    public void onInfoSaveFailure(int res) {
        getView().showMyToastMsg(res);
        getView().onAccountInfoSaveFailure();
    }

    @Override
    public void onEmailSaveSuccessfully() {
        getView().onAccountEmailSave();
    }

    @Override
    public void onEmailSaveFailure(String error) {
        getView().showMessage(error);
    }

    @Override
    public void onEmailSaveFailure(int res) {
        getView().showMyToastMsg(res);
    }

    /**
     * An empty nickname counts as nothing to change. The view is told the save succeeded and no
     * request is made.
     */
    public void saveAccountInfo(AndQuery andQuery, String nickname){
        if(nickname.isEmpty()){
            getView().onAccountInfoSave();
        }else{
            accountInteractor.saveInformation(andQuery, nickname, this);
        }
    }

    /**
     * An empty email is reported as saved without a request. A non-empty value that fails the
     * email pattern gets a message and a failure callback and never reaches the interactor.
     */
    public void saveAccountEmail(AndQuery andQuery, String email){
        if(email.isEmpty()){
            getView().onAccountEmailSave();
        }else if(!MatcherUtil.isEmail(email)){
            getView().showMessage("邮箱格式不正确");
            getView().onAccountEmailSaveFailure();
        }else{
            accountInteractor.saveEmail(andQuery, email, this);
        }
    }
}
