/*
 * A mutable selection record for a group, item or app-cache entry, located by its type, position
 * and parent.
 */
package com.sort.smart.cleandab.junk;

import android.widget.ImageView;

import java.util.List;

public class JunkSelectBean {
    public int position;
    /**
     * -1 for groups, the group index for items, and the item index for cache entries.
     */
    public int parent;
    public int type;
    public boolean selected;
    public ImageView checkbox;
    public List<JunkSelectBean> children;

    // 附加信息
    public String path;
    public Long size;
}
