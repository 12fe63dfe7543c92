/*
 * Loads the channel tabs for a staggered list, from the server when the network is up and from the
 * database otherwise. On success, the view always gets at least one tab: an empty result from
 * either source becomes a single tab with id 0 named 全部, and the fragment gets setInit(true).
 * loadChannelTabs must run before any callback, because the callbacks use the fragment and
 * activity it stores.
 */
package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.activity.base.BaseUnityActivity;
import com.cysavan.magiclens.interator.StaggeredInterator;
import com.cysavan.magiclens.interator.StaggeredInteratorImpl;
import com.cysavan.magiclens.model.OperateDBModel;
import com.cysavan.magiclens.model.OperateDBModelImpl;
import com.cysavan.magiclens.offlinecasehandle.ChannelModel;
import com.cysavan.magiclens.view.StaggeredView;

import java.util.ArrayList;
import java.util.List;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.base.BaseFragment;

/**
 * 层叠式列表Presenter 实现类
 */
public class StaggeredPresenterImpl extends StaggeredPresenter<StaggeredView>
                                    implements StaggeredInterator.OnChannelTabGotLisenter,
                                    OperateDBModel.OnDBChannelListLoadListener{
    public StaggeredPresenterImpl() {
        channelInteractor = new StaggeredInteratorImpl();
        dbModel = new OperateDBModelImpl();
    }

    /**
     * 加载频道列表
     */
    public void loadChannelTabs(AndQuery aQuery) {
        // The view must be a BaseFragment hosted by a BaseUnityActivity, or these casts throw.
        listFragment = (BaseFragment)getView();
        hostActivity = (BaseUnityActivity) listFragment.getActivity();
        if(listFragment.isNetworkUseful()){
            channelInteractor.getChannelTab("https://api.service.example/v1/api/channel/openedList?", aQuery, this);
            listFragment.getmVaryViewHelper().showLoadingView();
        }else{
            // Offline, no loading view is shown, and the database listener reports to
            // showChannelList.
            dbModel.loadChannelListFromDB(hostActivity.getChannelModelDao(), this);
        }
    }

    @Override
    public void onChannelTabGotSuccess(List<ChannelModel> list) {
        // The server's list is changed in place, so the caller's list gains the 全部 tab.
        if (list.size() == 0) {
            listFragment.setInit(true);
            ChannelModel channelModel = new ChannelModel();
            channelModel.setId(0L);
            channelModel.setName("全部");
            list.add(channelModel);
        } else {
            // A non-empty list goes to saveChannelList here and again after the view update. An
            // empty list is saved once, with its added tab.
            dbModel.saveChannelList(hostActivity.getChannelModelDao(), list, this);
        }
        getView().onArCaseChannelListGotSuccess(list);
        dbModel.saveChannelList(hostActivity.getChannelModelDao(), list, this);
    }

    @Override
    public void onChannelTabGotFailure(String error) {
        getView().showMessage(error);
        getView().onChannelListGotFailure();
    }

    @Override
    public void onChannelTabGotFailure(int res) {
        getView().showMyToastMsg(res);
        getView().onChannelListGotFailure();
    }

    @Override
    public void onDbChannelListLoadSuccess(List<ChannelModel> list) {
        showChannelList(list);
    }

    private void showChannelList(List<ChannelModel> list){
        // Treats null the same as an empty list. The fallback is a new one-tab list that is shown
        // to the view and written back to the database.
        if(null == list || list.size() == 0) {
            listFragment.setInit(true);

            List<ChannelModel> channelModelList = new ArrayList<ChannelModel>();
            ChannelModel channelModel = new ChannelModel();
            channelModel.setId(0L);
            channelModel.setName("全部");

            channelModelList.add(channelModel);
            getView().onArCaseChannelListGotSuccess(channelModelList);
            dbModel.saveChannelList(hostActivity.getChannelModelDao(), channelModelList, this);

        } else {
            getView().onArCaseChannelListGotSuccess(list);
        }
    }

    /**
     * A failed database read is ignored. The view receives no tabs and no message.
     */
    @Override
    public void onDbChannelListLoadFailure(int res) {

    }

}
