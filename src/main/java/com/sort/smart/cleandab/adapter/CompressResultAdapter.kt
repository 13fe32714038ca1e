/*
 * Binds one compression result row, showing the original and compressed file names, sizes and
 * previews side by side plus the bytes saved. Tapping a preview opens that file. Each size is
 * formatted with 0 as the precision argument, and a negative value shows as 0B.
 */
package com.sort.smart.cleandab.adapter

import android.widget.ImageView
import android.widget.TextView
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sort.smart.cleandab.bean.CompressResult
import app.media.PopupHelper
import app.utils.AppHolder
import java.io.File

class CompressResultAdapter: BaseQuickAdapter<CompressResult, BaseViewHolder>(
    R.layout.item_compress_result
) {
    override fun convert(holder: BaseViewHolder, item: CompressResult) {
        val oldName = holder.getView<TextView>(R.id.oldName)
        val newName = holder.getView<TextView>(R.id.newName)
        val oldSize = holder.getView<TextView>(R.id.oldSize)
        val newSize = holder.getView<TextView>(R.id.newSize)
        val oldCover = holder.getView<ImageView>(R.id.oldCover)
        val newCover = holder.getView<ImageView>(R.id.newCover)
        val resultValue = holder.getView<TextView>(R.id.resultValue)
        oldName.text = item.originalFilename
        newName.text = item.compressedFilename
        val originalFileSize = item.originalFileSize
        oldSize.text = if (originalFileSize < 0L) "0B" else ConvertUtils.byte2FitMemorySize(originalFileSize, 0)
        val compressedFileSize = item.compressedFileSize
        newSize.text = if (compressedFileSize < 0L) "0B" else ConvertUtils.byte2FitMemorySize(compressedFileSize, 0)
        // Saved bytes are original minus compressed, for example 5,000,000 − 3,000,000 =
        // 2,000,000. A compressed file larger than the original gives a negative difference, which
        // shows as 0B.
        val result = item.originalFileSize - item.compressedFileSize
        val resultSize = if (result < 0L) "0B" else ConvertUtils.byte2FitMemorySize(result, 0)
        resultValue.text = resultSize + " " + AppHolder.appContext.getString(R.string.saved)
        Glide.with(oldCover).load(File(item.originalFilePath)).into(
            oldCover
        )
        Glide.with(newCover).load(File(item.compressedFilePath)).into(
            newCover
        )
        // Both click listeners use the adapter's context and open the path stored on the record.
        oldCover.setOnClickListener {
            PopupHelper.openFile(context, File(item.originalFilePath))
        }
        newCover.setOnClickListener {
            PopupHelper.openFile(context, File(item.compressedFilePath))
        }
    }
}
