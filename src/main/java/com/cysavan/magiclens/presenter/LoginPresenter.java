/*
 * Base class for login presenters that adds a login interactor field to the common view handling.
 */
package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.interator.LoginInteractorImpl;

/**
 * Login的Presenter
 */
public abstract class LoginPresenter <T> extends CommonPresenter <T>{
    protected LoginInteractorImpl loginInteractor;
}
