/*
 * Lists stored compression results and opens a result's compressed file when its row is tapped,
 * with a mini MREC native ad shown on the page. initData sets up the recycler view and its empty
 * view, starts loading the list, then shows the ad. The repository is read on the IO dispatcher,
 * and the adapter is filled after the coroutine resumes on lifecycleScope's main context. The
 * AdType returned when the ad is shown is kept so that onDestroy can hand that ad back.
 */
package com.sort.smart.cleandab.ui

import app.ads.NativeAdManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.app.security.antivirus.gp.R
import com.sort.smart.cleandab.adapter.HistoryAdapter
import com.sort.smart.cleandab.bean.CompressResult
import com.sort.smart.cleandab.databinding.ActivityCompressHistoryBinding
import com.sort.smart.cleandab.db.CompressResultRepository
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.PopupHelper
import tp.ai.common.msg.impl.AdType
import tp.ai.common.msg.impl.NativeAdUIType
import java.io.File

class CompressHistoryActivity : TopActivity<BaseViewModel, ActivityCompressHistoryBinding>() {

    /**
     * Assigned in showNativeAd during initData and passed back to NativeAdManager in
     * destroyNativeAd, so both calls refer to the same ad.
     */
    private lateinit var adType: AdType

    override fun getChildLayoutId(): Int = R.layout.activity_compress_history

    override fun getPageTitle(): String = getString(R.string.tab_compress_history)

    private val historyAdapter by lazy {
        HistoryAdapter()
    }

    override fun inflateBinding(view: View): ViewBinding {
        return ActivityCompressHistoryBinding.bind(view)
    }

    override fun initData() {

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = historyAdapter

        // The empty layout stays visible until loadHistory's coroutine supplies rows.
        historyAdapter.setEmptyView(R.layout.lay_empty)

        loadHistory()

        showNativeAd()
    }

    private fun destroyNativeAd() {
        NativeAdManager.hideAndQueueAd(
            this,
            adType,
            NativeAdUIType.layout_mrec_mini,
            binding.adBar.nativeRoot
        )
    }

    private fun showNativeAd() {
        adType = NativeAdManager.showMrecAd(
            this,
            NativeAdUIType.layout_mrec_mini,
            binding.adBar.nativeRoot
        )
    }

    private fun loadHistory() {
        lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) {
                CompressResultRepository.loadFiles()
            }

            // setNewInstance replaces the adapter's whole list, so reloading never appends
            // duplicates.
            historyAdapter.setNewInstance(list as MutableList<CompressResult>)
            historyAdapter.notifyDataSetChanged()
        }
        // The listener is registered right away, before the data arrives, but taps can only happen
        // once rows exist.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val result = adapter.getItem(position) as CompressResult
            // Opens the compressed output path of the result, not the original file.
            PopupHelper.openFile(this, File(result.compressedFilePath))
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        destroyNativeAd()
    }

    companion object {
        /** The compress screens' right-hand action: a "Compression History" entry opening this page. */
        fun addEntry(bar: ViewGroup) {
            // The entry is appended at the end of the given bar, and it takes its context from the
            // bar to start this page.
            bar.addView(TextView(bar.context).apply {
                setText(R.string.tab_compress_history)
                setOnClickListener { context.startActivity(Intent(context, CompressHistoryActivity::class.java)) }
            })
        }
    }
}
