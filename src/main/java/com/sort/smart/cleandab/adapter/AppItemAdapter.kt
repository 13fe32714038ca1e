/*
 * Lists installed packages in item_app rows, looking up each package's label and icon through the
 * application context's PackageManager each time a row binds.
 */
package com.sort.smart.cleandab.adapter

import android.content.pm.PackageInfo
import android.widget.ImageView
import com.app.security.antivirus.gp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.utils.AppHolder

class AppItemAdapter :
    BaseQuickAdapter<PackageInfo, BaseViewHolder>(R.layout.item_app) {
    override fun convert(holder: BaseViewHolder, item: PackageInfo) {
        val appContext = AppHolder.appContext
        val packageManager = appContext.packageManager
        // Both lookups assert that applicationInfo is non-null, so a PackageInfo without it throws
        // when its row binds.
        holder.setText(
            R.id.appName,
            packageManager.getApplicationLabel(item.applicationInfo!!)
        )
        val drawable = packageManager.getApplicationIcon(item.applicationInfo!!)
        holder.getView<ImageView>(R.id.appLogo)
            .setImageDrawable(drawable)
    }
}
