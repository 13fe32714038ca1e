/*
 * Binds generic files to a checkable row showing name, last-modified day and size. Its checkbox,
 * select-all and all-checked logic match the image list: each click toggles the item, redraws its
 * row and notifies checkListener.
 */
package com.sort.smart.cleandab.adapter

import android.widget.ImageView
import app.utils.UiDateUtils
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sort.smart.cleandab.bean.CachingDocumentFile

class OtherAdapter :
    BaseQuickAdapter<CachingDocumentFile, BaseViewHolder>(R.layout.item_other) {

    override fun convert(holder: BaseViewHolder, item: CachingDocumentFile) {

        holder.setText(R.id.tv_name, item.file.name)
        // The day comes from the file's last-modified time in milliseconds.
        holder.setText(R.id.tv_time, UiDateUtils.formatDay(item.file.lastModified()))
        val size: Long = item.file.length()
        // Negative lengths show as "0B". Other sizes get one decimal place.
        holder.setText(R.id.tv_size, if (size < 0) "0B" else ConvertUtils.byte2FitMemorySize(size, 1))

        val checkbox = holder.getView<ImageView>(t.sdk.api.R.id.checkbox)

        if (item.checked) {
            checkbox.setImageResource(R.mipmap.icon_check_yes)
        } else {
            checkbox.setImageResource(R.mipmap.icon_check_no)
        }
        // The flag changes first, so the redrawn row and the listener both see the new value.
        checkbox.setOnClickListener {
            item.checked = !item.checked
            val pos = this@OtherAdapter.getItemPosition(item);
            this@OtherAdapter.notifyItemChanged(pos)
            checkListener?.invoke(item)
        }

    }

    var checkListener: ((CachingDocumentFile) -> Unit)? = null
    /**
     * Sets every item to the same state and redraws all rows at once.
     */
    fun setAllChecked(b: Boolean) {
        for (datum in data) {
            datum.checked = b
        }
        notifyDataSetChanged()
    }

    // True when no item is left unchecked.
    fun isAllChecked() : Boolean{
        var hasCheck = true

        data.forEach {
            if(!it.checked){
                hasCheck = false
                // This only leaves the current lambda call, so the loop keeps going. An empty list
                // yields true.
                return@forEach
            }
        }
        return hasCheck
    }
}
