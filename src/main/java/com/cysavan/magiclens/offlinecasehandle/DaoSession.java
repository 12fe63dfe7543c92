/*
 * Builds the session for the offline case database by doing four things for each of seven entity
 * types: it copies the shared DaoConfig from the map, gives the copy an identity scope of the
 * requested type, builds the DAO on that copy with this session, and registers the DAO under its
 * entity class. The constructor finishes every config before building any DAO. The getters return
 * the same DAO objects for the life of the session, and attached entities reach other DAOs through
 * it.
 */
package com.cysavan.magiclens.offlinecasehandle;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity of the offline case database.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs in the map; calling initIdentityScope on each copy gives
     * this session its own entity cache, separate from other sessions built from the same map.
     */
    private final DaoConfig arCaseContentModelDaoConfig;
    private final DaoConfig instanceModelDaoConfig;
    private final DaoConfig resourceModelDaoConfig;
    private final DaoConfig resourcePathDaoConfig;
    private final DaoConfig channelModelDaoConfig;
    private final DaoConfig existArCaseModelDaoConfig;
    private final DaoConfig targetIdsDaoConfig;

    private final ArCaseContentModelDao arCaseContentModelDao;
    private final InstanceModelDao instanceModelDao;
    private final ResourceModelDao resourceModelDao;
    private final ResourcePathDao resourcePathDao;
    private final ChannelModelDao channelModelDao;
    private final ExistArCaseModelDao existArCaseModelDao;
    private final TargetIdsDao targetIdsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // If the map has no entry for one of the seven DAO classes, get returns null and this line
        // throws a NullPointerException, so the map must hold a config for every DAO built here.
        arCaseContentModelDaoConfig = daoConfigMap.get(ArCaseContentModelDao.class).clone();
        arCaseContentModelDaoConfig.initIdentityScope(type);

        instanceModelDaoConfig = daoConfigMap.get(InstanceModelDao.class).clone();
        instanceModelDaoConfig.initIdentityScope(type);

        resourceModelDaoConfig = daoConfigMap.get(ResourceModelDao.class).clone();
        resourceModelDaoConfig.initIdentityScope(type);

        resourcePathDaoConfig = daoConfigMap.get(ResourcePathDao.class).clone();
        resourcePathDaoConfig.initIdentityScope(type);

        channelModelDaoConfig = daoConfigMap.get(ChannelModelDao.class).clone();
        channelModelDaoConfig.initIdentityScope(type);

        existArCaseModelDaoConfig = daoConfigMap.get(ExistArCaseModelDao.class).clone();
        existArCaseModelDaoConfig.initIdentityScope(type);

        targetIdsDaoConfig = daoConfigMap.get(TargetIdsDao.class).clone();
        targetIdsDaoConfig.initIdentityScope(type);

        // Each DAO takes its config as given, so the configs are scoped before this point. Passing
        // this lets ExistArCaseModelDao and InstanceModelDao hand the session to the entities they
        // attach.
        arCaseContentModelDao = new ArCaseContentModelDao(arCaseContentModelDaoConfig, this);
        instanceModelDao = new InstanceModelDao(instanceModelDaoConfig, this);
        resourceModelDao = new ResourceModelDao(resourceModelDaoConfig, this);
        resourcePathDao = new ResourcePathDao(resourcePathDaoConfig, this);
        channelModelDao = new ChannelModelDao(channelModelDaoConfig, this);
        existArCaseModelDao = new ExistArCaseModelDao(existArCaseModelDaoConfig, this);
        targetIdsDao = new TargetIdsDao(targetIdsDaoConfig, this);

        // Registering by entity class lets the session's generic calls, such as insert or load
        // with an entity or class, find the right DAO; an entity type not registered here has no
        // DAO in this session.
        registerDao(ArCaseContentModel.class, arCaseContentModelDao);
        registerDao(InstanceModel.class, instanceModelDao);
        registerDao(ResourceModel.class, resourceModelDao);
        registerDao(ResourcePath.class, resourcePathDao);
        registerDao(ChannelModel.class, channelModelDao);
        registerDao(ExistArCaseModel.class, existArCaseModelDao);
        registerDao(TargetIds.class, targetIdsDao);
    }

    public ArCaseContentModelDao getArCaseContentModelDao() {
        return arCaseContentModelDao;
    }

    public InstanceModelDao getInstanceModelDao() {
        return instanceModelDao;
    }

    public ResourceModelDao getResourceModelDao() {
        return resourceModelDao;
    }

    public ResourcePathDao getResourcePathDao() {
        return resourcePathDao;
    }

    public ChannelModelDao getChannelModelDao() {
        return channelModelDao;
    }

    public ExistArCaseModelDao getExistArCaseModelDao() {
        return existArCaseModelDao;
    }

    /**
     * The target ids of the cached channel cases (the collection ones live in offlinedatahandle).
     */
    public TargetIdsDao getTargetIdsDao() {
        return targetIdsDao;
    }

}
