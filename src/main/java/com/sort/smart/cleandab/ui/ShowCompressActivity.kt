/*
 * Shows the compression results passed in through the intent and lets the user either copy each
 * compressed file next to its original or overwrite the original with it. initData loads the list
 * into results, and both actions walk that same list on the IO dispatcher, updating each record's
 * path, name and size and saving it through the repository. Records whose original or compressed
 * file is missing, or whose copy throws, are skipped without notice. Once the loop ends, each
 * action returns to the launching coroutine's context, shows a toast, waits half a second, sets
 * RESULT_OK, finishes and then calls NativeAdManager.
 */
package com.sort.smart.cleandab.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ToastUtils
import com.sort.smart.cleandab.adapter.CompressResultAdapter
import com.sort.smart.cleandab.bean.CompressResult
import com.sort.smart.cleandab.databinding.ActivityShowCompressBinding
import com.sort.smart.cleandab.db.CompressResultRepository
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.cleandab.ui.model.CompressModel
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.constants2.Constants
import app.ads.NativeAdManager
import app.view.delay.delayTouch
import kotlinx.coroutines.Dispatchers

class ShowCompressActivity : TopActivity<CompressModel, ActivityShowCompressBinding>() {

    override fun getChildLayoutId(): Int {
        return R.layout.activity_show_compress
    }

    var results = arrayListOf<CompressResult>()
    /**
     * Lazy, so the adapter is created on the first getAdapter call and the same instance is reused
     * afterwards.
     */
    private val adapterLazy = lazy {
        CompressResultAdapter()
    }

    override fun initData() {
        // The !! throws if the activity was started without this extra, so callers must always
        // supply the list under this key.
        results = intent.getParcelableArrayListExtra("tab_compress_result")!!
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = getAdapter()
        // The empty layout appears when the list passed in has no entries.
        getAdapter().setEmptyView(R.layout.lay_empty)
        getAdapter().setList(results)
        bindClickListeners()
    }

    override fun inflateBinding(view: View): ViewBinding {
        return ActivityShowCompressBinding.bind(view)
    }

    private fun bindClickListeners() {
        delayTouch(binding.replace) {
            replaceResults()
        }
        delayTouch(binding.copy) {
            copyResults()
        }
    }

    override fun getPageTitle(): String {
        return getString(R.string.tab_compress_result)
    }

    private fun getAdapter() = adapterLazy.value

    // Copies each compressed file next to its original and points the record at the copy.
    private fun copyResults() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                results.forEach { r ->
                    val raw = File(r.originalFilePath)
                    val comp = File(r.compressedFilePath)
                    if (raw.exists() && comp.exists()) {
                        // The copy keeps the compressed filename but lands in the original's
                        // directory, e.g. original /a/b/p.jpg with compressed name q.jpg gives
                        // /a/b/q.jpg.
                        val dir = raw.parentFile
                        val dst = File(dir, r.compressedFilename)
                        try {
                            // Without overwrite, copyTo throws if a file of that name already
                            // exists; the record is then left as it was and not saved.
                            comp.copyTo(dst)
                        } catch (_: Exception) {
                            return@forEach
                        }
                        // From here the record describes the copy, so its size is read from the
                        // destination file.
                        r.compressedFilePath = dst.absolutePath
                        r.compressedFilename = dst.name
                        r.compressedFileSize = dst.length()
                        try {
                            // A failed save is ignored, but the in-memory record has already been
                            // changed.
                            CompressResultRepository.insert2(r)
                        } catch (_: Exception) {
                        }
                    }
                }
            }
            // The toast is shown however many records were copied or skipped.
            ToastUtils.showShort(R.string.copy_success)
            delay(500)
            // The result is set before finish so the caller receives RESULT_OK.
            setResult(RESULT_OK)
            finish()
            // The success screen opens only when adEnabled is false, while notifySuccess runs in
            // both cases.
            if (!NativeAdManager.adEnabled) {
                NativeAdManager.openProcessSuccess(
                    getString(R.string.tab_photo_compress),
                    getString(R.string.copy_success),
                    Constants.TYPE_PHOTO_COMPRESS,
                    NativeAdManager.cleanActivity
                )
            }
            NativeAdManager.notifySuccess()
        }
    }

    // Overwrites each original file with its compressed version and points the record at it.
    private fun replaceResults() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                results.forEach { r ->
                    val raw = File(r.originalFilePath)
                    val comp = File(r.compressedFilePath)
                    if (raw.exists() && comp.exists()) {
                        try {
                            // With overwrite set, the original's bytes are replaced in place, so
                            // after this the record's compressed path equals its original path.
                            comp.copyTo(raw, true)
                        } catch (_: Exception) {
                            return@forEach
                        }
                        r.compressedFilePath = raw.absolutePath
                        r.compressedFilename = raw.name
                        r.compressedFileSize = raw.length()
                        try {
                            CompressResultRepository.insert2(r)
                        } catch (_: Exception) {
                        }
                    }
                }
            }
            // Same closing sequence as copyResults, differing only in the message string.
            ToastUtils.showShort(R.string.replace_success)
            delay(500)
            setResult(RESULT_OK)
            finish()
            if (!NativeAdManager.adEnabled) {
                NativeAdManager.openProcessSuccess(
                    getString(R.string.tab_photo_compress),
                    getString(R.string.replace_success),
                    Constants.TYPE_PHOTO_COMPRESS,
                    NativeAdManager.cleanActivity
                )
            }
            NativeAdManager.notifySuccess()
        }
    }
}
