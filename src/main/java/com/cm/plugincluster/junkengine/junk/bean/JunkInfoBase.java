/*
 * Holds the shared state of one scanned junk item: its data type, a size with a flag telling
 * whether it was ever set, a selection flag that starts true, and links to a parent and a raw list
 * of children. The constructor maps the data type to a numeric category. Subclasses must supply
 * compareTo, because the class declares Comparable without implementing it.
 */
package com.cm.plugincluster.junkengine.junk.bean;

import com.cm.plugincluster.junkengine.junk.engine.IJunkRequest;

import java.util.List;

public abstract class JunkInfoBase implements Comparable {
    public enum FileType {
        Unknown, Dir, File
    }

    public int sortKey = -1;
    public int level = 0;
    public FileType fileType = FileType.Unknown;
    public int groupIndex = -1;
    public JunkInfoBase parent = null;
    public List children = null;
    public IJunkRequest.EM_JUNK_DATA_TYPE dataType;
    public int selectCount = 0; //选中个数
    public long size = 0;
    public int sortOrder = -1;
    public boolean selected = true;
    public boolean scanned = false;
    public boolean sizeKnown = false;
    public int category;
    public boolean hidden = false;

    public JunkInfoBase(IJunkRequest.EM_JUNK_DATA_TYPE dataType) {
        this.dataType = dataType;
        // Cache types give 1, APKFILE gives 2 and MYVIDEO gives 5. Leftover, ad, thumbnail,
        // temp-folder and big-file types give 0. Any other type also ends at 0, the int default,
        // because the default branch assigns nothing.
        switch (dataType) {
            case SYSFIXEDCACHE:
            case SDCACHE:
            case ROOTCACHE:
            case SYSCACHE:
                category = 1;
                break;
            case MYVIDEO:
                category = 5;
                break;
            case APKFILE:
                category = 2;
                break;
            case APPLEFTOVER:
            case ADVERTISEMENT:
            case USELESSTHUMBNAIL:
            case TEMPFOLDER:
            case BIGFILE:
                category = 0;
                break;
            default:
                break;
        }
    }

    public void setSize(long s) {
        // sizeKnown is set only here, so writing the size field directly leaves it false.
        sizeKnown = true;
        this.size = s;
    }

    public IJunkRequest.EM_JUNK_DATA_TYPE getDataType() {
        return dataType;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getSize() {
        return size;
    }

    public void setSelected(boolean select) {
        this.selected = select;
    }

    public void setSelectCount(int c) {
        selectCount = c;
    }
}
