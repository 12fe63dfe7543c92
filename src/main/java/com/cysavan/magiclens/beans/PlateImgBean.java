/*
 * Holds the two bottom navigation bar image values, folded and unfolded. Both start as empty
 * strings rather than null, so reading one before it is set gives an empty value instead of null.
 */
package com.cysavan.magiclens.beans;

/**
 * 主页底部导航条图片
 */
public class PlateImgBean {
    /**
     * 折叠底部导航条图片 为空
     */
    private String foldImage="";
    /**
     * 展开底部导航条 选择图片
     */
    private String unfoldImage="";

    public String getFoldImage() {
        return foldImage;
    }

    public void setFoldImage(String foldImage) {
        this.foldImage = foldImage;
    }

    public String getUnfoldImage() {
        return unfoldImage;
    }

    public void setUnfoldImage(String unfoldImage) {
        this.unfoldImage = unfoldImage;
    }
}
