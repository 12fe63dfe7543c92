/*
 * Holds one row of the user database's "targetIds" table: an integer id, the target's JSON text,
 * and the id of the HSCaseCollectionModel it belongs to. HSCaseCollectionModel.getTargetIds finds
 * rows by that last field.
 */
package com.cysavan.magiclens.offlinedatahandle;

/**
 * One target id (as its JSON text) of a collected case.
 */
public class TargetIds {

    private Long id;
    private String jsonString;
    private Long HSCaseCollectionModelId;

    private HSCaseCollectionModel hsCaseCollectionModel;

    public TargetIds() {
    }

    public TargetIds(Long id, String jsonString, Long HSCaseCollectionModelId) {
        this.id = id;
        this.jsonString = jsonString;
        this.HSCaseCollectionModelId = HSCaseCollectionModelId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public Long getHSCaseCollectionModelId() {
        return HSCaseCollectionModelId;
    }

    public void setHSCaseCollectionModelId(Long HSCaseCollectionModelId) {
        this.HSCaseCollectionModelId = HSCaseCollectionModelId;
    }

    /** To-one relationship; also sets HSCaseCollectionModelId. */
    public void setHSCaseCollectionModel(HSCaseCollectionModel hsCaseCollectionModel) {
        // Copies the model's id into the link field, which is the value bindValues stores. A model
        // not yet inserted has a null id, so the row would be stored unlinked.
        synchronized (this) {
            this.hsCaseCollectionModel = hsCaseCollectionModel;
            HSCaseCollectionModelId = hsCaseCollectionModel == null ? null : hsCaseCollectionModel.getId();
        }
    }

}
