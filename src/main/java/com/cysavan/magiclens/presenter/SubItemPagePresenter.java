package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.interator.MyCollectionInteratorImpl;
import com.cysavan.magiclens.model.OperateDBModelImpl;

public abstract class SubItemPagePresenter <T> extends CommonPresenter<T>{

	/**
	 * Subclasses set both fields; this base never assigns them.
	 */
	protected MyCollectionInteratorImpl collectionInteractor;
	protected OperateDBModelImpl dbModel;

}
