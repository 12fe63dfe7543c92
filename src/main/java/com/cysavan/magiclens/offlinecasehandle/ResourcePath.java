package com.cysavan.magiclens.offlinecasehandle;

/**
 * Where the package of a case (keyed by the case id) is stored on the device.
 */
public class ResourcePath {

    private Long id;
    private String path;

    public ResourcePath() {
    }

    public ResourcePath(Long id, String path) {
        this.id = id;
        this.path = path;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
