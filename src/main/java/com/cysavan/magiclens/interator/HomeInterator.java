/*
 * Declares the home-screen fetches for channel tabs, theme images and banner images. Each takes a
 * caller-supplied URL and AndQuery and answers through a matching listener. Every listener has two
 * failure forms: a server-supplied message, or a string resource id for network errors.
 */
package com.cysavan.magiclens.interator;

import com.cysavan.magiclens.beans.BannerImgBean;
import com.cysavan.magiclens.offlinecasehandle.ChannelModel;
import com.cysavan.magiclens.beans.PlateImgBean;

import java.util.List;

import org.normelor.lib.aquery.AndQuery;

public interface HomeInterator extends CommonInterator {

    interface OnChannelTabGotLisenter {
        void onChannelTabGotSuccess(List<ChannelModel> mChannels);
        void onChannelTabGotFailure(String msg);
        void onChannelTabGotFailure(int resId);
    }

    interface OnBannerImageGotLisenter {
        void onBannerImgGotSuccess(List<BannerImgBean> mBannerImgs);
        void onBannerImgGotFailure(String msg);
        void onBannerImgGotFailure(int resId);
    }

    interface OnThemesImageGotLisenter {
        /**
         * On success the listener receives the button and user strings plus the plate image bean,
         * all taken from a single theme reply.
         */
        void onThemesImgGotSuccess(String button, String user,PlateImgBean mPlateImg);
        void onThemesImgGotFailure(String msg);
        void onThemesImgGotFailure(int resId);
    }

    void getChannelTab(String url,AndQuery aq,OnChannelTabGotLisenter listener);
    void getThemesImageData(String url,AndQuery aq,OnThemesImageGotLisenter listener);
    void getBannerImageData(String url,AndQuery aq,OnBannerImageGotLisenter listener);
}
