/*
 * Read-only holder for one home-page banner: image and name, plus a directType code that tells how
 * directValue is used; the class has getters only.
 */
package com.cysavan.magiclens.beans;

/**
 * 主页轮播图
 */
public class BannerImgBean {
    private String image;
    private String name;
    /**
     * 1: directValue is a web page to open
     */
    private int directType;
    private String directValue;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getDirectType() {
        return directType;
    }

    public String getDirectValue() {
        return directValue;
    }
}
