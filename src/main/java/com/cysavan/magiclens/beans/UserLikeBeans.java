/*
 * Holds a return code and a list of liked items, with getters and setters. toString prints both
 * and relies on each item's own toString for the list contents.
 */
package com.cysavan.magiclens.beans;

import java.util.List;

public class UserLikeBeans {

    private int retCode;
    private List<UserLikeBean> items;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public List<UserLikeBean> getItems() {
        return items;
    }

    public void setItems(List<UserLikeBean> items) {
        this.items = items;
    }

	@Override
	public String toString() {
		return "UserLikeBeans [retCode=" + retCode + ", items=" + items + "]";
	}
    
    
}
