/*
 * Compresses a list of images into new files and reports the finished list through callbacks.
 * compress runs on an IO coroutine in viewModelScope. Each input goes one of two ways: a bitmap
 * decode and JPEG re-encode when open is true and the item is custom, or otherwise a Luban job
 * writing into AppStorage.compressDir(). Both ways write into one shared results array and one
 * shared counter, and onSuccess fires when the counter reaches the input count. Set quality,
 * downsample and useListQuality before calling, since the custom way reads them during the run.
 */
package com.sort.smart.cleandab.ui.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.viewModelScope
import com.sort.smart.cleandab.bean.CompressList
import com.sort.smart.cleandab.bean.CompressResult
import com.sort.smart.cleandab.bean.FileData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import storage.AppStorage
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicInteger

class CompressModel : ToolsModel() {
    var compressResult: CompressResult? = null
    var selectedIndex = -1
    var fileData: FileData? = null
    var useListQuality = false
    var downsample = false
    var targetSize = 22
    var quality = 100


    fun compress(
        context: Context,
        files: List<CompressList>,
        open: Boolean,
        onStart: (() -> Unit),
        onSuccess: ((List<File>) -> Unit),
        onError: ((String) -> Unit)
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The start callback opens a popup, so it runs on Main.
                withContext(Dispatchers.Main) { onStart.invoke() }
                // Each output is stored at its input's index: Luban reports later than the custom
                // path, so the order of arrival does not match the input order.
                val results = arrayOfNulls<File>(files.size)
                // Counts finished outputs across the loop and the Luban callbacks; the
                // AtomicInteger keeps increments from both sources from being lost.
                val done = AtomicInteger()
                for ((i, imageCompressModel) in files.withIndex()) {
                    val file = File(imageCompressModel.path)
                    val name = imageCompressModel.name
                    // Splits at the first dot, so "a.b.jpg" gives name1 "a" and suffix ".b.jpg"; a
                    // name with no dot keeps the whole name and an empty suffix.
                    val index = name.indexOf(".")
                    val name1 = if (index >= 0) name.substring(0, index) else name
                    val suffix = if (index >= 0) name.substring(index) else ""
                    val copy = name1 + "_lb" + "_copy_" + System.currentTimeMillis()
                    // The Luban request is built for every input but launched only in the else
                    // branch below.
                    val renameListener1 = Luban.with(context)
                        .load(file)
                        .setTargetDir(
                            AppStorage.compressDir().absolutePath
                        )
                        .setRenameListener {
                            // return the name you want to use
                            copy + suffix
                        }
                        .setCompressListener(object : OnCompressListener {
                            override fun onStart() {
                                //start compress
                            }

                            override fun onSuccess(file: File) {
                                //compress success
                                results[i] = file
                                // Both paths fill the same results array, so success fires once,
                                // only after every input has produced a file.
                                if (done.incrementAndGet() == files.size) {
                                    onSuccess.invoke(results.map { it!! })
                                }
                            }

                            // A Luban failure leaves its slot unfilled, so the counter never
                            // reaches files.size and onSuccess does not fire for this run.
                            override fun onError(e: Throwable) {
                                // an error occurred
                                onError.invoke(e.message ?: "An error occurred during compression.")
                            }
                        })

                    // Custom items are re-encoded here only when open is true; otherwise they go
                    // to Luban as well.
                    if (open && imageCompressModel.isCustom) {
                        AppLogger.log("自定义")
                        // The item's own quality is used when useListQuality is set; otherwise the
                        // model-wide quality applies.
                        val quality = if (useListQuality) imageCompressModel.quality else this@CompressModel.quality
                        val options = BitmapFactory.Options()
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixels.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(imageCompressModel.path, options)
                        val height = options.outHeight
                        val width = options.outWidth
                        var scale = 1
                        if (downsample) {
                            // Doubles the scale until both sides fit the item's limits. For
                            // example, 4000x3000 with a 1000x1000 limit goes 1, 2, 4 and stops at
                            // 4, giving 1000x750.
                            while (height / scale > imageCompressModel.height || width / scale > imageCompressModel.width) {
                                scale *= 2
                            }
                            AppLogger.log("quality " + quality + " width " + imageCompressModel.width + " height " + imageCompressModel.height)
                        }
                        // With downsample off, scale stays 1 and the full-size bitmap is decoded.
                        options.inSampleSize = scale
                        options.inJustDecodeBounds = false
                        val bitmap = BitmapFactory.decodeFile(imageCompressModel.path, options)
                        // Custom output goes to the cache directory, always with a .jpg extension.
                        val f =
                            File(context.cacheDir, file.nameWithoutExtension + "_bm_copy_" + System.currentTimeMillis() + ".jpg")
                        try {
                            FileOutputStream(f).use { fos ->
                                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
                                fos.flush()
                            }
                        } catch (e: Exception) {
                            // Removes the partial file, then rethrows so the outer catch reports
                            // the error and the remaining inputs are skipped.
                            f.delete()
                            throw e
                        }
                        results[i] = f
                        if (done.incrementAndGet() == files.size) {
                            withContext(Dispatchers.Main) {
                                onSuccess.invoke(results.map { it!! })
                            }
                        }
                    } else {
                        AppLogger.log("鲁班")
                        renameListener1.launch()
                    }
                }
            } catch (e: Exception) {
                // Any exception from either branch ends the whole loop and is reported once on
                // Main.
                withContext(Dispatchers.Main) {
                    onError.invoke(e.message ?: "An error occurred during compression.")
                }
            }
        }
    }
}
