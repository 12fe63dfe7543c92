/*
 * Generic base of collection fragments: a subclass supplies its presenter through createPresenter,
 * and onCreate creates it once and hands it this fragment as the view V, so mPresenter is ready
 * for later lifecycle hooks.
 */
package com.cysavan.magiclens.view;

import android.app.Activity;
import android.os.Bundle;

import com.cysavan.magiclens.presenter.MyCollectionPresenter;

import org.normelor.lib.base.BaseFragment;

/**
 * 我的收藏Fragment基类
 */
public abstract class BaseCollectionFragment<V, T extends MyCollectionPresenter<V>> extends BaseFragment {
    protected T mPresenter;

    public BaseCollectionFragment() {
    }

    public BaseCollectionFragment(Activity activity) {
        super(activity);
    }

    /**
     * The presenter is created and given this view before BaseFragment.onActivityCreated runs the
     * findViewsById/initListener/initValue hooks.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // The cast is unchecked because V is erased, so nothing checks here that the subclass
        // really implements V.
        mPresenter.setView((V) this);
    }

    /**
     * Presenter工厂
     */
    protected abstract T createPresenter();
}
