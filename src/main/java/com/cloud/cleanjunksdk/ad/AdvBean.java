/*
 * Holds one ad folder's display name, path and size. The strings start empty and size starts at
 * zero, so getters return null only if a setter was given null.
 */
package com.cloud.cleanjunksdk.ad;

/**
 * One ad junk folder found by AdJunkScanTask.
 */
public class AdvBean {
    private String name = "";
    private String path = "";
    private long size = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
