/*
 * Holds one app cache path with its display name, size and a deep flag. The strings start empty,
 * size starts at zero and deep starts false, so getters return null only if a setter was given
 * null.
 */
package com.sort.smart.cleandab.junk;

/**
 * One cache path of an app in the junk list.
 */
public class AppCacheBean {
    private String name = "";
    private String path = "";
    private long size = 0;
    private boolean deep;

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

    public boolean isDeep() {
        return deep;
    }

    public void setDeep(boolean deep) {
        this.deep = deep;
    }
}
