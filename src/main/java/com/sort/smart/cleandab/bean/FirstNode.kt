package com.sort.smart.cleandab.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A group header (a day, a month or a similar-photo group) over its files.
 */
class FirstNode(override val childNode: MutableList<BaseNode>, val title: String) : BaseExpandNode() {
    var checked = false

    /**
     * 0 when no child is checked, 1 when some are, 2 when all are; the header's own checked flag
     * follows: set only when all children are checked.
     */
    fun checkStatus(): Int {
        val count = childNode.count { it is FileData && it.isChecked }
        val status = when {
            count == 0 -> 0
            count < childNode.size -> 1
            else -> 2
        }
        checked = status == 2
        return status
    }
}
