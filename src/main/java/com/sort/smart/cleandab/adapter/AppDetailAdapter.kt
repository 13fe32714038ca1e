/*
 * Binds each AppBean to an item_app_detail row, showing its icon, title and size and a checkbox
 * that mirrors its checked flag; tapping the checkbox flips that flag and passes the bean and its
 * adapter position to itemCheckListener, if one is set.
 */
package com.sort.smart.cleandab.adapter

import android.widget.CheckBox
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sort.smart.cleandab.bean.AppBean
import app.utils.AppHolder

class AppDetailAdapter :
    BaseQuickAdapter<AppBean, BaseViewHolder>(R.layout.item_app_detail) {
    var itemCheckListener: ((AppBean, Int) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: AppBean) {
        holder.setImageResource(R.id.logo, item.resId)
        holder.setText(t.sdk.api.R.id.title, item.title)

        val checkboxView: CheckBox = holder.getView(t.sdk.api.R.id.checkbox)

        // A size of exactly zero shows the no_junk text, hides clickToView and disables the
        // checkbox, which still reflects the checked flag.
        if (item.size == 0L) {
            holder.setGone(R.id.clickToView, true)
            holder.setText(
                R.id.size,
                AppHolder.appContext.getString(R.string.no_junk)
            )
            checkboxView.isEnabled = false
        }else{
            // The row at position zero never shows clickToView.
            if (getItemPosition(item) == 0) {
                holder.setGone(R.id.clickToView, true)
            } else {
                holder.setVisible(R.id.clickToView, true)
            }
            // Negative sizes display as 0B, and other sizes are scaled to a fitting unit with one
            // decimal place.
            val fileSize = if (item.size < 0) "0B" else ConvertUtils.byte2FitMemorySize(item.size, 1)
            holder.setText(R.id.size, fileSize)
            checkboxView.isEnabled = true
        }

        checkboxView.isChecked = item.checked
        checkboxView.setOnClickListener {
            item.checked = !item.checked
            itemCheckListener?.let { checkedItemClick ->
                checkedItemClick.invoke(item, getItemPosition(item))
            }
        }
    }

}
