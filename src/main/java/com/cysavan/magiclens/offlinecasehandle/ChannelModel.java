package com.cysavan.magiclens.offlinecasehandle;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Channel row whose ExistArCaseModel children are reached through getChannelId().
 */
public class ChannelModel {

    private Long id;
    private String name;
    private String description;
    private String createTime;
    private Integer channelType;
    private Integer status;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ChannelModelDao myDao;

    /**
     * Holds the ExistArCaseModel rows whose channelModelId is this id. It is null until first read
     * or after a reset.
     */
    private List<ExistArCaseModel> channelId;

    public ChannelModel() {
    }

    public ChannelModel(Long id, String name, String description, String createTime, Integer channelType, Integer status) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.createTime = createTime;
        this.channelType = channelType;
        this.status = status;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao is null whenever the channel is detached.
        myDao = daoSession != null ? daoSession.getChannelModelDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ExistArCaseModel> getChannelId() {
        // The query runs outside the lock, so concurrent callers may both query. Only the first
        // result is stored.
        if (channelId == null) {
            if (daoSession == null) {
                // A channel built with new and never loaded or inserted through a DAO throws here.
                throw new DaoException("Entity is detached from DAO context");
            }
            // Uses the current id, so id must be set before the first call.
            List<ExistArCaseModel> channelIdNew = daoSession.getExistArCaseModelDao().findByChannelModelId(id);
            synchronized (this) {
                if(channelId == null) {
                    channelId = channelIdNew;
                }
            }
        }
        return channelId;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChannelId() {
        // Only the next getChannelId() call queries again. Lists already handed out are not
        // changed.
        channelId = null;
    }

}
