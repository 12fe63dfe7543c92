/*
 * Holds a response made of a return code and a list of detail items, with plain getters and
 * setters and no checks on either field.
 */
package com.cysavan.magiclens.beans;

import java.util.List;

public class ARDetailBeans {
    private List<ARDetailBean> items;

    public List<ARDetailBean> getItems() {
        return items;
    }

    public void setItems(List<ARDetailBean> items) {
        this.items = items;
    }

    private int retCode;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
