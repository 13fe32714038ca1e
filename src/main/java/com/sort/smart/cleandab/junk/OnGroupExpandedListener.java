/*
 * The adapter forwards each group expansion here, passing the expanded group's index.
 */
package com.sort.smart.cleandab.junk;

public interface OnGroupExpandedListener {
    void onGroupExpanded(int groupPosition);
}
