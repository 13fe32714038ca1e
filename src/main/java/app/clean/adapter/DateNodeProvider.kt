/*
 * Binds a date group header (view type 0) in the file tree, showing the title, an expand arrow, a
 * count of checked children and a check-all button. The header's FirstNode holds FileData
 * children, and the count and the check-all icon are both derived from them on every bind. Tapping
 * check-all sets every child's flag, notifies the listener and refreshes the whole adapter. A
 * click on the row itself toggles expansion through the adapter.
 */
package app.clean.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.adapter.NodeAdapterBase
import app.utils.UiDateUtils
import com.app.security.antivirus.gp.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sort.smart.cleandab.bean.FileData
import com.sort.smart.cleandab.bean.FirstNode
import com.sort.smart.cleandab.i.OnItemCheckedListener
import tree.TreeNode

class DateNodeProvider(val listener: OnItemCheckedListener? = null, private val showCheckAll: Boolean = false) : NodeAdapterBase() {
    override val layoutId: Int
        get() = R.layout.item_date

    override val itemViewType: Int
        get() = 0

    override fun convert(helper: BaseViewHolder, item: TreeNode) {
        val viewLay = helper.getView<RelativeLayout>(R.id.viewLay)
        val titleDate = helper.getView<TextView>(R.id.titleDate)
        val groupNum = helper.getView<TextView>(R.id.groupNum)
        val down = helper.getView<ImageView>(R.id.down)
        val checkAll = helper.getView<ImageView>(R.id.checkAll)
        item as FirstNode

        // The check-all button is visible only when showCheckAll is false.
        UiDateUtils.setVisible(checkAll, !showCheckAll)

        // An expanded group shows the arrow at 0 degrees, and a collapsed one turns it 180
        // degrees.
        if (item.isExpanded) {
            down.rotation = 0F
        } else {
            down.rotation = 180F
        }
        titleDate.text = item.title
        var singleGroupNum = 0
        val childNode = item.childNode

        // This counts the checked children, so 2 of 5 checked shows ( 2 / 5 ). Every child is cast
        // to FileData, so a child of any other type throws.
        if (childNode.isNotEmpty()) {
            for (i in childNode.indices) {
                if ((childNode[i] as FileData).isChecked) {
                    singleGroupNum++
                }
            }
            groupNum.text = "( $singleGroupNum / ${childNode.size} )"
        } else {
            groupNum.text = "( 0 / 0 )"
        }

        // Only status 2 shows the checked icon. Statuses 0 and 1 show unchecked, and any other
        // value leaves the recycled view's previous icon.
        when (item.checkStatus()) {
            0, 1 -> checkAll.setImageResource(R.mipmap.icon_check_no)
            2 -> checkAll.setImageResource(R.mipmap.icon_check_yes)
        }

        checkAll.setOnClickListener {
            val children = item.childNode
            // From status 0 or 1 a tap checks every child, and from status 2 it unchecks them all.
            // item.checked is set to match.
            when (item.checkStatus()) {
                0, 1 -> {
                    children.indices.forEach {
                        (children[it] as FileData).isChecked = true
                    }
                    item.checked = true
                }
                2 -> {
                    children.indices.forEach {
                        (children[it] as FileData).isChecked = false
                    }
                    item.checked = false
                }
            }
            listener?.onItemCheck()
            nodeAdapter?.notifyDataSetChanged()
        }


    }

    /**
     * Any click on the header row passes its adapter position to expandOrCollapse.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: TreeNode, position: Int) {
        nodeAdapter?.expandOrCollapse(position)
    }

}
