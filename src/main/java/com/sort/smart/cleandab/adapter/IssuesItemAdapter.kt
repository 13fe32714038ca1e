/*
 * Shows each issue as a title, an HTML-formatted description and an action button whose click is
 * handed to the issue's own callback.
 */
package com.sort.smart.cleandab.adapter

import android.text.Html
import android.widget.TextView
import com.app.security.antivirus.gp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sort.smart.cleandab.bean.IssuesItemBean

class IssuesItemAdapter :
    BaseQuickAdapter<IssuesItemBean, BaseViewHolder>(R.layout.item_issue) {

    override fun convert(holder: BaseViewHolder, item: IssuesItemBean) {
        holder.getView<TextView>(R.id.appName).text = item.title
        // The info string is parsed as HTML with flags 0, so its markup appears as styled text.
        val sp = Html.fromHtml(item.info, 0)
        holder.getView<TextView>(R.id.appInfo).text = sp

        holder.getView<TextView>(R.id.startBtn).text = item.btnText

        // The whole item is passed back, so one shared callback can tell which issue was tapped.
        holder.getView<TextView>(R.id.startBtn)
            .setOnClickListener{ v ->
                item.callback.onClick(item)
            }

    }
}
