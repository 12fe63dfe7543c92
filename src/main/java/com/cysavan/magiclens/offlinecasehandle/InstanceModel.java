package com.cysavan.magiclens.offlinecasehandle;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * An instance (recognition target) of an offline ar case, keyed by its target id. Its columns hold
 * the instance fields under other names: version = height, sortOrder = hiarId, filePath =
 * materialMd5, title = materialUrl, thumbnail = name, kind = width.
 */
public class InstanceModel {

    private String uniqueId;
    private Long id;
    private Integer version;
    private String sortOrder;
    private String filePath;
    private String title;
    private String thumbnail;
    private Integer kind;
    private Long arCaseContentId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InstanceModelDao myDao;

    private ArCaseContentModel arCaseContent;

    private List<ResourceModel> resourceModelList;

    public InstanceModel() {
    }

    public InstanceModel(String uniqueId, Long id, Integer version, String sortOrder, String filePath, String title, String thumbnail, Integer kind, Long arCaseContentId) {
        this.uniqueId = uniqueId;
        this.id = id;
        this.version = version;
        this.sortOrder = sortOrder;
        this.filePath = filePath;
        this.title = title;
        this.thumbnail = thumbnail;
        this.kind = kind;
        this.arCaseContentId = arCaseContentId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getInstanceModelDao() : null;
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

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Integer getKind() {
        return kind;
    }

    public void setKind(Integer kind) {
        this.kind = kind;
    }

    public Long getArCaseContentId() {
        return arCaseContentId;
    }

    public void setArCaseContentId(Long arCaseContentId) {
        this.arCaseContentId = arCaseContentId;
    }

    /** To-one relationship; also sets arCaseContentId. */
    public void setArCaseContent(ArCaseContentModel arCaseContent) {
        synchronized (this) {
            this.arCaseContent = arCaseContent;
            arCaseContentId = arCaseContent == null ? null : arCaseContent.getId();
        }
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ResourceModel> getResourceModelList() {
        if (resourceModelList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ResourceModel> resourceModelListNew = daoSession.getResourceModelDao().findByInstanceModelId(uniqueId);
            synchronized (this) {
                if(resourceModelList == null) {
                    resourceModelList = resourceModelListNew;
                }
            }
        }
        return resourceModelList;
    }

}
