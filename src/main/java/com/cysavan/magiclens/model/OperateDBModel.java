/*
 * Declares local database operations for AR case lists, user-liked cases, single case details and
 * channels. Each method takes the DAOs it works on as parameters rather than holding them. Loads,
 * and saving the channel list, report through listener interfaces that return the data or a string
 * resource id. The other saves, the replaces and the delete report nothing back.
 */
package com.cysavan.magiclens.model;

import com.cysavan.magiclens.beans.ArCaseContent;
import com.cysavan.magiclens.beans.ArCaseListBean;
import com.cysavan.magiclens.offlinecasehandle.ArCaseContentModelDao;
import com.cysavan.magiclens.offlinecasehandle.ChannelModel;
import com.cysavan.magiclens.offlinecasehandle.ChannelModelDao;
import com.cysavan.magiclens.offlinecasehandle.ExistArCaseModelDao;
import com.cysavan.magiclens.offlinecasehandle.InstanceModelDao;
import com.cysavan.magiclens.offlinecasehandle.ResourceModelDao;
import com.cysavan.magiclens.offlinecasehandle.ResourcePathDao;
import com.cysavan.magiclens.offlinedatahandle.HSCaseCollectionModelDao;
import com.cysavan.magiclens.offlinedatahandle.TargetIdsDao;

import java.util.List;

public interface OperateDBModel {
    /**
     * A failure reports only a message resource id, so no server text can reach this listener.
     */
    public static interface OnDBArCaseListLoadListener{
        void onDbArCaseListLoadSuccess(List<ArCaseListBean> arCases);
        void onDbArCaseListLoadFailure(int messageId);
    }
    /**
     * The existing-case methods use the TargetIdsDao from offlinecasehandle, written out in full.
     * The imported TargetIdsDao comes from offlinedatahandle and serves the user-like methods.
     */
    void loadExistArCaseListFromDB(ExistArCaseModelDao existArCaseModelDao, com.cysavan.magiclens.offlinecasehandle.TargetIdsDao targetIdsDao, ChannelModel channel, OnDBArCaseListLoadListener listener);
    void replaceExistArCaseList(ExistArCaseModelDao existArCaseModelDao, com.cysavan.magiclens.offlinecasehandle.TargetIdsDao targetIdsDao, ChannelModel channel, final List<ArCaseListBean> arCases);
    void saveExistArCaseList(ExistArCaseModelDao existArCaseModelDao, com.cysavan.magiclens.offlinecasehandle.TargetIdsDao targetIdsDao,  ChannelModel channel, List<ArCaseListBean> arCases);

    /**
     * Replace and save take the same arguments, so a caller picks between them by name alone.
     */
    void replaceUserLikeArCaseList(HSCaseCollectionModelDao hsCaseCollectionModelDao, TargetIdsDao targetIdsDao, final List<ArCaseListBean> arCases);
    void saveUserLikeArCaseList(HSCaseCollectionModelDao hsCaseCollectionModelDao, TargetIdsDao targetIdsDao, List<ArCaseListBean> arCases);
    void loadUserLikeArCaseListFromDB(HSCaseCollectionModelDao hsCaseCollectionModelDao, TargetIdsDao targetIdsDao, OnDBArCaseListLoadListener listener);
    void deleteUserLikeItem(HSCaseCollectionModelDao hsCaseCollectionModelDao, TargetIdsDao targetIdsDao, long id);


    public static interface OnDBArCaseInfoLoadListener{
        void onDbArCaseInfoLoadSuccess(ArCaseContent arCaseContent);
        void onDbArCaseInfoLoadFailure(int messageId);
    }
    /**
     * caseId selects the stored case. Unlike this load, the save below also takes a
     * ResourcePathDao and a path string.
     */
    void loadArCaseInfoFromDB(ArCaseContentModelDao arCaseContentModelDao, InstanceModelDao instanceModelDao, ResourceModelDao resourceModelDao, long caseId, OnDBArCaseInfoLoadListener listener);
    void saveArCaseInfo(ArCaseContentModelDao arCaseContentModelDao, InstanceModelDao instanceModelDao, ResourceModelDao resourceModelDao, ResourcePathDao resourcePathDao, ArCaseContent arCaseInfo, String path);

    /**
     * Saving channels reports through the channel load listener declared below. It is the only
     * save here that takes a listener.
     */
    void saveChannelList(ChannelModelDao channelModelDao, List<ChannelModel> channels, OnDBChannelListLoadListener listener);

    public static interface OnDBChannelListLoadListener{
        void onDbChannelListLoadSuccess(List<ChannelModel> channels);
        void onDbChannelListLoadFailure(int messageId);
    }
    void loadChannelListFromDB(ChannelModelDao channelModelDao, OnDBChannelListLoadListener listener);
}
