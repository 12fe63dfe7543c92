/*
 * Holds one resource row: a Long key, stored data and md5 strings, a type, and the text uniqueId
 * of the InstanceModel it belongs to. Unlike the other entities here, it keeps no session, so it
 * has no lazily loaded relations.
 */
package com.cysavan.magiclens.offlinecasehandle;

/**
 * A resource (package file) of an offline instance, linked to it by the instance's target id.
 */
public class ResourceModel {

    /**
     * Resource id * 10 + index of the instance in its case.
     */
    private Long uniqueId;
    private Long id;
    private String resourceData;
    private String resourceMd5;
    private Integer resourceType;
    /**
     * Holds the instance's text uniqueId, not a number; InstanceModel's getResourceModelList
     * matches on this value.
     */
    private String instanceModelId;

    private InstanceModel instanceModel;

    public ResourceModel() {
    }

    public ResourceModel(Long uniqueId, Long id, String resourceData, String resourceMd5, Integer resourceType, String instanceModelId) {
        this.uniqueId = uniqueId;
        this.id = id;
        this.resourceData = resourceData;
        this.resourceMd5 = resourceMd5;
        this.resourceType = resourceType;
        this.instanceModelId = instanceModelId;
    }

    public Long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(Long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResourceData() {
        return resourceData;
    }

    public void setResourceData(String resourceData) {
        this.resourceData = resourceData;
    }

    public String getResourceMd5() {
        return resourceMd5;
    }

    public void setResourceMd5(String resourceMd5) {
        this.resourceMd5 = resourceMd5;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public String getInstanceModelId() {
        return instanceModelId;
    }

    public void setInstanceModelId(String instanceModelId) {
        this.instanceModelId = instanceModelId;
    }

    /** To-one relationship; also sets instanceModelId. */
    public void setInstanceModel(InstanceModel instanceModel) {
        synchronized (this) {
            this.instanceModel = instanceModel;
            // The link takes the instance's uniqueId at the time of the call, and a null instance
            // clears it. The row changes only when the entity is written back.
            instanceModelId = instanceModel == null ? null : instanceModel.getUniqueId();
        }
    }

}
