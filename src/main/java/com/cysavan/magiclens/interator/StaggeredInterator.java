/*
 * Declares the channel tab request and its listener. Results arrive only through the listener,
 * with failures given as either a string resource id or message text.
 */
package com.cysavan.magiclens.interator;

import com.cysavan.magiclens.offlinecasehandle.ChannelModel;

import java.util.List;

import org.normelor.lib.aquery.AndQuery;

public interface StaggeredInterator extends CommonInterator {
    interface OnChannelTabGotLisenter{
        void onChannelTabGotSuccess(List<ChannelModel> channels);
        void onChannelTabGotFailure(int id);
        void onChannelTabGotFailure(String msg);
    }
    void getChannelTab(String url, AndQuery aq, OnChannelTabGotLisenter listener);
}
