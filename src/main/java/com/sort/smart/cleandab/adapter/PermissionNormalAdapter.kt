/*
 * Shows each permission string as a plain title row.
 */
package com.sort.smart.cleandab.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import t.sdk.api.R

class PermissionNormalAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(com.app.security.antivirus.gp.R.layout.item_permission_normal) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // Views are found through t.sdk.api.R ids, while the layout comes from the app's own R.
        holder.getView<TextView>(R.id.title).text = item
    }
}
