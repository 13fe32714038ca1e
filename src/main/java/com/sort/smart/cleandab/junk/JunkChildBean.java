/*
 * Holds one junk row's name, path and size. appCache marks rows that carry their paths as
 * AppCacheBean entries in appCacheBeens. The strings start empty and the list starts empty, never
 * null.
 */
package com.sort.smart.cleandab.junk;

import java.util.ArrayList;

/**
 * One row of a junk group; an app-cache row holds its paths in appCacheBeens instead of a path.
 */
public class JunkChildBean {
    private String name = "";
    private String path = "";
    private long size = 0;
    private boolean appCache;
    private ArrayList<AppCacheBean> appCacheBeens = new ArrayList<>();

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

    public boolean isAppCache() {
        return appCache;
    }

    public void setAppCache(boolean appCache) {
        this.appCache = appCache;
    }

    /**
     * Returns the stored list itself and there is no setter, so entries are added through this
     * getter and every change shows up in the bean.
     */
    public ArrayList<AppCacheBean> getAppCacheBeens() {
        return appCacheBeens;
    }
}
