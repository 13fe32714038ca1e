/*
 * One junk group for the list: display name, total size, and the item list that the adapter reads
 * rows from by index.
 */
package com.sort.smart.cleandab.junk;

import java.util.ArrayList;

public class JunkMotherBean {
    private String Name = "";
    /**
     * When zero or less, the adapter shows a disabled group checkbox and makes no selection entry.
     */
    private long size = 0;
    private ArrayList<JunkChildBean> junkChildrenItem = new ArrayList<>();

    public ArrayList<JunkChildBean> getJunkChildrenItem() {
        return junkChildrenItem;
    }

    public String getName() {
        return Name;
    }

    public long getSize() {
        return size;
    }

    public void setJunkChildrenItem(ArrayList<JunkChildBean> junkChildrenItem) {
        this.junkChildrenItem = junkChildrenItem;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
