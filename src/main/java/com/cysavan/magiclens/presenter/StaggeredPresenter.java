/*
 * Base class for staggered-list presenters. It holds the channel interactor, a database model, and
 * the host fragment and activity that a subclass resolves from its view.
 */
package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.activity.base.BaseUnityActivity;
import com.cysavan.magiclens.interator.StaggeredInteratorImpl;
import com.cysavan.magiclens.model.OperateDBModelImpl;

import org.normelor.lib.base.BaseFragment;

public abstract class StaggeredPresenter <T> extends CommonPresenter<T>{

    protected StaggeredInteratorImpl channelInteractor;
    protected OperateDBModelImpl dbModel;
    protected BaseUnityActivity hostActivity;
    protected BaseFragment listFragment;

}
