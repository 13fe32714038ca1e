/*
 * Binds each MainItemBean to an item_suggest row: the title and logo resource go straight into the
 * row's views, and the info line is fetched from NativeAdManager using the item's key.
 */
package com.sort.smart.cleandab.adapter

import android.widget.ImageView
import android.widget.TextView

import com.app.security.antivirus.gp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sort.smart.cleandab.bean.MainItemBean

import app.ads.NativeAdManager
import app.utils.AppHolder

class SuggestItemAdapter() : BaseQuickAdapter<MainItemBean, BaseViewHolder>(R.layout.item_suggest) {

    override fun convert(holder: BaseViewHolder, item: MainItemBean) {
        AppHolder.appContext.packageManager
        holder.getView<TextView>(R.id.appName).text = item.title
        // The info text is looked up by key rather than read from the bean, so two items with the
        // same key show the same text.
        holder.getView<TextView>(R.id.appInfo).text =
            NativeAdManager.getTabInfoText(
                item.key
            )
        holder.getView<ImageView>(R.id.appLogo).setImageResource( item.logo)

    }

}
