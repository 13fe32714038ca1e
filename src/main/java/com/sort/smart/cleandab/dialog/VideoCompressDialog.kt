/*
 * Shows a popup that compresses a video into a copy beside the source file, with live progress,
 * then records the result. onCreate binds the views, starts compression and then loads a native ad
 * into the dialog's ad bar, so the binding must exist before either step. The compression call
 * runs on the IO dispatcher, and its progress and completion callbacks post view updates back to
 * the main dispatcher. When compression completes, with any return code, a CompressResult is
 * stored, handed to finishedListener, and the dialog dismisses itself after a delay.
 */
package com.sort.smart.cleandab.dialog

import android.view.View
import android.app.Activity
import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.ads.NativeAdManager
import logging.AppLogger
import app.media.VideoCompressor
import app.utils.AppHolder
import app.utils.hide
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.arthenica.mobileffmpeg.FFmpeg
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BasePopupView
import com.sort.smart.cleandab.bean.CompressResult
import com.sort.smart.cleandab.bean.FileData
import com.sort.smart.cleandab.databinding.DialogVideoCompressBinding
import com.sort.smart.cleandab.db.CompressResultRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tp.ai.common.msg.impl.AdType
import tp.ai.common.msg.impl.NativeAdUIType

/**
 * frame is the total frame count and becomes the progress bar's maximum; quality is passed
 * unchanged to VideoCompressor.compressVideo.
 */
class VideoCompressDialog(
    context: Context,
    val fileData: FileData,
    var frame: Int,
    val quality: Int,
    val finishedListener: (CompressResult) -> Unit,
) : BasePopupView(context) {


    private lateinit var binding: DialogVideoCompressBinding
    private lateinit var adType: AdType

    /**
     * Kept so loadNativeAd can cast it to Activity, so this dialog must be built with an Activity
     * context or that cast throws.
     */
    private var hostContext: Context = context

    override fun getInnerLayoutId(): Int {
        return R.layout.dialog_video_compress
    }

    override fun onCreate() {
        super.onCreate()

        // Must run before startCompression and loadNativeAd, since both read binding.
        binding = DialogVideoCompressBinding.bind(findViewById<View>(R.id.viewLay)!!)

        startCompression()

        loadNativeAd()
    }

    private fun loadNativeAd() {
        adType = NativeAdManager.showOrQueueAd(
            hostContext as Activity,
            AdType.MREC_Dialog, NativeAdUIType.layout_mrec_dialog,
            binding.adBar.nativeRoot
        )
    }

    private fun startCompression() {
        binding.progressBar.progress = 0
        binding.progressBar.max = frame
        binding.sizeText.text = "0%"
        delayTouch(binding.cancelText) {
            // Stops the running FFmpeg job before closing, so a cancelled job does not keep
            // writing the copy.
            FFmpeg.cancel()
            dismiss()
        }
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val name = fileData.name
                // Splits at the first dot, so "a.b.mp4" gives "a" and ".b.mp4". A name without
                // a dot keeps the whole name and an empty extension.
                val index = name.indexOf(".").let { if (it < 0) name.length else it }
                val name1 = name.substring(0, index)
                val ext = name.substring(index, name.length)
                // The compressed copy is written next to the source file
                val newFileName = "${name1}_ck_copy$ext"
                val newFile = File(File(fileData.path).parentFile, newFileName)
                VideoCompressor.compressVideo(
                    fileData.path,
                    newFile.absolutePath,
                    quality,
                    {
                        // Posted to the main dispatcher so the views are changed on the UI thread,
                        // whatever thread the compressor reports from.
                        lifecycleScope.launch(Dispatchers.Main) {
                            AppLogger.log("progress $it - $frame")
                            // The total stays the frame count handed in (getFrameCount).
                            binding.progressBar.progress = it
                            // Percent is the frames done over the total, so 150 of 600 frames
                            // gives 25%.
                            binding.sizeText.text = "${(it / frame.toFloat() * 100).toInt()}%"
                        }
                    },
                    { executionId, returnCode ->
                        AppLogger.log("ffmpeg $executionId - $returnCode - $quality")
                        lifecycleScope.launch(Dispatchers.Main) {
                            // In mobile-ffmpeg a return code of 0 means success; any other code
                            // only shows the failure toast.
                            if (returnCode == 0) {
                                ToastUtils.showShort(R.string.compress_successfully)
                                binding.titleText.text =
                                    AppHolder.appContext.getText(R.string.compression_complete)
                                binding.progressBar.progress = frame
                                binding.cancelText.hide()
                                binding.sizeText.text = "100%"
                            } else {
                                ToastUtils.showShort(R.string.compress_fail)
                            }
                            // Built on success and on failure alike; on a File that does not
                            // exist, length() and lastModified() both give 0.
                            val compressResult = CompressResult(
                                0,
                                fileData.path,
                                fileData.name,
                                fileData.size,
                                newFile.absolutePath,
                                newFile.name,
                                newFile.length(),
                                newFile.lastModified(),
                                2,
                                "${fileData.width}x${fileData.height}"
                            )
                            // Stored first, then the listener is told, then the dialog closes 1000
                            // ms later, leaving the final state on screen for that time.
                            CompressResultRepository.insert2(compressResult)
                            finishedListener(compressResult)
                            delayDismiss(1000)
                        }
                    }
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base class tears down, once the popup is destroyed.
        releaseAd()
    }

    private fun releaseAd() {
        // Fails if the ad slot was never set up
        adType
    }
}
