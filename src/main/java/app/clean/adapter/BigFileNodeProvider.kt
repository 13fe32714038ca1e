/*
 * Binds one file row (view type 1) in a big-file tree list, showing the name, modified time, size,
 * a type icon chosen from the path, and a check mark. The provider reaches its node adapter
 * through nodeAdapter. Tapping the check mark flips the item's checked flag, looks up the item's
 * parent FirstNode in the adapter data, then notifies the listener and refreshes the list. Tapping
 * the row body hands the item to the listener.
 */
package app.clean.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.NodeAdapterBase
import media.MediaFileChecker
import app.utils.UiDateUtils
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sort.smart.cleandab.bean.FileData
import com.sort.smart.cleandab.bean.FirstNode
import com.sort.smart.cleandab.i.OnItemCheckedListener
import tree.TreeNode

class BigFileNodeProvider(
    val listener: OnItemCheckedListener?
) : NodeAdapterBase() {

    override val layoutId: Int
        get() = R.layout.item_big_file
    override val itemViewType: Int
        get() = 1

    override fun convert(helper: BaseViewHolder, item: TreeNode) {
        val fileDataLay = helper.getView<LinearLayout>(R.id.fileDataLay)
        val typeLogo = helper.getView<ImageView>(R.id.typeLogo)
        val name = helper.getView<TextView>(R.id.name)
        val time = helper.getView<TextView>(R.id.time)
        val size = helper.getView<TextView>(R.id.size)
        val check = helper.getView<ImageView>(R.id.check)

        // The cast throws ClassCastException if the adapter sends any node other than FileData to
        // this view type.
        item as FileData
        name.text = item.name
        time.text = UiDateUtils.formatDateTime(item.lastModified)
        // A negative size shows as 0B. Otherwise byte2FitMemorySize picks the unit with no
        // decimals, so 2048 bytes shows as 2KB.
        size.text = when {
            item.size < 0 -> "0B"
            else -> ConvertUtils.byte2FitMemorySize(item.size, 0)
        }

        // The checks run in this order, so a path matching image wins over video and movie. The
        // unknown icon depends only on the type string, never on the path.
        if (MediaFileChecker.isImage(item.path)) {
            typeLogo.setImageResource(R.mipmap.file_image)
        } else if (MediaFileChecker.isVideo(item.path)) {
            typeLogo.setImageResource(R.mipmap.video)
        } else if (MediaFileChecker.isMovie(item.path)) {
            typeLogo.setImageResource(R.mipmap.video)
        } else if (item.type == "unknown") {
            typeLogo.setImageResource(R.mipmap.unknown)
        } else {
            typeLogo.setImageResource(R.mipmap.file)
        }

        // Both states are set explicitly because view holders are recycled and would otherwise
        // keep the previous row's icon.
        if (item.isChecked) {
            check.setImageResource(R.mipmap.icon_check_yes)
        } else {
            check.setImageResource(R.mipmap.icon_check_no)
        }

        check.setOnClickListener {
            // A position of -1 means the holder is no longer bound, so the flag is left as it is.
            if (helper.adapterPosition != -1) {
                item.isChecked = !item.isChecked
                // findParentNode returns the adapter index of the group header, or -1 if none is
                // found. checkStatus is then called on that FirstNode.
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

        fileDataLay.setOnClickListener {
            listener?.onItemClick(item)
        }
    }


}
