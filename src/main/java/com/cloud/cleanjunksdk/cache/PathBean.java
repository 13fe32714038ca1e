/*
 * Describes one cleanable path in an app's cache record: a description, the full path, its size
 * and whether it is traversed in depth, on top of what it inherits from CleanConfig. CacheBean
 * keeps a list of these.
 */
package com.cloud.cleanjunksdk.cache;

public class PathBean extends CleanConfig {
    protected String cacheJunkDesc = ""; // 缓存垃圾描述
    protected String cleanPath = ""; //缓存路径全称
    protected long size;
    protected boolean isDeep; //是否是深度遍历

    public String getCacheJunkDesc() {
        return cacheJunkDesc;
    }

    public String getCleanPath() {
        return cleanPath;
    }

    public long getSize() {
        return size;
    }

    public boolean isDeep() {
        return isDeep;
    }

    public void setCacheJunkDesc(String cacheJunkDesc) {
        this.cacheJunkDesc = cacheJunkDesc;
    }

    public void setCleanPath(String cleanPath) {
        this.cleanPath = cleanPath;
    }

    public void setDeep(boolean deep) {
        isDeep = deep;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Only this class's own fields are printed; inherited ones are left out.
     */
    @Override
    public String toString() {
        return "PathBean{" +
                "cacheJunkDesc='" + cacheJunkDesc + '\'' +
                ", cleanPath='" + cleanPath + '\'' +
                ", size=" + size +
                ", isDeep=" + isDeep +
                '}';
    }
}
