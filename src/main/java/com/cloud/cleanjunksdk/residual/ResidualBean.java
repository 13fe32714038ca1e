/*
 * Holds one residual-directory result: category, description, directory path and total size in
 * bytes. The scan fills in path and size later, so they start as an empty string and zero.
 */
package com.cloud.cleanjunksdk.residual;

public class ResidualBean extends JunkBeanBase {
    private int    category;
    private String desc;
    private String path = "";
    private long   size = 0;

    public int getCategory() {
        return this.category;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getPath() {
        return this.path;
    }

    public long getSize() {
        return this.size;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Leaves out category and every field inherited from JunkBeanBase.
        return "ResidualBean{" +
                "desc='" + desc + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                '}';
    }
}
