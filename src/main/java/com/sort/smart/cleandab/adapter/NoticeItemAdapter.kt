/*
 * Lists notice rows whose icon, title colour and title visibility depend on item.type. Each row
 * offers two actions: the arrow image reports the row's index through onSuccess, and tapping the
 * row either opens the battery permission screen or reports the key as an error.
 */
package com.sort.smart.cleandab.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.NativeAdManager
import app.utils.UiDateUtils
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sort.smart.cleandab.bean.MainItemBean
import com.sort.smart.cleandab.ui.BatteryPermissionActivity

class NoticeItemAdapter :
    BaseQuickAdapter<MainItemBean, BaseViewHolder>(R.layout.item_notice) {

    override fun convert(holder: BaseViewHolder, item: MainItemBean) {
        val appname = holder.getView<TextView>(R.id.appName)
        appname.text = item.title
        holder.getView<TextView>(R.id.appInfo).text = NativeAdManager.getTabInfoText(item.key)

        val appIcon = holder.getView<ImageView>(R.id.appLogo)
        val close = holder.getView<ImageView>(R.id.closeImg)
        // The close image always shows the "next" arrow, whatever the row type.
        close.setImageResource(R.mipmap.next)
        // Closing a row reports it handled: a guide step is marked done, the battery notice closed.
        close.setOnClickListener { item.callback?.onSuccess(item.index) }

        // Type 1 hides the title. Type 2 shows it in orange (255,121,0), and every other type
        // shows it in red (255,0,0).
        if (item.type == 1) {
            appIcon.setImageResource(R.mipmap.icon_qt)
            UiDateUtils.setVisible(appname,false)
        } else if (item.type == 2) {
            appIcon.setImageResource(R.mipmap.icon_jing)
            appname.setTextColor(Color.rgb(255, 121, 0))
            UiDateUtils.setVisible(appname,true)
        } else {
            appIcon.setImageResource(R.mipmap.icon_zft)
            appname.setTextColor(Color.rgb(255, 0, 0))
            UiDateUtils.setVisible(appname,true)
        }

        // The battery notice key opens BatteryPermissionActivity. Every other key first tells
        // NativeAdManager and then calls onError with the key. A null callback skips only that
        // last step.
        holder.getView<LinearLayout>(t.sdk.api.R.id.container)
            .setOnClickListener{ v ->
                if (item.key == "tab_battery_message") {
                    ActivityUtils.startActivity(BatteryPermissionActivity::class.java)
                }else{
                    NativeAdManager.notifyError(item.key)
                    item.callback?.onError(item.key)
                }

            }

    }
}
