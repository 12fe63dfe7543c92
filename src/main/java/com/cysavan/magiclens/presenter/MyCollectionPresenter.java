/*
 * Base class for collection presenters that holds a network interactor and a database model for
 * cached data.
 */
package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.interator.MyCollectionInterator;
import com.cysavan.magiclens.model.OperateDBModel;

/**
 * 我的-我的收藏 Presenter 主框架
 */
public abstract class MyCollectionPresenter <T> extends CommonPresenter<T>{

    protected MyCollectionInterator interactor;
    protected OperateDBModel dbModel;

}
