/*
 * Shows photos or videos as grid cells grouped under date headers, which are FirstNode rows drawn
 * at full width. isVideo goes to both providers. Checked state is stored on the nodes and totalled
 * by getCheckedSummary into a size string and a count.
 */
package com.sort.smart.cleandab.adapter

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseNodeAdapter
import com.sort.smart.cleandab.bean.FileData
import com.sort.smart.cleandab.bean.FirstNode
import com.sort.smart.cleandab.i.OnItemCheckedListener
import tree.TreeNode
import logging.AppLogger
import app.clean.adapter.DateNodeProvider
import app.clean.adapter.PhotoNodeProvider
import summary.CheckSummary

/**
 * listener and isVideo are passed unchanged to both providers, so headers and cells share one
 * listener and one mode.
 */
class PhotoNodeAdapter(val listener: OnItemCheckedListener?, val isVideo: Boolean = false) : BaseNodeAdapter() {

    init {
        // the date header spans the grid's row; the photos fill its cells
        addFullSpanNodeProvider(DateNodeProvider(listener, isVideo))
        addNodeProvider(
            PhotoNodeProvider(listener, isVideo)
        )
    }

    /**
     * File rows use type 2 here, not 1. This number selects the photo provider registered above.
     */
    override fun getItemType(data: List<TreeNode>, position: Int): Int {
        val node = data[position]
        return if (node is FirstNode) {
            0
        } else if (node is FileData) {
            2
        }else -1
    }

    /**
     * Only nodes present in the flattened data list change; children of collapsed headers are
     * skipped.
     */
    fun setAllChecked(b: Boolean) {
        for (datum in data) {
            if(datum is FirstNode){
                datum.checked = b
            }
            if(datum is FileData){
                datum.isChecked = b
            }
        }
        notifyDataSetChanged()
    }

    // Total size and count of checked files; a checked group counts all of its children.
    fun getCheckedSummary() : CheckSummary{
        var size = 0L
        var num = 0
        // The set counts a file once even when it is checked itself and also reached through its
        // checked header. For example, a checked header holding files of 50 and 70 bytes gives a
        // size of 120 and a count of 2.
        val set = LinkedHashSet<TreeNode>()

        data.forEach {
            if(it is FileData && it.isChecked){
                set.add(it)
            }else if(it is FirstNode && it.checked){
                // Every header child is cast to FileData, so headers may only hold file nodes.
                it.childNode?.forEach { child ->
                    set.add(child as FileData)
                }
                AppLogger.log("check!! $size")
            }
        }

        set.forEach {
            size+= (it as FileData).size
            num +=1
        }

        // Negative totals show as "0B". Otherwise the size gets one decimal place, and the count
        // is returned as text.
        return CheckSummary(if (size < 0) "0B" else ConvertUtils.byte2FitMemorySize(size, 1), num.toString())
    }

}
