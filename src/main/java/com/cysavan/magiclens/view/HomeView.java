/*
 * Callbacks for the home screen: the loading dialog and messages, the theme images (a folded and
 * an unfolded image with their bean) and the list of banner images.
 */
package com.cysavan.magiclens.view;

import com.cysavan.magiclens.beans.BannerImgBean;
import com.cysavan.magiclens.beans.PlateImgBean;

import java.util.List;

/**
 * 首页View
 */
public interface HomeView {
    void showMyLoadingDialog();

    void dismissMyLoadingDialog();

    void showMessage(String msg);

    void disMessage();

    void showMyToastMsg(int resId);

    void onThemesImgGotSuccess(String foldImage, String unfoldImage, PlateImgBean imgBean);

    void onBannerImgGotSuccess(List<BannerImgBean> list);
}
