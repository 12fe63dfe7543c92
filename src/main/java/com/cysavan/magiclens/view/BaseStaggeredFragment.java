package com.cysavan.magiclens.view;

import android.os.Bundle;

import com.cysavan.magiclens.presenter.StaggeredPresenter;

import org.normelor.lib.base.BaseFragment;

/**
 * 层叠式列表Fragment基类
 */
public abstract class BaseStaggeredFragment<V, T extends StaggeredPresenter<V>> extends BaseFragment {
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
