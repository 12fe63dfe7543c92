package com.cysavan.magiclens.view;

import android.os.Bundle;

import com.cysavan.magiclens.activity.base.BaseActivity;
import com.cysavan.magiclens.presenter.LoginPresenter;

/**
 * 登录Activity基类
 */
public abstract class BaseLoginActivity<V, T extends LoginPresenter<V>> extends BaseActivity {
    protected T mPresenter;

    /**
     * The presenter is created and given this view before BaseActivity.onCreate runs the
     * findViewsById/initView/initListener/initValue hooks.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        mPresenter.setView((V) this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Presenter工厂
     */
    protected abstract T createPresenter();
}
