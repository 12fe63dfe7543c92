package com.cysavan.magiclens.offlinecasehandle;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * This is a model of offline ar case for main table which contains childs named "InstanceModel".
 */
public class ArCaseContentModel {

    /**
     * Primary key and foreign key for InstanceModel rows. It is null until set or assigned on
     * insert.
     */
    private Long id;
    private String displayImage;
    private Integer recoType;
    private String name;
    private String description;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ArCaseContentModelDao myDao;

    /**
     * Null until getInstances() first runs, after which the cached list is returned.
     */
    private List<InstanceModel> instances;

    public ArCaseContentModel() {
    }

    public ArCaseContentModel(Long id, String displayImage, Integer recoType, String name, String description) {
        this.id = id;
        this.displayImage = displayImage;
        this.recoType = recoType;
        this.name = name;
        this.description = description;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao is null whenever the entity is detached.
        myDao = daoSession != null ? daoSession.getArCaseContentModelDao() : null;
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

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<InstanceModel> getInstances() {
        // The query runs outside the lock, so two threads may both query. Only the first result is
        // kept.
        if (instances == null) {
            if (daoSession == null) {
                // Only entities loaded or inserted through a DAO have a session. One made with new
                // throws here.
                throw new DaoException("Entity is detached from DAO context");
            }
            List<InstanceModel> instancesNew = daoSession.getInstanceModelDao().findByArCaseContentId(id);
            synchronized (this) {
                if(instances == null) {
                    instances = instancesNew;
                }
            }
        }
        return instances;
    }

}
