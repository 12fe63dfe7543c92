/*
 * Requests theme and banner image data through a home interactor at fixed endpoints and forwards
 * the results to the home view. Successes pass the data on unchanged. Failures show either a text
 * message or a string resource, depending on which overload the interactor calls. The presenter
 * acts as its own listener for both requests, and each request reports only through its own pair
 * of methods.
 */
package com.cysavan.magiclens.presenter;

import com.cysavan.magiclens.beans.BannerImgBean;
import com.cysavan.magiclens.beans.PlateImgBean;
import com.cysavan.magiclens.interator.HomeInterator;
import com.cysavan.magiclens.interator.HomeInteratorImpl;
import com.cysavan.magiclens.view.HomeView;

import java.util.List;

import org.normelor.lib.aquery.AndQuery;

/**
 * HomePresenter 实现类
 */
public class HomePresenterImpl extends HomePresenter<HomeView>
                              implements HomeInterator.OnBannerImageGotLisenter, HomeInterator.OnThemesImageGotLisenter {
    /**
     * Each presenter gets its own interactor. setView must still be called before a load, because
     * every callback reads the view.
     */
    public HomePresenterImpl(){
        homeInteractor = new HomeInteratorImpl();
    }

    public void loadThemes(AndQuery aQuery) {
        homeInteractor.getThemesImageData("https://api.service.example/v1/api/adornment/themes?",aQuery, this);
    }

    public void loadBanners(AndQuery aQuery) {
        homeInteractor.getBannerImageData("https://api.service.example/v1/api/adornment/carouselAds?",aQuery, this);
    }

    @Override
    public void onBannerImgGotSuccess(List<BannerImgBean> list) {
        getView().onBannerImgGotSuccess(list);
    }

    @Override
    public void onBannerImgGotFailure(String error) {
        getView().showMessage(error);
    }

    @Override
    public void onBannerImgGotFailure(int res) {
        getView().showMyToastMsg(res);
    }

    @Override
    public void onThemesImgGotSuccess(String foldImage, String unfoldImage, PlateImgBean plateImgBean) {
        getView().onThemesImgGotSuccess(foldImage, unfoldImage,plateImgBean);
    }

    @Override
    public void onThemesImgGotFailure(String error) {
        getView().showMessage(error);
    }

    @Override
    public void onThemesImgGotFailure(int res) {
        getView().showMyToastMsg(res);
    }
}
