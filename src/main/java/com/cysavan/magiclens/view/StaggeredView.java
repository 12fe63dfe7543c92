/*
 * Callbacks for the staggered screen: the loading dialog and messages, and the loaded list of
 * channels or a failure to get it.
 */
package com.cysavan.magiclens.view;

import com.cysavan.magiclens.offlinecasehandle.ChannelModel;

import java.util.List;

/**
 * 层叠式列表View
 */
public interface StaggeredView {
    void showMyLoadingDialog();

    void dismissMyLoadingDialog();

    void showMessage(String msg);

    void disMessage();

    void showMyToastMsg(int resId);

    void onArCaseChannelListGotSuccess(List<ChannelModel> channelBeans);

    void onChannelListGotFailure();
}
