/*
 * Holds one row of the "targetIds" table: a text unique id as key, a JSON string, and the unique
 * id of the owning ExistArCaseModel, which links the row to its case.
 */
package com.cysavan.magiclens.offlinecasehandle;

/**
 * One target id (as its JSON text) of a cached channel case.
 */
public class TargetIds {

    private String uniqueId;
    private String jsonString;
    private String existArCaseModelId;

    private ExistArCaseModel existArCaseModel;

    public TargetIds() {
    }

    public TargetIds(String uniqueId, String jsonString, String existArCaseModelId) {
        this.uniqueId = uniqueId;
        this.jsonString = jsonString;
        this.existArCaseModelId = existArCaseModelId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getExistArCaseModelId() {
        return existArCaseModelId;
    }

    public void setExistArCaseModelId(String existArCaseModelId) {
        this.existArCaseModelId = existArCaseModelId;
    }

    /** To-one relationship; also sets existArCaseModelId. */
    public void setExistArCaseModel(ExistArCaseModel existArCaseModel) {
        // The model's unique id is copied so the link is written by bindValues, which reads only
        // existArCaseModelId; passing null clears both.
        synchronized (this) {
            this.existArCaseModel = existArCaseModel;
            existArCaseModelId = existArCaseModel == null ? null : existArCaseModel.getUniqueId();
        }
    }

}
