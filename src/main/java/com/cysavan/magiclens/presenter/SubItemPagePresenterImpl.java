/*
 * Loads the paged list of AR cases for one channel, and the details of a chosen case. It fetches
 * from the server when the network allows and falls back to the local database otherwise. The load
 * methods start requests through the collection interactor or the database model. The callback
 * methods on this class then receive the results, pass them to the view and store server data back
 * into the database. loadMode and pageIndex are shared between a request and its callbacks, and
 * loadArCaseList must run before loadArCaseInfo because it sets fragment and activity.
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
import com.cysavan.magiclens.offlinecasehandle.ChannelModel;
import com.cysavan.magiclens.view.SubItemPageView;

import java.util.List;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.base.AssemblyPageView;
import org.normelor.lib.util.FileUtil;

public class SubItemPagePresenterImpl extends SubItemPagePresenter<SubItemPageView> implements
		MyCollectionInterator.OnArCaseInfoGotListener, MyCollectionInterator.OnDataGotListener,
		OperateDBModel.OnDBArCaseInfoLoadListener, OperateDBModel.OnDBArCaseListLoadListener {
	/**
	 * Mode of the latest list request: 0 refreshes, 1 reloads every loaded page and 2 appends the
	 * next page. The callbacks and stopLoadingView read it again later.
	 */
	private int loadMode;// 下拉刷新还是上拉加载
	private int pageSize = 10;
	/**
	 * Number of pages loaded so far, starting at 1; it sets the start and count for modes 1 and 2.
	 */
	private int pageIndex = 1;

	public SubItemPagePresenterImpl() {
		collectionInteractor = new MyCollectionInteratorImpl();
		dbModel = new OperateDBModelImpl();
	}

	private ChannelModel channel;

	@Override
	public void loadArCaseList(ChannelModel channel, AndQuery query, int loadMode) {
		this.loadMode = loadMode;

		this.channel = channel;
		pageView = (AssemblyPageView) getView();
		fragment = pageView.getBaseFragment();
		activity = (BaseUnityActivity) fragment.getActivity();
		// The start value is left open here, and each mode appends its own start and count.
		String url = "https://api.service.example/v1/api/arcase/?client=" + "Android" + "&channel=" + channel.getId()
				+ "&start=";
		switch (loadMode) {
		case 0:// 刷新
			if (fragment.isNetworkUseful()) {
				url += 0 + "&count=" + pageSize + "&";
				collectionInteractor.getArCaseList(url, SubItemPagePresenterImpl.this, query);
			} else {
				// When offline, an initialised fragment only shows the refresh view; otherwise the
				// list stored for this channel is loaded from the database.
				if (fragment.isInit()) {
					pageView.showRefreshView();
				} else {
					dbModel.loadExistArCaseListFromDB(activity.getExistArCaseModelDao(), activity.getSameTargetIdsDao(),
							channel, this);
				}
			}
			break;
		case 1:// 清空原来的数据从服务器重新获取数据
			if (!activity.isOffline()) {
				// Refetches every loaded page from the beginning, e.g. pageIndex 3 gives start=0
				// and count=30.
				url += 0 + "&count=" + pageSize * pageIndex + "&";
				collectionInteractor.getArCaseList(url, SubItemPagePresenterImpl.this, query);
			} else
				stopLoadingView();
			break;
		case 2:// 在原来数据的后面加载数据
			if (!activity.isOffline()) {
				// Requests the page after those already loaded, e.g. pageIndex 2 gives start=20
				// and count=10; pageIndex only grows once this succeeds.
				url += pageSize * pageIndex + "&count=" + pageSize + "&";
				collectionInteractor.getArCaseList(url, SubItemPagePresenterImpl.this, query);
			} else
				stopLoadingView();
			break;
		default:
			break;
		}
	}

	@Override
	public void loadArCaseInfo(AndQuery query, ArCaseListBean bean) {
		// Relies on fragment and activity set by loadArCaseList. When offline, only a case marked
		// buffered can be read from the database, and the loading dialog is shown only on the
		// network path.
		if (fragment.isNetworkUseful()) {
			String url = "https://api.service.example/v1/api/arcase/" + bean.getId() + "?id=" + bean.getId()
					+ "&client=" + "Android" + "&";
			collectionInteractor.getArcaseInfo(url, bean, SubItemPagePresenterImpl.this, query);
			getView().showMyLoadingDialog();
		} else {
			if (bean.isBuffered())
				dbModel.loadArCaseInfoFromDB(activity.getArCaseContentDao(), activity.getInstanceModelDao(),
						activity.getResourceModelDao(), bean.getId(), this);
			else {
				getView().showMyToastMsg(R.string.without_offline_data);
			}
		}
	}

	@Override
	public void onArCaseInfoGotSuccess(ArCaseContent bean) {
		getView().onArCaseInfoGotSuccess(bean);
		// Stores the fetched case in the database along with the package folder under the app's
		// external data directory, then closes the dialog opened in loadArCaseInfo.
		String filePath = FileUtil.getExternalStorageDirPath() + StaticValue.androidDataPath + activity.getPackageName()
				+ "/files/runtimedir/Package/";
		dbModel.saveArCaseInfo(activity.getArCaseContentDao(), activity.getInstanceModelDao(),
				activity.getResourceModelDao(), activity.getResourcePathDao(), bean, filePath);
		getView().dismissMyLoadingDialog();
	}

	@Override
	public void onArCaseInfoGotFailure(int errCode) {
		getView().showMyToastMsg(errCode);
		getView().dismissMyLoadingDialog();
	}

	@Override
	public void onArCaseInfoGotFailure(String errMsg) {
		getView().showMessage(errMsg);
		getView().dismissMyLoadingDialog();
	}

	@Override
	public void onDataGotSuccess(List<ArCaseListBean> beans) {
		getView().onArCaseListGotSuccess(beans, loadMode);
		switch (loadMode) {
		case 0:
			// Only the first page is shown again, so paging starts over.
			pageIndex = 1;
		// Case 0 falls through, so a refresh also replaces the list stored for the channel, while
		// appended pages are added to it instead.
		case 1:
			dbModel.replaceExistArCaseList(activity.getExistArCaseModelDao(), activity.getSameTargetIdsDao(), channel,
					beans);
			break;
		case 2:
			dbModel.saveExistArCaseList(activity.getExistArCaseModelDao(), activity.getSameTargetIdsDao(), channel,
					beans);
			pageIndex++;
			break;
		default:
			break;
		}
	}

	@Override
	public void onDbArCaseListLoadSuccess(List<ArCaseListBean> beans) {
		getView().onArCaseListGotSuccess(beans, loadMode);
		// Rebuilds pageIndex from the stored count, rounding up, so later appends continue after
		// it: 23 items with pageSize 10 give 3. An empty list keeps the current value.
		if (beans.size() != 0)// 向上取整
			pageIndex = beans.size() % pageSize == 0 ? beans.size() / pageSize : beans.size() / pageSize + 1;
	}

	@Override
	public void onDbArCaseListLoadFailure(int errCode) {
		getView().showMyToastMsg(errCode);
	}

	@Override
	public void onDbArCaseInfoLoadSuccess(ArCaseContent bean) {
		getView().onArCaseInfoGotSuccess(bean);
	}

	@Override
	public void onDbArCaseInfoLoadFailure(int errCode) {
		getView().showMyToastMsg(errCode);
	}

	@Override
	public void onDataGotFailure(int errcode) {
		stopLoadingView();
		getView().showMyToastMsg(errcode);
	}

	@Override
	public void onDataGotFailure(String errMsg) {
		stopLoadingView();
		getView().showMessage(errMsg);
	}

	/**
	 * Stops the header indicator for modes 0 and 1 and the footer indicator for mode 2, matching
	 * where the request was started.
	 */
	private void stopLoadingView() {
		switch (loadMode) {
		case 0:
		case 1:
			getView().stopHeadView();
			break;
		case 2:
			getView().stopFootView();
			break;
		default:
			break;
		}
	}
}
