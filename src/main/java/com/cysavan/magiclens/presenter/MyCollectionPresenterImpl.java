/*
 * Loads the user's collected AR cases page by page. It reads from the server when the network is
 * up and otherwise falls back to the local database, keeping the database copy in step with server
 * replies. loadArCaseList stores the request type and resolves the host fragment and activity from
 * the view. The callbacks, cancelCollection and loadArCaseInfo all use those fields, so
 * loadArCaseList must run first. Case details follow the same pattern: fetched and cached online,
 * and read from the database offline only when the item is buffered.
 */
package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.StaticValue;
import com.cysavan.magiclens.activity.base.BaseUnityActivity;
import com.cysavan.magiclens.beans.ArCaseContent;
import com.cysavan.magiclens.beans.ArCaseListBean;
import com.cysavan.magiclens.interator.MyCollectionInterator;
import com.cysavan.magiclens.interator.MyCollectionInteratorImpl;
import com.cysavan.magiclens.model.OperateDBModel;
import com.cysavan.magiclens.model.OperateDBModelImpl;
import com.cysavan.magiclens.view.MyCollectionView;

import java.util.List;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.base.BaseFragment;
import org.normelor.lib.util.FileUtil;
import org.normelor.lib.util.PreferencesUtils;

/**
 * 我的-我的收藏 Presenter 主框架实现类
 */
public class MyCollectionPresenterImpl extends MyCollectionPresenter<MyCollectionView>
                                       implements MyCollectionInterator.OnArCaseInfoGotListener,
                                                  MyCollectionInterator.OnDataGotListener,
                                                  MyCollectionInterator.OnDeleteItemListener,
                                                  OperateDBModel.OnDBArCaseInfoLoadListener,
                                                  OperateDBModel.OnDBArCaseListLoadListener{
    /**
     * Items per page. Also used to rebuild pageCount from a cached list.
     */
    private int pageSize = 10;
    /**
     * Number of pages loaded so far, starting at 1. The next pull-up starts at pageSize *
     * pageCount.
     */
    private int pageCount = 1;
    // 0: first load, 1: pull down, 2: pull up
    private int requestType;

    public MyCollectionPresenterImpl(){
        interactor = new MyCollectionInteratorImpl();
        dbModel = new OperateDBModelImpl();
    }

    @Override
    public void onDataGotSuccess(List<ArCaseListBean> list) {
        getView().onDataGotSuccess(list, requestType);
        // A first load or pull-down replaces the cached collection with the returned list. A
        // pull-up appends to the cache and advances pageCount, so the next pull-up asks for the
        // following window.
        switch (requestType) {
        case 0:
        case 1:
            dbModel.replaceUserLikeArCaseList(activity.getHsCaseCollectionModelDao(), activity.getTargetIdsDao(), list);
            break;
        case 2:
            dbModel.saveUserLikeArCaseList(activity.getHsCaseCollectionModelDao(), activity.getTargetIdsDao(), list);
            pageCount++;
            break;
        }
    }

    @Override
    public void onDataGotFailure(int res) {
        stopLoadingView();
        getView().showMyToastMsg(res);
        getView().onDataGotFailure();
    }

    @Override
    public void onDataGotFailure(String error) {
        stopLoadingView();
        getView().showMessage(error);
        getView().onDataGotFailure();
    }

    /**
     * Stops the header indicator for a first load or pull-down and the footer for a pull-up, using
     * the requestType saved by the last load. Any other value stops neither.
     */
    public void stopLoadingView() {
        switch (requestType) {
        case 0:
        case 1:
            getView().stopHeadView();
            break;
        case 2:
            getView().stopFootView();
            break;
        }
    }
    @Override
    public void onDeleteItemSuccess(long caseId) {
        // The local copy is removed only after the server confirms, keyed by the caseId the
        // interactor passes back.
        getView().onDeleteItemSuccess();
        dbModel.deleteUserLikeItem(activity.getHsCaseCollectionModelDao(), activity.getTargetIdsDao(), caseId);
    }

    @Override
    public void onDeleteItemFailure(int res) {
        getView().showMyToastMsg(res);
    }

    @Override
    public void onDeleteItemFailure(String error) {
        getView().showMessage(error);
    }

    /**
     * Affects URLs built by later loads and the pageCount rebuilt from the cache. The current
     * pageCount is not rescaled.
     */
    public void setPageSize(int pageSize){
        this.pageSize = pageSize;
    }

    public void loadArCaseList(AndQuery andQuery, int requestType){
        this.requestType = requestType;
        // The view must be a BaseFragment inside a BaseUnityActivity, or these casts throw.
        fragment = (BaseFragment)getView();
        activity = (BaseUnityActivity) fragment.getActivity();
        String collectionUrl =  "https://api.service.example/v1/api/user/"
                + PreferencesUtils.getUserId()
                + "/collect?client=android&count=";
        switch (requestType) {
        case 0:
            // Only the first load falls back to the database when offline. A pull-down or pull-up
            // always goes to the network.
            if (fragment.isNetworkUseful()) {
                String favoriteUrl = collectionUrl
                        + pageSize
                        + "&start="
                        + 0
                        + "&";
                interactor.getArCaseList(favoriteUrl, this, andQuery);
            }else{
                dbModel.loadUserLikeArCaseListFromDB(activity.getHsCaseCollectionModelDao(),
                        activity.getTargetIdsDao(),
                        this);
            }

            break;
        case 1:
            // A pull-down refetches everything loaded so far in one request. With pageSize 10 and
            // pageCount 3, it asks for 30 items starting at 0.
            String pullDownUrl = collectionUrl
                                 + pageSize * pageCount
                                 + "&start="
                                 + 0
                                 + "&";
            interactor.getArCaseList(pullDownUrl, this, andQuery);
            break;
        case 2:
            // A pull-up asks for the page after those already loaded. With pageSize 10 and
            // pageCount 3, count is 10 and start is 30.
            String pullUpUrl = collectionUrl
                               + pageSize
                               + "&start="
                               + pageSize * pageCount
                               + "&";
            interactor.getArCaseList(pullUpUrl, this, andQuery);
            break;
        }
    }

    public void cancelCollection(AndQuery andQuery, long id){
        // Needs the network. Offline, the user only gets a toast, and neither the server nor the
        // cache changes.
        if(fragment.isNetworkUseful()){
            String url = "https://api.service.example/v1/api/user/"
                         + PreferencesUtils.getUserId()
                         + "/collect/"
                         + id
                         + "/cancel?";
            interactor.deleteItem(url, this, andQuery, id);
        }else{
            getView().showMyToastMsg(R.string.try_again_after_connected_the_internet);
        }
    }

    @Override
    public void onArCaseInfoGotSuccess(ArCaseContent content) {
        getView().onArCaseInfoGotSuccess(content);
        // Builds the runtime package directory under the app's external data path. It then stores
        // the case with that path through four DAOs before closing the loading dialog.
        String path = FileUtil.getExternalStorageDirPath()
                      + StaticValue.androidDataPath
                      + activity.getPackageName()
                      + "/files/runtimedir/Package/";
        dbModel.saveArCaseInfo(activity.getArCaseContentDao(),
                               activity.getInstanceModelDao(),
                               activity.getResourceModelDao(),
                               activity.getResourcePathDao(),
                               content,
                               path);
        getView().dismissMyLoadingDialog();
    }

    @Override
    public void onArCaseInfoGotFailure(int res) {
        getView().showMyToastMsg(res);
        getView().dismissMyLoadingDialog();
    }

    @Override
    public void onArCaseInfoGotFailure(String error) {
        getView().showMessage(error);
        getView().dismissMyLoadingDialog();
    }

    public void loadArCaseInfo(AndQuery aQuery,
                               ArCaseListBean arCaseListBean){
        // Online, the case is fetched and a loading dialog is shown, which the online callbacks
        // close. Offline, only buffered cases are read from the database, and any other case gets
        // a no-offline-data toast.
        if (fragment.isNetworkUseful()) {
            String url = "https://api.service.example/v1/api/arcase/"
                         + arCaseListBean.getId()
                         + "?id="
                         + arCaseListBean.getId()
                         + "&client=Android&";
            interactor.getArcaseInfo(url,
                                    arCaseListBean,
                                    this,
                                    aQuery);
            getView().showMyLoadingDialog();

        } else if(arCaseListBean.isBuffered()) {
            dbModel.loadArCaseInfoFromDB(activity.getArCaseContentDao(),
                    activity.getInstanceModelDao(),
                    activity.getResourceModelDao(),
                    arCaseListBean.getId(),
                    this);

        }else{
            getView().showMyToastMsg(R.string.without_offline_data);
        }
    }

    @Override
    public void onDbArCaseListLoadSuccess(List<ArCaseListBean> list) {
        // Only the offline first load reads the list from the database, so requestType here is 0
        // unless a later load has replaced it.
        getView().onDataGotSuccess(list, requestType);
        // Rebuilds pageCount from the cached list, rounding up. 25 items with pageSize 10 give 3,
        // 20 give 2, and an empty list gives 1.
        int count = list.size() / pageSize;
        pageCount = (list.size() % pageSize == 0 && count > 0) ? count : (count + 1);
    }

    @Override
    public void onDbArCaseListLoadFailure(int res) {
        getView().showMyToastMsg(res);
    }

    @Override
    public void onDbArCaseInfoLoadSuccess(ArCaseContent content) {
        // Offline details go straight to the view without being written back.
        getView().onArCaseInfoGotSuccess(content);
    }

    @Override
    public void onDbArCaseInfoLoadFailure(int res) {
        getView().showMyToastMsg(res);
    }
}
