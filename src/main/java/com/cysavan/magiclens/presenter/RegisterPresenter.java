/*
 * Base class for register presenters that adds a register interactor field to the common view
 * handling.
 */
package com.cysavan.magiclens.presenter;

/**
 * RegisterPresenter
 */
public abstract class RegisterPresenter <T> extends CommonPresenter <T> {
    protected RegisterInteractorImpl interactor;
}
