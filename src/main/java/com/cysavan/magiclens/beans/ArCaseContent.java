/*
 * Mutable holders for an AR case, its InstanceBean targets and each target's ResourceBean files,
 * nested three levels deep. Every field is private and reached only through a plain getter and
 * setter with no checks, so a fresh object has numbers at 0 and strings and lists at null until
 * set. InstanceBean is also the parent of ARDetailBean and of the InstanceBean in OpenUnityMsg, so
 * a field added here travels with both.
 */
package com.cysavan.magiclens.beans;

import java.util.List;

/**
 * An AR case with its instances, as Unity and the server send it and as Unity receives it back.
 */
public class ArCaseContent {

    /**
     * A long id, 0 on a fresh object, the same as an id that was never set.
     */
    private long id;
    private String name;
    private String description;
    private String displayImage;
    private int recoType;
    /**
     * Null until setInstance is called, and kept by reference: a caller that edits the list it
     * passed in, or the one getInstance returns, edits this case too.
     */
    private List<InstanceBean> instance;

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

    public List<InstanceBean> getInstance() {
        return instance;
    }

    public void setInstance(List<InstanceBean> instance) {
        this.instance = instance;
    }

    /**
     * One recognition target of the case, an element of "items" in the arcase detail response.
     */
    public static class InstanceBean {

        /**
         * Height and width are plain ints with no unit or range checked here, and both start at 0.
         */
        private int height;
        /**
         * hiarId and targetId are separate strings; nothing in this class ties one to the other.
         */
        private String hiarId;
        private long id;
        private String materialMd5;
        private String materialUrl;
        private String name;
        private String targetId;
        private int width;
        /**
         * Null until set, and kept by reference like the case's instance list.
         */
        private List<ResourceBean> resource;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getHiarId() {
            return hiarId;
        }

        public void setHiarId(String hiarId) {
            this.hiarId = hiarId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getMaterialMd5() {
            return materialMd5;
        }

        public void setMaterialMd5(String materialMd5) {
            this.materialMd5 = materialMd5;
        }

        public String getMaterialUrl() {
            return materialUrl;
        }

        public void setMaterialUrl(String materialUrl) {
            this.materialUrl = materialUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public List<ResourceBean> getResource() {
            return resource;
        }

        public void setResource(List<ResourceBean> resource) {
            this.resource = resource;
        }

        /**
         * A package file of the instance; resourceData is its download address.
         */
        public static class ResourceBean {

            private long id;
            private String resourceData;
            /**
             * resourceMd5 sits beside resourceData as a plain string; nothing in this class
             * compares it with anything.
             */
            private String resourceMd5;
            /**
             * Kept as the raw int; no value is checked or mapped in this class.
             */
            private int resourceType;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getResourceData() {
                return resourceData;
            }

            public void setResourceData(String resourceData) {
                this.resourceData = resourceData;
            }

            public String getResourceMd5() {
                return resourceMd5;
            }

            public void setResourceMd5(String resourceMd5) {
                this.resourceMd5 = resourceMd5;
            }

            public int getResourceType() {
                return resourceType;
            }

            public void setResourceType(int resourceType) {
                this.resourceType = resourceType;
            }
        }
    }
}
