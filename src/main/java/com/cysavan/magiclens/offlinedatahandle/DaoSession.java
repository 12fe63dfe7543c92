/*
 * Builds, for one database and one identity-scope type, one DAO for HSCaseCollectionModel and one
 * for TargetIds. Each DAO is registered under its entity class so the session's generic calls
 * reach the right DAO.
 */
package com.cysavan.magiclens.offlinedatahandle;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity of the user (collection) database.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig hsCaseCollectionModelDaoConfig;
    private final DaoConfig targetIdsDaoConfig;

    private final HSCaseCollectionModelDao hsCaseCollectionModelDao;
    private final TargetIdsDao targetIdsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The master's config is cloned so this session gets its own identity scope; with
        // IdentityScopeType.Session, loaded entities are cached here and not in other sessions.
        hsCaseCollectionModelDaoConfig = daoConfigMap.get(HSCaseCollectionModelDao.class).clone();
        hsCaseCollectionModelDaoConfig.initIdentityScope(type);

        targetIdsDaoConfig = daoConfigMap.get(TargetIdsDao.class).clone();
        targetIdsDaoConfig.initIdentityScope(type);

        // The configs must be ready first, since each DAO is built from its config; the collection
        // DAO keeps this session to attach it to models.
        hsCaseCollectionModelDao = new HSCaseCollectionModelDao(hsCaseCollectionModelDaoConfig, this);
        targetIdsDao = new TargetIdsDao(targetIdsDaoConfig, this);

        registerDao(HSCaseCollectionModel.class, hsCaseCollectionModelDao);
        registerDao(TargetIds.class, targetIdsDao);
    }

    public HSCaseCollectionModelDao getHsCaseCollectionModelDao() {
        return hsCaseCollectionModelDao;
    }

    public TargetIdsDao getTargetIdsDao() {
        return targetIdsDao;
    }

}
