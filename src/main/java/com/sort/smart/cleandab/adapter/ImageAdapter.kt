/*
 * Binds image files to a checkable list row, loading the thumbnail with Glide and showing the size
 * on disk. Each row's checkbox flips the item's own checked flag, redraws that row and then
 * reports the item to checkListener. setAllChecked and isAllChecked read or write the same flags
 * across the whole data list, so a screen can drive a select-all control from them.
 */
package com.sort.smart.cleandab.adapter

import android.widget.ImageView
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sort.smart.cleandab.bean.CachingDocumentFile

class ImageAdapter :
    BaseQuickAdapter<CachingDocumentFile, BaseViewHolder>(R.layout.item_image) {

    override fun convert(holder: BaseViewHolder, item: CachingDocumentFile) {
        val iv = holder.getView<ImageView>(R.id.ivPhoto)

        // Content-URI items load by uri and others by file. The size below is still read from
        // item.file in both cases.
        if (item.isUri) Glide.with(context)
            .load(item.uri)
            .into(iv)
        else Glide.with(context)
            .load(item.file)
            .into(iv)

        val size: Long = item.file.length()
        // Negative lengths show as "0B". Other sizes are formatted with one decimal place.
        holder.setText(R.id.tvSize, if (size < 0) "0B" else ConvertUtils.byte2FitMemorySize(size, 1))

        val checkbox = holder.getView<ImageView>(t.sdk.api.R.id.checkbox)

        if (item.checked) {
            checkbox.setImageResource(R.mipmap.icon_check_yes)
        } else {
            checkbox.setImageResource(R.mipmap.icon_check_no)
        }
        // The flag is flipped before the row is redrawn and before the listener runs, so both see
        // the new state.
        checkbox.setOnClickListener {
            item.checked = !item.checked
            val pos = this@ImageAdapter.getItemPosition(item);
            this@ImageAdapter.notifyItemChanged(pos)

            checkListener?.invoke(item)
        }
    }

    var checkListener: ((CachingDocumentFile) -> Unit)? = null
    /**
     * Overwrites every item's flag and then redraws the whole list in a single pass.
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
                // This label return only ends the current lambda call, so every item is still
                // visited. An empty list returns true.
                return@forEach
            }
        }
        return hasCheck
    }
}
