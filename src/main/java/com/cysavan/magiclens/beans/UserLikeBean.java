/*
 * Holder for one guess-you-like case. id, name and description each have a getter and setter,
 * displayImage has a getter only, and toString prints all four.
 */
package com.cysavan.magiclens.beans;

/**
 * A case of the "guess you like" list.
 */
public class UserLikeBean {

    private long id;
    private String name;
    private String description;
    private String displayImage;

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

    @Override
    public String toString() {
        // Null strings print as the word null, so a bean with no fields set still prints.
        return "UserLikeBean [id=" + id + ", name=" + name + ", description=" + description
                + ", displayImage=" + displayImage + "]";
    }
}
