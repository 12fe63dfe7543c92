/*
 * Callbacks for the my-collection list: the loading dialog and messages, a loaded list by load
 * type or a failure, a deleted item, a case's content, and stopping the pull header or footer.
 */
package com.cysavan.magiclens.view;

import com.cysavan.magiclens.beans.ArCaseContent;
import com.cysavan.magiclens.beans.ArCaseListBean;

import java.util.List;

/**
 * 我的-我的收藏 View
 */
public interface MyCollectionView {
    void showMyLoadingDialog();

    void dismissMyLoadingDialog();

    void showMessage(String msg);

    void disMessage();

    void showMyToastMsg(int resId);

    /**
     * @param type 0: first load, 1: pull down, 2: pull up
     */
    void onDataGotSuccess(List<ArCaseListBean> list, int type);

    void onDataGotFailure();

    void onDeleteItemSuccess();

    void onArCaseInfoGotSuccess(ArCaseContent content);

    void stopHeadView();

    void stopFootView();
}
