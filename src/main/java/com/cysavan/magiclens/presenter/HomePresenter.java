/*
 * Base class for home-screen presenters that adds a home interactor field to the common view
 * handling.
 */
package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.interator.HomeInteratorImpl;

/**
 * HomePresenter
 */
public abstract class HomePresenter <T> extends CommonPresenter <T>{
    protected HomeInteratorImpl homeInteractor;
}
