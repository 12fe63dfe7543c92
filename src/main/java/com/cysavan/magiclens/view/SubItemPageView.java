/*
 * Callbacks from a channel page's presenter: the loading dialog and messages, a loaded page of
 * cases by load mode, a case's content, and the ends of the pull-down and pull-up animations.
 */
package com.cysavan.magiclens.view;

import com.cysavan.magiclens.beans.ArCaseContent;
import com.cysavan.magiclens.beans.ArCaseListBean;

import java.util.List;

/**
 * 频道页View
 */
public interface SubItemPageView {
    void showMyLoadingDialog();

    void dismissMyLoadingDialog();

    void showMessage(String msg);

    void showMyToastMsg(int resId);

    /**
     * @param loadMode 0: first load, 1: pull down, 2: pull up
     */
    void onArCaseListGotSuccess(List<ArCaseListBean> list, int loadMode);

    void onArCaseInfoGotSuccess(ArCaseContent content);

    void stopHeadView();

    void stopFootView();
}
