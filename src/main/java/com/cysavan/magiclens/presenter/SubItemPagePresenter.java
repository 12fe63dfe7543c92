/*
 * Defines the contract for sub-item page presenters. Subclasses load a channel's AR case list in a
 * given mode and load one case's details, using the collection interactor and database model held
 * here.
 */
package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.beans.ArCaseListBean;
import com.cysavan.magiclens.interator.MyCollectionInteratorImpl;
import com.cysavan.magiclens.model.OperateDBModelImpl;
import com.cysavan.magiclens.offlinecasehandle.ChannelModel;

import org.normelor.lib.aquery.AndQuery;

public abstract class SubItemPagePresenter <T> extends CommonPresenter<T>{

	protected MyCollectionInteratorImpl collectionInteractor;
	protected OperateDBModelImpl dbModel;

	public abstract void loadArCaseList(ChannelModel channel, AndQuery query, int loadMode);

	public abstract void loadArCaseInfo(AndQuery query, ArCaseListBean bean);

}
