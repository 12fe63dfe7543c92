/*
 * Carries home screen theme data: a return code, the bottom bar images as a nested PlateImgBean,
 * and string values for the button image and for user. Every field is a plain value with a getter
 * and setter. Nothing has a default, so tags and both strings may be null until they are set.
 */
package com.cysavan.magiclens.beans;

/**
 * 应用主界面 主题 数据
 */
public class AppHomeThemeBean {

    /**
     * 折叠的title图片
     */
    private String button;

    public String getButton() {
		return button;
	}

	public void setButton(String button) {
		this.button = button;
	}

	/**
     * 返回码
     */
    private int retCode;
    /**
     * 应用主界面 底部导航条图片
     */
    private PlateImgBean tags;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public PlateImgBean getTags() {
        return tags;
    }

    public void setTags(PlateImgBean tags) {
        this.tags = tags;
    }

    private String user;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
