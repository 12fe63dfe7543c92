/*
 * Fetches home-screen data from URLs given by the caller through AndQuery and turns each JSON
 * reply into beans with Gson. All three callbacks follow one shape. HTTP 200 with a body leads to
 * a retCode check, and retCode 0 passes parsed data to the listener. Any other retCode passes the
 * server's comment, and any other status passes the error_network string. Channel tabs and banners
 * are read item by item from the items array, while the theme reply is mapped whole onto one bean.
 */
package com.cysavan.magiclens.interator;

import com.google.gson.Gson;
import com.cysavan.magiclens.R;
import com.cysavan.magiclens.beans.AppHomeThemeBean;
import com.cysavan.magiclens.beans.BannerImgBean;
import com.cysavan.magiclens.offlinecasehandle.ChannelModel;

import java.util.ArrayList;
import java.util.List;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeInteratorImpl implements HomeInterator {

    @Override
    public void getChannelTab(String url, AndQuery aq, final OnChannelTabGotLisenter listener ) {

        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);
                if (status.getCode() == STATUS_CODE_SUCCESS && object != null) {
                    try {
                        int retCode = object.getInt(RET_CODE);
                        if (retCode == RET_CODE_SUCCESS) {
                            List<ChannelModel> mChannels = new ArrayList<>();
                            // The items value is fetched as text and parsed again, so an array
                            // value, which Android's getString turns into its JSON text, and a
                            // string holding an array both work.
                            JSONArray channelTabs = new JSONArray(object.getString(ITEMS));
                            for (int i = 0; i < channelTabs.length(); i++) {
                                // Each element is turned back into text for Gson. An empty array
                                // yields an empty list, which is still reported as success.
                                ChannelModel channel = new Gson().fromJson(channelTabs.get(i).toString(), ChannelModel.class);
                                mChannels.add(channel);
                            }
                            listener.onChannelTabGotSuccess(mChannels);
                        } else {
                            listener.onChannelTabGotFailure(object.getString(COMMENT));
                        }
                    } catch (JSONException e) {
                        // A missing retCode, items or comment key, or an items value that cannot
                        // be parsed, only prints the trace, and the listener is not called.
                        e.printStackTrace();
                    }
                } else {
                    listener.onChannelTabGotFailure(R.string.error_network);
                }
            }
        });
    }

    @Override
    public void getThemesImageData(String url, AndQuery aq, final OnThemesImageGotLisenter listener ) {

        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);
                if (status.getCode() == STATUS_CODE_SUCCESS && object != null) {
                    try {
                        // The retCode comes from the bean's getter, and the bean's tags are passed
                        // on as the PlateImgBean.
                        AppHomeThemeBean appHomeTheme = new Gson().fromJson(object.toString(), AppHomeThemeBean.class);
                        if (appHomeTheme.getRetCode() == RET_CODE_SUCCESS) {
                            listener.onThemesImgGotSuccess(appHomeTheme.getButton(), appHomeTheme.getUser(), appHomeTheme.getTags());
                        } else {
                            // This getString is the only call in the block that can raise the
                            // JSONException caught below.
                            listener.onThemesImgGotFailure(object.getString(COMMENT));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onThemesImgGotFailure(R.string.error_network);
                }
            }
        });
    }

    @Override
    public void getBannerImageData(String url, AndQuery aq, final OnBannerImageGotLisenter listener) {

        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);
                if (status.getCode() == STATUS_CODE_SUCCESS && object != null) {
                    try {
                        int retCode = object.getInt(RET_CODE);
                        if (retCode == RET_CODE_SUCCESS) {
                            List<BannerImgBean> mBannerImgs = new ArrayList<>();
                            // Unlike getChannelTab, items must already be a JSON array here,
                            // because getJSONArray throws on a string value.
                            JSONArray bannerImgArray = object.getJSONArray(ITEMS);
                            for (int i = 0; i < bannerImgArray.length(); i++) {
                                BannerImgBean bannerImg = new Gson().fromJson(bannerImgArray.get(i).toString(), BannerImgBean.class);
                                mBannerImgs.add(bannerImg);
                            }
                            listener.onBannerImgGotSuccess(mBannerImgs);
                        } else {
                            listener.onBannerImgGotFailure(object.getString(COMMENT));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onBannerImgGotFailure(R.string.error_network);
                }
            }
        });
    }
}
