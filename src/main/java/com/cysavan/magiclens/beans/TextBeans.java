/*
 * Holder for the cover-flow list: items is read through getItems, and this class has no setter for
 * it.
 */
package com.cysavan.magiclens.beans;

import java.util.List;

/**
 * The recommended cases shown in the cover flow.
 */
public class TextBeans {

    /**
     * Null until filled; getItems hands back the list itself, not a copy.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        /**
         * id has a getter but no setter, and assetbundle_url has a setter but no getter, so code
         * outside this class can only read the id and only write the URL.
         */
        private int id;
        private String name;
        private String description;
        private String assetbundle_url;
        private String display_image;

        public int getId() {
            return id;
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

        public void setAssetbundle_url(String assetbundle_url) {
            this.assetbundle_url = assetbundle_url;
        }

        public String getDisplay_image() {
            return display_image;
        }

        public void setDisplay_image(String display_image) {
            this.display_image = display_image;
        }
    }
}
