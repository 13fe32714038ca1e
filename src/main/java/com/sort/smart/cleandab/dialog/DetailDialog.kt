/*
 * Popup that shows a FileData's name, type, size, modification time and path, and passes button
 * taps to an OnDetailListener. Close dismisses the popup. Open and compress leave it showing and
 * hand this dialog to the listener.
 */
package com.sort.smart.cleandab.dialog

import android.view.View
import android.content.Context
import app.utils.UiDateUtils
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.sort.smart.cleandab.bean.FileData
import com.sort.smart.cleandab.databinding.DialogDetailBinding

class DetailDialog(context: Context, val fileData: FileData, val listener: OnDetailListener, val type: String = "") :
    BasePopupView(context) {
    override fun getInnerLayoutId(): Int = R.layout.dialog_detail

    interface OnDetailListener {
        fun onOpen(dialog: DetailDialog)
        fun onCompress(dialog: DetailDialog)
    }

    private lateinit var binding: DialogDetailBinding

    override fun onCreate() {
        super.onCreate()
        binding = DialogDetailBinding.bind(findViewById<View>(R.id.viewLay)!!)
        binding.fileName.text = fileData.name
        binding.fileType.text = fileData.type
        // A negative size is shown as "0B". Otherwise the size is formatted with zero decimal
        // places.
        binding.fileSize.text = if (fileData.size < 0) "0B" else ConvertUtils.byte2FitMemorySize(fileData.size, 0)
        // The "created" field is filled from lastModified.
        binding.fileCreated.text = UiDateUtils.formatDateTime(fileData.lastModified)
        binding.filePath.text = fileData.path
        // With the default empty type, the compress button stays hidden; only "tab_video_compress"
        // shows it.
        if (type.isNotEmpty() && type == "tab_video_compress") {
            UiDateUtils.show(binding.compress)
        } else {
            UiDateUtils.hide(binding.compress)
        }
        delayTouch(binding.close) {
            dismiss()
        }
        delayTouch(binding.open) {
            // The dialog is not dismissed here, so the listener must close it if needed.
            listener.onOpen(this)
        }
        delayTouch(binding.compress) {
            listener.onCompress(this)
        }
    }

}
