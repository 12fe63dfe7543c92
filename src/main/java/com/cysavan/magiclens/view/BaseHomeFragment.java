package com.cysavan.magiclens.view;

import android.os.Bundle;

import com.cysavan.magiclens.presenter.HomePresenter;

import org.normelor.lib.base.BaseFragment;

/**
 * 首页Fragment基类
 */
public abstract class BaseHomeFragment<V, T extends HomePresenter<V>> extends BaseFragment {
    protected T mPresenter;

    /**
     * The presenter is created and given this view before BaseFragment.onActivityCreated runs the
     * findViewsById/initListener/initValue hooks.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        mPresenter.setView((V) this);
    }

    /**
     * Presenter工厂
     */
    protected abstract T createPresenter();
}
