/*
 * Binds one history row for a past compression, built from the compressed output's path, its
 * status and lastModified.
 */
package com.sort.smart.cleandab.adapter

import android.widget.ImageView
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sort.smart.cleandab.bean.CompressResult
import app.utils.AppHolder
import app.utils.UiDateUtils
import java.io.File

class HistoryAdapter : BaseQuickAdapter<CompressResult, BaseViewHolder>(
    R.layout.item_history
) {
    override fun convert(holder: BaseViewHolder, item: CompressResult) {
        val view = holder.getView<ImageView>(t.sdk.api.R.id.iv_icon)
        Glide.with(context).load(item.compressedFilePath).into(view)
        // Status 1 hides the play icon and uses the photo label. Any other status shows the icon
        // and uses the video label.
        if (item.status == 1) {
            holder.setGone(R.id.iv_play, true)
        } else {
            holder.setVisible(R.id.iv_play, true)
        }
        holder.setText(R.id.tv_path, item.compressedFilePath)
        holder.setText(
            R.id.tv_type,
            if (item.status == 1)
                AppHolder.appContext.getString(R.string.tab_photo_compress)
            else
                AppHolder.appContext.getString(R.string.tab_video_compress)
        )
        // The size is read from the file on disk at bind time, and File.length returns 0 for a
        // missing file, so a deleted output reports 0 bytes instead of failing.
        val length = File(item.compressedFilePath).length()
        holder.setText(
            R.id.tv_size,
            if (length < 0L) "0B" else ConvertUtils.byte2FitMemorySize(length, 1)
        )
        holder.setText(R.id.tv_time, UiDateUtils.formatHourMinute(item.lastModified))
    }
}
