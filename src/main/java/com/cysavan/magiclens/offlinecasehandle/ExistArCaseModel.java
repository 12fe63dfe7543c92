/*
 * Holds one cached ar case row, keyed by a text uniqueId the caller sets, with a Long link to its
 * channel. Once a DAO loads or inserts it, that DAO gives it the session. getTargetIdsList then
 * uses the session's TargetIdsDao to load the TargetIds rows whose link equals uniqueId, and keeps
 * that list for later calls.
 */
package com.cysavan.magiclens.offlinecasehandle;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * An ar case cached for a channel page, keyed by channel id and case id; its target ids are
 * TargetIds rows.
 */
public class ExistArCaseModel {

    /**
     * Primary key of the existArCase table; it must be set before insert, because the DAO never
     * assigns it.
     */
    private String uniqueId;
    private Long id;
    private String displayImage;
    private Integer recoType;
    private String name;
    private String description;
    /**
     * Stored in CHANNEL_MODEL_ID; setChannelModel keeps it in step with channelModel.
     */
    private Long channelModelId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExistArCaseModelDao myDao;

    private ChannelModel channelModel;

    private List<TargetIds> targetIdsList;

    public ExistArCaseModel() {
    }

    public ExistArCaseModel(String uniqueId, Long id, String displayImage, Integer recoType, String name, String description, Long channelModelId) {
        this.uniqueId = uniqueId;
        this.id = id;
        this.displayImage = displayImage;
        this.recoType = recoType;
        this.name = name;
        this.description = description;
        this.channelModelId = channelModelId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, leaving the entity detached.
        myDao = daoSession != null ? daoSession.getExistArCaseModelDao() : null;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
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

    public Long getChannelModelId() {
        return channelModelId;
    }

    public void setChannelModelId(Long channelModelId) {
        this.channelModelId = channelModelId;
    }

    /** To-one relationship; also sets channelModelId. */
    public void setChannelModel(ChannelModel channelModel) {
        synchronized (this) {
            this.channelModel = channelModel;
            // Only the in-memory fields change; the row keeps its old CHANNEL_MODEL_ID until the
            // entity is written through the DAO. A null channel clears both fields.
            channelModelId = channelModel == null ? null : channelModel.getId();
        }
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TargetIds> getTargetIdsList() {
        // Once a list is cached, later calls return it without using the session, so rows added
        // afterwards are not seen and a detached entity still answers.
        if (targetIdsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. If two threads race, the first list stored wins and
            // the other result is dropped, so both callers return the same list. A query with no
            // match caches an empty list, which is not queried again.
            List<TargetIds> targetIdsListNew = daoSession.getTargetIdsDao().findByExistArCaseModelId(uniqueId);
            synchronized (this) {
                if(targetIdsList == null) {
                    targetIdsList = targetIdsListNew;
                }
            }
        }
        return targetIdsList;
    }

}
