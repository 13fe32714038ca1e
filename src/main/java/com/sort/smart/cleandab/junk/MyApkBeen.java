/*
 * Holds an APK entry's file name, app name, path and size. Every field starts with a non-null
 * default, either empty text or zero, so getters return null only if a setter was given null.
 */
package com.sort.smart.cleandab.junk;

/**
 * An APK junk entry as stored in the saved lists (PrefsInfo.apkJunkList).
 */
public class MyApkBeen {
    private String name = "";
    private String appName = "";
    private String path = "";
    private long size = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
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
