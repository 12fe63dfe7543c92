/*
 * Mutable list-row holder for an AR case: the display fields it shares with ArCaseContent, plus
 * targetIds and a buffered flag that is set locally. Each field has a plain getter and setter, and
 * toString prints all seven fields.
 */
package com.cysavan.magiclens.beans;

import java.util.List;

/**
 * An AR case in a list (channel page or collection), without its instances.
 */
public class ArCaseListBean {

    private long id;
    private String name;
    private String description;
    private String displayImage;
    private int recoType;
    /**
     * Null until set, and kept by reference; nothing here checks for null or repeated elements.
     */
    private List<String> targetIds;
    /**
     * Set by the lists when the case package is already on the device; not in the JSON.
     */
    private boolean buffered;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getDisplayImage() {
        return displayImage;
    }

    public void setDisplayImage(String displayImage) {
        this.displayImage = displayImage;
    }

    public int getRecoType() {
        return recoType;
    }

    public void setRecoType(int recoType) {
        this.recoType = recoType;
    }

    public List<String> getTargetIds() {
        return targetIds;
    }

    public void setTargetIds(List<String> targetIds) {
        this.targetIds = targetIds;
    }

    public boolean isBuffered() {
        return buffered;
    }

    public void setBuffered(boolean buffered) {
        this.buffered = buffered;
    }

    @Override
    public String toString() {
        // A null field prints as the word null, and the list prints through its own toString, so a
        // case with no fields set still prints.
        return "ArCaseListBean [id=" + id + ", name=" + name + ", description=" + description
                + ", displayImage=" + displayImage + ", recoType=" + recoType
                + ", targetIds=" + targetIds + ", buffered=" + buffered + "]";
    }
}
