/*
 * Binds one photo cell (view type 2) in the file tree, showing a thumbnail Glide loads from the
 * file path, a size label, an optional time label and a check mark. The selectable flag decides
 * whether the player icon or the check mark is visible. Tapping the thumbnail hands the item to
 * the listener. Tapping the check mark flips the checked flag, looks up the parent FirstNode and
 * refreshes the list, following the same flow as the big-file rows.
 */
package app.clean.adapter

import android.widget.ImageView
import android.widget.TextView
import app.adapter.NodeAdapterBase
import app.utils.UiDateUtils
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sort.smart.cleandab.bean.FileData
import com.sort.smart.cleandab.bean.FirstNode
import com.sort.smart.cleandab.i.OnItemCheckedListener
import java.io.File
import tree.TreeNode

class PhotoNodeProvider(
    val listener: OnItemCheckedListener?,
    private val selectable: Boolean
) : NodeAdapterBase() {
    override val layoutId: Int
        get() = R.layout.item_photo
    override val itemViewType: Int
        get() = 2

    override fun convert(helper: BaseViewHolder, item: TreeNode) {
        // The cast throws ClassCastException if any node other than FileData reaches this view
        // type.
        item as FileData

        val photo = helper.getView<ImageView>(R.id.photo)
        val photoSize = helper.getView<TextView>(R.id.photoSize)
        val check = helper.getView<ImageView>(R.id.check)
        val hideDate = helper.getView<TextView>(R.id.hideDate)

        // When selectable is true the player icon shows and the check mark hides. When it is
        // false, the reverse happens.
        UiDateUtils.setVisible(helper.getView<ImageView>(R.id.player), selectable)
        UiDateUtils.setVisible(check, !selectable)

        // Width and height are strings. Only when both are non-empty does the label have two
        // lines, for example "1080 x 1920" above the size. Otherwise it shows the size alone, and
        // a negative size becomes 0B.
        photoSize.text = when {
            item.width.isNotEmpty() && item.height.isNotEmpty() -> {
                val width = item.width
                val height = item.height
                val size = when {
                    item.size < 0 -> "0B"
                    else -> ConvertUtils.byte2FitMemorySize(item.size, 0)
                }
                "$width x $height\n$size"
            }
            else -> {
                when {
                    item.size < 0 -> "0B"
                    else -> ConvertUtils.byte2FitMemorySize(item.size, 0)
                }
            }
        }

        hideDate.text = UiDateUtils.formatHourMinute(item.lastModified)
        // The text is always set, but isShowDate alone decides whether the time label is visible.
        UiDateUtils.setVisible(hideDate, item.isShowDate)

        // Glide loads from the local File and binds to this ImageView, so each bind replaces the
        // earlier request for a recycled cell.
        Glide.with(context)
            .load(File(item.path))
            .into(photo)

        if (item.isChecked) {
            check.setImageResource(R.mipmap.icon_check_yes)
        } else {
            check.setImageResource(R.mipmap.icon_check_no)
        }

        photo.setOnClickListener {
            listener?.onItemClick(item)
        }

        check.setOnClickListener {
            // A position of -1 means the holder is unbound. findParentNode also returns -1 when no
            // group header holds the item.
            if (helper.adapterPosition != -1) {
                item.isChecked = !item.isChecked
                val adapterPos = nodeAdapter!!.findParentNode(item)
                if (adapterPos != -1) {
                    val firstNode = nodeAdapter!!.data[adapterPos] as FirstNode
                    firstNode.checkStatus()
                    nodeAdapter!!.notifyDataSetChanged()
                    listener?.onItemCheck()
                }
            }
            listener?.onItemCheck()
            nodeAdapter?.notifyDataSetChanged()
        }
    }
}
