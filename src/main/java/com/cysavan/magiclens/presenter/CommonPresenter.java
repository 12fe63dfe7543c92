/*
 * Holds the view behind a weak reference, so this field alone does not keep the view alive. Also
 * holds slots for the host fragment, activity and page view, which subclasses fill.
 */
package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.activity.base.BaseUnityActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.normelor.lib.base.AssemblyPageView;
import org.normelor.lib.base.BaseFragment;

/**
 * 通常情况下的Presenter
 */
public abstract class CommonPresenter <T>{
    protected Reference<T> view;
    protected BaseFragment fragment;
    protected BaseUnityActivity activity;
    protected AssemblyPageView pageView;

    public void setView(T view) {
        this.view = new WeakReference<T>(view);
    }

    /**
     * Dereferences the field directly, so a call before setView or after clearView throws. Once
     * the view has been collected, it returns null.
     */
    public T getView() {
        return  view.get();
    }


    public void clearView(){
        if(view != null){
            view.clear();
            view = null;
        }
    }

    public BaseFragment getFragment(){
        return fragment;
    }

}
