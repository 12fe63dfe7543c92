/*
 * Copies AR case data between network beans and greenDAO entities for three stores: the user's
 * liked cases with their target id strings, the full content of one case (its instances, their
 * resources and resource paths), and per-channel case lists with their target ids. Save methods
 * copy each bean field onto an entity and write it with insertOrReplace. Load methods walk the
 * entities and their to-many relations back into beans and pass the result to a listener callback
 * instead of returning it. Replace methods delete rows first and then call the same private insert
 * helper as the matching save method, so both paths store rows the same way.
 */
package com.cysavan.magiclens.model;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.beans.ArCaseContent;
import com.cysavan.magiclens.beans.ArCaseListBean;
import com.cysavan.magiclens.offlinecasehandle.ArCaseContentModel;
import com.cysavan.magiclens.offlinecasehandle.ArCaseContentModelDao;
import com.cysavan.magiclens.offlinecasehandle.ChannelModel;
import com.cysavan.magiclens.offlinecasehandle.ChannelModelDao;
import com.cysavan.magiclens.offlinecasehandle.ExistArCaseModel;
import com.cysavan.magiclens.offlinecasehandle.ExistArCaseModelDao;
import com.cysavan.magiclens.offlinecasehandle.InstanceModel;
import com.cysavan.magiclens.offlinecasehandle.InstanceModelDao;
import com.cysavan.magiclens.offlinecasehandle.ResourceModel;
import com.cysavan.magiclens.offlinecasehandle.ResourceModelDao;
import com.cysavan.magiclens.offlinecasehandle.ResourcePath;
import com.cysavan.magiclens.offlinecasehandle.ResourcePathDao;
import com.cysavan.magiclens.offlinedatahandle.HSCaseCollectionModel;
import com.cysavan.magiclens.offlinedatahandle.HSCaseCollectionModelDao;
import com.cysavan.magiclens.offlinedatahandle.TargetIds;
import com.cysavan.magiclens.offlinedatahandle.TargetIdsDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The implementation of database handle manager class.
 */

public class OperateDBModelImpl implements OperateDBModel{

    @Override
    public void saveUserLikeArCaseList(HSCaseCollectionModelDao hsCaseCollectionModelDao, TargetIdsDao targetIdsDao, List<ArCaseListBean> datas) {
        // Only inserts or replaces rows, so cases missing from datas stay in the tables, unlike
        // replaceUserLikeArCaseList.
        insertUserLikeArCaseList(hsCaseCollectionModelDao, targetIdsDao, datas);
    }

    /**
     * Writes one collection row per bean, then one TargetIds row per element of that bean's target
     * id list. Each target row is linked to its parent both as an object and by the case id. An
     * empty datas writes nothing.
     */
    private void insertUserLikeArCaseList(HSCaseCollectionModelDao hsCaseCollectionModelDao, TargetIdsDao targetIdsDao, List<ArCaseListBean> datas) {
        for(ArCaseListBean arCaseListBean : datas){
            HSCaseCollectionModel hsCaseCollectionModel = new HSCaseCollectionModel();
            hsCaseCollectionModel.setDescription(arCaseListBean.getDescription());
            hsCaseCollectionModel.setDisplayImage(arCaseListBean.getDisplayImage());
            hsCaseCollectionModel.setId(arCaseListBean.getId());
            hsCaseCollectionModel.setName(arCaseListBean.getName());
            hsCaseCollectionModel.setRecoType(arCaseListBean.getRecoType());
            hsCaseCollectionModelDao.insertOrReplace(hsCaseCollectionModel);
            // The target id list is wrapped in a JSONArray only so it can be iterated, and each
            // element's toString becomes the stored jsonString. The catch covers jsonArray.get,
            // and it sits outside the loop, so a failure prints a stack trace and skips the rest
            // of that bean's targets while later beans are still written.
            JSONArray jsonArray = new JSONArray(arCaseListBean.getTargetIds());
            try {
                for (int i = 0; i < jsonArray.length(); i++){
                    TargetIds targetIds = new TargetIds();
                    targetIds.setHSCaseCollectionModel(hsCaseCollectionModel);
                    targetIds.setHSCaseCollectionModelId(arCaseListBean.getId());
                    targetIds.setJsonString(jsonArray.get(i).toString());
                    targetIdsDao.insertOrReplace(targetIds);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds a bean from each stored collection row in loadAll order, taking the target ids from
     * the entity's TargetIds relation as their jsonString values. Success is reported even when
     * the table is empty, with an empty list.
     */
    @Override
    public void loadUserLikeArCaseListFromDB(HSCaseCollectionModelDao hsCaseCollectionModelDao, TargetIdsDao targetIdsDao, OnDBArCaseListLoadListener loadListener) {
        List<ArCaseListBean> arCaseListBeanList = new ArrayList<>();
        List<HSCaseCollectionModel> hsCaseCollectionModelList = hsCaseCollectionModelDao.loadAll();
        for (HSCaseCollectionModel hsCaseCollectionModel : hsCaseCollectionModelList){
            ArCaseListBean arCaseListBean = new ArCaseListBean();
            arCaseListBean.setDescription(hsCaseCollectionModel.getDescription());
            arCaseListBean.setDisplayImage(hsCaseCollectionModel.getDisplayImage());
            arCaseListBean.setId(hsCaseCollectionModel.getId());
            arCaseListBean.setName(hsCaseCollectionModel.getName());
            arCaseListBean.setRecoType(hsCaseCollectionModel.getRecoType());
            List<String> jsonStringList = new ArrayList<>();
            for (TargetIds targetIds : hsCaseCollectionModel.getTargetIds()){
                jsonStringList.add(targetIds.getJsonString());
            }
            arCaseListBean.setTargetIds(jsonStringList);
            arCaseListBeanList.add(arCaseListBean);
        }
        loadListener.onDbArCaseListLoadSuccess(arCaseListBeanList);
    }

    @Override
    public void replaceUserLikeArCaseList(HSCaseCollectionModelDao hsCaseCollectionModelDao, TargetIdsDao targetIdsDao, List<ArCaseListBean> datas) {
        // Both tables are cleared completely, not only the rows for cases in datas, so afterwards
        // the store holds exactly datas.
        hsCaseCollectionModelDao.deleteAll();
        targetIdsDao.deleteAll();
        insertUserLikeArCaseList(hsCaseCollectionModelDao, targetIdsDao, datas);
    }

    @Override
    public void saveArCaseInfo(ArCaseContentModelDao arCaseContentModelDao, InstanceModelDao instanceModelDao, ResourceModelDao resourceModelDao,ResourcePathDao resourcePathDao, ArCaseContent arCaseContent, String path) {
        //AR案例主表
        ArCaseContentModel arCaseContentModel = new ArCaseContentModel();
        arCaseContentModel.setDescription(arCaseContent.getDescription());
        arCaseContentModel.setDisplayImage(arCaseContent.getDisplayImage());
        arCaseContentModel.setId(arCaseContent.getId());
        arCaseContentModel.setName(arCaseContent.getName());
        arCaseContentModel.setRecoType(arCaseContent.getRecoType());
        arCaseContentModelDao.insertOrReplace(arCaseContentModel);
        //实例表
        int instanceIndex = 0;//创建唯一标识ID，规则:资源id*10L+实例序号
        // instanceIndex follows list order starting at 0 and feeds the resource uniqueId rule
        // stated above.
        for(ArCaseContent.InstanceBean instanceBean : arCaseContent.getInstance()){
            InstanceModel instanceModel = new InstanceModel();
            // Bean fields go into entity columns with different names: height into version, hiarId
            // into sortOrder, materialMd5 into filePath, materialUrl into title, name into
            // thumbnail, targetId into uniqueId and width into kind. loadArCaseInfoFromDB reads
            // them back with the same pairing, so any change here must be mirrored there.
            instanceModel.setVersion(instanceBean.getHeight());
            instanceModel.setSortOrder(instanceBean.getHiarId());
            instanceModel.setId(instanceBean.getId());
            instanceModel.setArCaseContentId(arCaseContent.getId());
            instanceModel.setArCaseContent(arCaseContentModel);
            instanceModel.setFilePath(instanceBean.getMaterialMd5());
            instanceModel.setTitle(instanceBean.getMaterialUrl());
            instanceModel.setThumbnail(instanceBean.getName());
            instanceModel.setUniqueId(instanceBean.getTargetId());
            instanceModel.setKind(instanceBean.getWidth());
            instanceModelDao.insertOrReplace(instanceModel);
            //资源表
            for(ArCaseContent.InstanceBean.ResourceBean resourceBean : instanceBean.getResource()){
                ResourceModel resourceModel = new ResourceModel();
                resourceModel.setId(resourceBean.getId());
                // Worked example of the rule above: resource 42 under the instance at index 3 gets
                // uniqueId 423, and the same resource under index 0 gets 420.
                resourceModel.setUniqueId(resourceBean.getId()*10+instanceIndex);
                resourceModel.setInstanceModel(instanceModel);
                // The resource points at its instance through the instance's targetId, the value
                // stored in the instance's uniqueId column, not through the instance id.
                resourceModel.setInstanceModelId(instanceBean.getTargetId());
                resourceModel.setResourceData(resourceBean.getResourceData());
                resourceModel.setResourceMd5(resourceBean.getResourceMd5());
                resourceModel.setResourceType(resourceBean.getResourceType());
                resourceModelDao.insertOrReplace(resourceModel);
                String name = resourceBean.getResourceData();
                // Keeps the file name between the last separator and the last dot, so
                // "models/car.obj" becomes "car". path is joined to it directly, so path must end
                // with its own separator.
                name = name.substring(name.lastIndexOf(File.separator)+1, name.lastIndexOf("."));
                //获取路径表
                ResourcePath resourcePath = new ResourcePath();
                // Each path row takes the case id, not the resource id.
                resourcePath.setId(arCaseContent.getId());
                resourcePath.setPath(path+name);
                resourcePathDao.insertOrReplace(resourcePath);
            }
            // Incremented only after all resources of an instance are written, so every resource
            // of one instance shares the same index.
            instanceIndex++;
        }

    }

    /**
     * Loads the case by primary key. When no row exists, the listener gets a failure carrying a
     * string resource id instead of a partial bean. Instances and resources come from the
     * entities' lazily resolved to-many relations, and the stored resource uniqueId is not copied
     * back into the beans.
     */
    @Override
    public void loadArCaseInfoFromDB(ArCaseContentModelDao arCaseContentModelDao, InstanceModelDao instanceModelDao, ResourceModelDao resourceModelDao, long arcaseId, OnDBArCaseInfoLoadListener loadListener) {
        ArCaseContent arCaseContent = new ArCaseContent();
        ArCaseContentModel arCaseContentModel = arCaseContentModelDao.load(arcaseId);
        if (null != arCaseContentModel){
            arCaseContent.setDescription(arCaseContentModel.getDescription());
            arCaseContent.setDisplayImage(arCaseContentModel.getDisplayImage());
            arCaseContent.setId(arCaseContentModel.getId());
            arCaseContent.setName(arCaseContentModel.getName());
            arCaseContent.setRecoType(arCaseContentModel.getRecoType());
            List<ArCaseContent.InstanceBean> instanceBeanList = new ArrayList<>();
            for (InstanceModel instanceModel : arCaseContentModel.getInstances()){
                ArCaseContent.InstanceBean instanceBean = new ArCaseContent.InstanceBean();
                instanceBean.setHeight(instanceModel.getVersion());
                instanceBean.setHiarId(instanceModel.getSortOrder());
                instanceBean.setId(instanceModel.getId());
                instanceBean.setMaterialMd5(instanceModel.getFilePath());
                instanceBean.setMaterialUrl(instanceModel.getTitle());
                instanceBean.setName(instanceModel.getThumbnail());
                instanceBean.setTargetId(instanceModel.getUniqueId());
                instanceBean.setWidth(instanceModel.getKind());
                List<ArCaseContent.InstanceBean.ResourceBean> resourceBeanList = new ArrayList<>();
                for(ResourceModel resourceModel : instanceModel.getResourceModelList()){
                    ArCaseContent.InstanceBean.ResourceBean resourceBean = new ArCaseContent.InstanceBean.ResourceBean();
                    resourceBean.setId(resourceModel.getId());
                    resourceBean.setResourceData(resourceModel.getResourceData());
                    resourceBean.setResourceMd5(resourceModel.getResourceMd5());
                    resourceBean.setResourceType(resourceModel.getResourceType());
                    resourceBeanList.add(resourceBean);
                }
                instanceBean.setResource(resourceBeanList);
                instanceBeanList.add(instanceBean);
            }
            arCaseContent.setInstance(instanceBeanList);
            loadListener.onDbArCaseInfoLoadSuccess(arCaseContent);
        }else{
            loadListener.onDbArCaseInfoLoadFailure(R.string.load_from_db_failure);
        }
    }

    /**
     * Same insert-or-replace behaviour as saveUserLikeArCaseList, with every row tied to the given
     * channel.
     */
    @Override
    public void saveExistArCaseList(ExistArCaseModelDao existArCaseModelDao, com.cysavan.magiclens.offlinecasehandle.TargetIdsDao targetIdsDao, ChannelModel channelModel, List<ArCaseListBean> datas) {
        insertExistArCaseList(existArCaseModelDao, targetIdsDao, channelModel, datas);
    }

    /**
     * Works like insertUserLikeArCaseList, but every row carries the channel: cases get a
     * composite text uniqueId, and each target row gets its own text key.
     */
    private void insertExistArCaseList (ExistArCaseModelDao existArCaseModelDao, com.cysavan.magiclens.offlinecasehandle.TargetIdsDao targetIdsDao, ChannelModel channelModel, List<ArCaseListBean> datas){
        for(ArCaseListBean arCaseListBean : datas){
            ExistArCaseModel existArCaseModel = new ExistArCaseModel();
            existArCaseModel.setDescription(arCaseListBean.getDescription());
            existArCaseModel.setDisplayImage(arCaseListBean.getDisplayImage());
            // The plain case id is kept here, while the uniqueId below is the composite of channel
            // and case.
            existArCaseModel.setId(arCaseListBean.getId());
            // The channel id and the case id joined as text, e.g. channel 3 and case 17 give
            // "3_17". This keeps the same case in different channels as separate rows.
            existArCaseModel.setUniqueId(channelModel.getId().toString()+"_"+arCaseListBean.getId());
            existArCaseModel.setChannelModel(channelModel);
            existArCaseModel.setChannelModelId(channelModel.getId());
            existArCaseModel.setName(arCaseListBean.getName());
            existArCaseModel.setRecoType(arCaseListBean.getRecoType());
            existArCaseModelDao.insertOrReplace(existArCaseModel);
            JSONArray jsonArray = new JSONArray(arCaseListBean.getTargetIds());
            try {
                for (int i = 0; i < jsonArray.length(); i++){
                    com.cysavan.magiclens.offlinecasehandle.TargetIds targetIds = new com.cysavan.magiclens.offlinecasehandle.TargetIds();
                    targetIds.setExistArCaseModel(existArCaseModel);
                    // Rebuilds the same composite id as the case row, so the target points at that
                    // channel's copy of the case.
                    targetIds.setExistArCaseModelId(channelModel.getId().toString()+"_"+arCaseListBean.getId());
                    String targetJsonString = jsonArray.get(i).toString();
                    targetIds.setJsonString(targetJsonString);
                    // Appends the target string with no separator. For example, "3_17" and target
                    // "t1" give "3_17t1", so targets of one case get distinct keys whenever their
                    // strings differ.
                    targetIds.setUniqueId(targetIds.getExistArCaseModelId()+targetJsonString);
                    targetIdsDao.insertOrReplace(targetIds);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resetting the relation first makes getChannelId query the table instead of returning a
     * cached list. Target rows are deleted before their parent cases, each batch in one
     * transaction. Only this channel's cases are removed before the new list is inserted.
     */
    @Override
    public void replaceExistArCaseList(ExistArCaseModelDao existArCaseModelDao, final com.cysavan.magiclens.offlinecasehandle.TargetIdsDao targetIdsDao, final ChannelModel channelModel, List<ArCaseListBean> datas) {
        channelModel.resetChannelId();
        final List<ExistArCaseModel> existArCaseModels = channelModel.getChannelId();
        for (ExistArCaseModel existArCaseModel : existArCaseModels){
            targetIdsDao.deleteInTx(existArCaseModel.getTargetIdsList());
        }
        existArCaseModelDao.deleteInTx(existArCaseModels);
        insertExistArCaseList(existArCaseModelDao, targetIdsDao, channelModel, datas);
    }

    @Override
    public void loadExistArCaseListFromDB(ExistArCaseModelDao existArCaseModelDao, com.cysavan.magiclens.offlinecasehandle.TargetIdsDao targetIdsDao, ChannelModel channelModel, OnDBArCaseListLoadListener loadListener) {
        List<ArCaseListBean> arCaseListBeanList = new ArrayList<>();
        // Reset so the cases are read fresh from the table rather than from a list cached on this
        // ChannelModel.
        channelModel.resetChannelId();
        for(ExistArCaseModel existArCaseModel : channelModel.getChannelId()){
            ArCaseListBean arCaseListBean = new ArCaseListBean();
            arCaseListBean.setDescription(existArCaseModel.getDescription());
            arCaseListBean.setDisplayImage(existArCaseModel.getDisplayImage());
            arCaseListBean.setId(existArCaseModel.getId());
            arCaseListBean.setName(existArCaseModel.getName());
            arCaseListBean.setRecoType(existArCaseModel.getRecoType());
            List<String> jsonStringList = new ArrayList<>();
            for (com.cysavan.magiclens.offlinecasehandle.TargetIds targetIds : existArCaseModel.getTargetIdsList()){
                jsonStringList.add(targetIds.getJsonString());
            }
            arCaseListBean.setTargetIds(jsonStringList);
            arCaseListBeanList.add(arCaseListBean);
        }
        loadListener.onDbArCaseListLoadSuccess(arCaseListBeanList);
    }

    /**
     * A row for arCaseId must exist, because the loaded entity is used without a null check.
     * Targets are deleted one at a time through the relation, then the parent by key.
     * resetTargetIds then drops the relation list cached on the in-memory entity.
     */
    @Override
    public void deleteUserLikeItem(HSCaseCollectionModelDao hsCaseCollectionModelDao, TargetIdsDao targetIdsDao, long arCaseId) {
        HSCaseCollectionModel hsCaseCollectionModel = hsCaseCollectionModelDao.load(arCaseId);
        for(TargetIds targetIds : hsCaseCollectionModel.getTargetIds()){
            targetIdsDao.delete(targetIds);
        }
        hsCaseCollectionModelDao.deleteByKey(arCaseId);
        hsCaseCollectionModel.resetTargetIds();

    }

    @Override
    public void saveChannelList(ChannelModelDao channelModelDao, List<ChannelModel> datas, OnDBChannelListLoadListener loadListener) {
        // Clears every stored channel before writing the new list in one transaction, so the table
        // ends up holding exactly datas.
        channelModelDao.deleteAll();
        channelModelDao.insertOrReplaceInTx(datas);
    }

    @Override
    public void loadChannelListFromDB(ChannelModelDao channelModelDao, OnDBChannelListLoadListener loadListener) {
        // Passes the entities straight to the listener with no bean conversion, in loadAll order.
        loadListener.onDbChannelListLoadSuccess(channelModelDao.loadAll());
    }


}
