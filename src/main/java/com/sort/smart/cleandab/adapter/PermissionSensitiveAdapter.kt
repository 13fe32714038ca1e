/*
 * Shows each sensitive permission with its name as the title and its permission group as the info
 * line.
 */
package com.sort.smart.cleandab.adapter

import android.widget.TextView
import app.antivirus.AppPermissionInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import t.sdk.api.R

class PermissionSensitiveAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(com.app.security.antivirus.gp.R.layout.item_permission_sensitive) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val tvTitle = holder.getView<TextView>(R.id.title)
        val tvInfo = holder.getView<TextView>(R.id.info)

        tvTitle.text = item
        // The group text comes from the AppPermissionInfo singleton, looked up by the permission
        // string itself.
        tvInfo.text = AppPermissionInfo.getInstance().getPermissionGroup(item)
    }
}
