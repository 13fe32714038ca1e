/*
 * Shows the outcome of a video compression. It reads a CompressResult from the launching intent,
 * keeps it on the view model and fills a before panel and an after panel with thumbnail, size,
 * path and resolution. Tapping either thumbnail opens that file, and the OK button closes the
 * page. newIntent builds the matching intent under the same extra key.
 */
package com.sort.smart.cleandab.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.viewbinding.ViewBinding
import app.ads.NativeAdManager
import app.media.PopupHelper
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.sort.smart.cleandab.bean.CompressResult
import com.sort.smart.cleandab.databinding.ActivityVideoCompressResultBinding
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.cleandab.ui.model.CompressModel
import java.io.File

/**
 * 视频压缩结果页
 */
class VideoCompressResultActivity :
    TopActivity<CompressModel, ActivityVideoCompressResultBinding>() {
    override fun inflateBinding(view: View): ViewBinding {
        return ActivityVideoCompressResultBinding.bind(view)
    }

    override fun getPageTitle(): String {
        return getString(R.string.tab_video_compress)
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_video_compress_result
    }

    override fun initData() {
        intent?.let {
            // Stored on viewModel because the tap handlers below read it later; if the extra is
            // missing it stays null, so the panels stay empty and taps do nothing.
            viewModel.compressResult = it.getParcelableExtra<CompressResult>("data")
            viewModel.compressResult?.let {
                Glide.with(this).load(it.originalFilePath).into(binding.oldCover)
                // A negative size prints as "0B"; otherwise ConvertUtils picks the unit with one
                // decimal place, so 1572864 bytes shows as 1.5MB.
                binding.oldSize.text = if (it.originalFileSize < 0) "0B" else
                    ConvertUtils.byte2FitMemorySize(it.originalFileSize, 1)
                binding.oldPath.text = it.originalFilePath
                binding.oldResolution.text = it.resolution

                Glide.with(this).load(it.compressedFilePath).into(binding.newCover)
                binding.newSize.text = if (it.compressedFileSize < 0) "0B" else
                    ConvertUtils.byte2FitMemorySize(it.compressedFileSize, 1)
                binding.newPath.text = it.compressedFilePath
                // Both panels show the same it.resolution value.
                binding.newResolution.text = it.resolution
            }
        }
        // Each handler reads viewModel.compressResult when tapped, not when it is registered.
        delayTouch(binding.oldCover) {
            viewModel.compressResult?.let {
                PopupHelper.openFile(this, File(it.originalFilePath))
            }
        }
        delayTouch(binding.newCover) {
            viewModel.compressResult?.let {
                PopupHelper.openFile(this, File(it.compressedFilePath))
            }
        }
        delayTouch(binding.okBtn) {
            finish()
        }

        NativeAdManager.notifySuccess()

    }

    companion object {

        fun newIntent(context: Context, result: CompressResult): Intent {
            val intent = Intent(context, VideoCompressResultActivity::class.java)
            // The key must stay "data" to match the read in initData.
            intent.putExtra("data", result)
            return intent
        }
    }
}
