/*
 * Fills the main screen's tab rows with a logo, a title and an info line that NativeAdManager
 * supplies per tab key. A warning badge appears only when the antivirus tab's shared prefs hold a
 * non-empty list of flagged files.
 */
package com.sort.smart.cleandab.adapter

import android.widget.ImageView
import android.widget.TextView
import app.ads.NativeAdManager
import app.utils.UiDateUtils
import com.app.security.antivirus.gp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sort.smart.cleandab.bean.MainItemBean
import com.sort.smart.cleandab.data.AppDataMgr

class MainItemAdapter : BaseQuickAdapter<MainItemBean, BaseViewHolder>(R.layout.item_main) {
    override fun convert(holder: BaseViewHolder, item: MainItemBean) {
        val iv = holder.getView<ImageView>(R.id.logo)
        val imageWarn = holder.getView<ImageView>(R.id.imageWarn)
        val tv = holder.getView<TextView>(t.sdk.api.R.id.title)
        val tv2 = holder.getView<TextView>(t.sdk.api.R.id.info)

        iv.setImageResource(item.logo)
        tv.text = item.title
        // The info text is looked up by key each time a row binds, so it follows any change there
        // whenever the list is redrawn.
        tv2.text = NativeAdManager.getTabInfoText(item.key)

        // The warning badge shows only on the antivirus tab while flagged files remain.
        if (item.key.equals("tab_antivirus") && AppDataMgr.GetSingletion().Prefs != null) {
            // A null list and an empty list both hide the badge. Every branch sets the visibility
            // explicitly, so a recycled row cannot keep a badge from an earlier binding.
            if (AppDataMgr.GetSingletion().Prefs.antivirusFiles != null && AppDataMgr.GetSingletion().Prefs.antivirusFiles.size > 0) {
                UiDateUtils.setVisible(imageWarn,true)
            }else{
                UiDateUtils.setVisible(imageWarn,false)
            }
        } else {
            UiDateUtils.setVisible(imageWarn,false)
        }



    }




}
