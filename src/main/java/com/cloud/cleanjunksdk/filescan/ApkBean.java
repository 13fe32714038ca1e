/*
 * Holds one found APK's file name, path, size, app name and icon. The strings start empty and size
 * starts at zero, so getters return null only if a setter was given null.
 */
package com.cloud.cleanjunksdk.filescan;

import android.graphics.drawable.Drawable;

/**
 * One apk file found by JunkFileScanTask.
 */
public class ApkBean {
    private String name = "";
    private String path = "";
    private long size = 0;
    /**
     * transient keeps the Drawable out of Java serialization. This class has no getter for it, so
     * the icon can only be stored here.
     */
    private transient Drawable appIcon;
    private String appName = "";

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

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}

