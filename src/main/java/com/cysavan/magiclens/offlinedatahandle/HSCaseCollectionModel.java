package com.cysavan.magiclens.offlinedatahandle;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * A case of the user's collection, keyed by the case id; its target ids are TargetIds rows.
 */
public class HSCaseCollectionModel {

    private Long id;
    private String displayImage;
    private Integer recoType;
    private String name;
    private String description;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HSCaseCollectionModelDao myDao;

    private List<TargetIds> targetIds;

    public HSCaseCollectionModel() {
    }

    public HSCaseCollectionModel(Long id, String displayImage, Integer recoType, String name, String description) {
        this.id = id;
        this.displayImage = displayImage;
        this.recoType = recoType;
        this.name = name;
        this.description = description;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getHsCaseCollectionModelDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDisplayImage() {
        return displayImage;
    }

    public void setDisplayImage(String displayImage) {
        this.displayImage = displayImage;
    }

    public Integer getRecoType() {
        return recoType;
    }

    public void setRecoType(Integer recoType) {
        this.recoType = recoType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TargetIds> getTargetIds() {
        if (targetIds == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<TargetIds> targetIdsNew = daoSession.getTargetIdsDao().findByHSCaseCollectionModelId(id);
            synchronized (this) {
                if(targetIds == null) {
                    targetIds = targetIdsNew;
                }
            }
        }
        return targetIds;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTargetIds() {
        targetIds = null;
    }

}
