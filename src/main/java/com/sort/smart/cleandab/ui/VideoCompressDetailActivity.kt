/*
 * Shows the details of a video received through the intent, lets the user pick a compression
 * quality, and opens a compression popup whose result leads to a result screen. initData copies
 * the parcelable into the view model, fills the views, starts a background frame-count query and
 * wires the listeners. The frame count is kept in viewModel.selectedIndex, and showCompressDialog
 * queries it again only while it is still -1. The quality choice is kept in viewModel.targetSize
 * by the radio group and handed to the dialog.
 */
package com.sort.smart.cleandab.ui

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.enums.PopupAnimation
import com.sort.smart.cleandab.databinding.ActivityVideoCompressDetailBinding
import com.sort.smart.cleandab.dialog.VideoCompressDialog
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.cleandab.ui.model.CompressModel
import app.view.delay.delayTouch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lxj.xpopup.XPopup
import logging.AppLogger
import app.media.PopupHelper
import app.media.VideoCompressor
import app.utils.UiDateUtils
import java.io.File

class VideoCompressDetailActivity: TopActivity<CompressModel, ActivityVideoCompressDetailBinding>() {
    override fun initData() {
        Log.w("VideoCompress", "initData is called")
        
        // The extra may be absent, leaving fileData null; the views then stay unfilled and the
        // cover preview and compress dialog work on no real file.
        viewModel.fileData = intent.getParcelableExtra("tab_compress_video_data")
        
        Log.w("VideoCompress", "initData is called 1")
        viewModel.fileData?.also { data ->
            Glide.with(binding.cover)
                .load(File(data.path))
                .into(binding.cover)

            binding.fileName.text = data.name
            binding.fileType.text = data.type
            // A negative size is shown as "0B"; any other size is formatted into a fitting unit
            // with no decimal places.
            binding.fileSize.text = if (data.size < 0) "0B" else
                ConvertUtils.byte2FitMemorySize(data.size, 0)
            binding.fileCreated.text = UiDateUtils.formatDateTime(data.lastModified)
            binding.filePath.text = data.path
        }
        Log.w("VideoCompress", "initData is called 2")

        // This query runs asynchronously, so the user can open the dialog before it finishes;
        // showCompressDialog covers that case with its own -1 check.
        loadFirstFrame()

        setupListeners()
    }

    override fun inflateBinding(view: View): ViewBinding {
        return ActivityVideoCompressDetailBinding.bind(view)
    }

    fun setupListeners() {
        delayTouch(binding.compress) {
            showCompressDialog()
        }

        delayTouch(binding.cover) {
            PopupHelper.showMediaPreview(this, File(viewModel.fileData?.path.toString()))
        }

        // Each option writes a fixed value to targetSize, which becomes the dialog's quality. An
        // id not listed here leaves the previous value in place.
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radioHigh -> {
                    viewModel.targetSize = 33
                }

                R.id.radioHighest -> {
                    viewModel.targetSize = 44
                }

                R.id.radioLow -> {
                    viewModel.targetSize = 11
                }

                R.id.radioNormal -> {
                    viewModel.targetSize = 22
                }
            }
        }
    }

    override fun getPageTitle(): String {
        return getString(R.string.tab_video_compress)
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_video_compress_detail
    }

    fun loadFirstFrame() {
        lifecycleScope.launch {
            // Reading the frame count touches the file, so it runs off the main thread; the result
            // is written to the view model from the IO dispatcher.
            withContext(Dispatchers.IO) {
                viewModel.fileData?.also {
                    viewModel.selectedIndex = VideoCompressor.getFrameCount(it.path)
                    AppLogger.log("!frame ${viewModel.selectedIndex}")
                }
            }
        }
    }

    fun showCompressDialog() {
        lifecycleScope.launch {
            // Without file data the coroutine ends quietly and no dialog appears.
            val data = viewModel.fileData ?: return@launch

            // Only query the frame count if it has not been loaded yet
            withContext(Dispatchers.IO) {
                if (viewModel.selectedIndex == -1) {
                    viewModel.selectedIndex =
                        VideoCompressor.getFrameCount(data.path)
                }
            }

            AppLogger.log("frame ${viewModel.selectedIndex}")

            // The frame count and quality are read once here, so changing the radio selection
            // while the popup is open does not change what the dialog uses.
            val dialog = VideoCompressDialog(
                context = this@VideoCompressDetailActivity,
                fileData = data,
                frame = viewModel.selectedIndex,
                quality = viewModel.targetSize
            ) { result ->
                val intent = VideoCompressResultActivity.newIntent(
                    this@VideoCompressDetailActivity, result
                )
                startActivityAnimated(intent)
                // Finishing after the result screen starts means the back button does not return
                // to this detail page.
                finish()
            }

            // A new popup is built on each tap; the user can close it with back or a touch outside
            // it.
            XPopup.Builder(this@VideoCompressDetailActivity)
                .hasShadowBg(true)
                .isDestroyOnDismiss(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .isViewMode(false)
                .autoDismiss(false)
                .hasStatusBar(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(dialog)
                .show()
        }
    }
}
