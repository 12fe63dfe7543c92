/*
 * Base class for account presenters that adds an account interactor field to the common view
 * handling.
 */
package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.interator.AccountInterator;

public abstract class AccountPresenter <T> extends CommonPresenter<T>{
    protected AccountInterator accountInteractor;
}
