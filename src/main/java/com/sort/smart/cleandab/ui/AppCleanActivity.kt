/*
 * Lists installed apps restricted to a fixed set of package names and opens a detail screen for
 * the tapped one. initData attaches the lazily created adapter to the RecyclerView with an
 * empty-state layout, then loadApps queries the package manager on the IO dispatcher and hands the
 * filtered list to the adapter back on the main thread. Leaving through the left toolbar click or
 * a back press reports guide step CODE_5 to NativeAdManager.
 */
package com.sort.smart.cleandab.ui

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.ads.NativeAdManager
import app.constants2.Constants
import com.app.security.antivirus.gp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sort.smart.cleandab.adapter.AppItemAdapter
import com.sort.smart.cleandab.databinding.ActivityAppCleanBinding
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.cleandab.ui.model.AppCleanModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppCleanActivity : TopActivity<AppCleanModel, ActivityAppCleanBinding>() {

    /**
     * Created on first access in initData and shared by the RecyclerView, the empty view, the
     * click listener and loadApps.
     */
    private val adapter by lazy { AppItemAdapter() }


    override fun initData() {

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@AppCleanActivity)
            adapter = this@AppCleanActivity.adapter
        }
        // Shown before loading finishes and whenever none of the listed packages is installed.
        adapter.setEmptyView(R.layout.lay_empty)
        loadApps()

        adapter.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as PackageInfo
            // The cast holds because loadApps puts only PackageInfo entries into this adapter.
            startActivityAnimated(AppDetailActivity.newIntent(this, info))
        }

        NativeAdManager.openFileLoading(false)
    }

    override fun inflateBinding(view: View): ViewBinding {
        return ActivityAppCleanBinding.bind(view)
    }

    private fun loadApps() {
        // lifecycleScope cancels this coroutine if the activity is destroyed first, so the adapter
        // is never updated after that.
        lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) {
                // Only the listed social and messaging apps are shown
                packageManager.getInstalledPackages(PackageManager.GET_META_DATA or PackageManager.GET_SHARED_LIBRARY_FILES).filter {
                    it.packageName == "com.whatsapp"
                            || it.packageName == "com.tencent.mm"
                            || it.packageName == "com.google.android.youtube"
                            || it.packageName == "com.twitter.android"
                            || it.packageName == "org.telegram.messenger"
                            || it.packageName == "com.instagram.android"
                }
            }
            // Runs on the main thread once withContext returns, replacing whatever list the
            // adapter held.
            adapter.setNewInstance(list as MutableList<PackageInfo>)
            adapter.notifyDataSetChanged()
        }
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_app_clean
    }

    override fun getPageTitle(): String {
        return getString(R.string.tab_app_cleaner)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onLeftClick() {
        super.onLeftClick()
        NativeAdManager.completeGuideStep(Constants.CODE_5)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Reports the same step as onLeftClick, so either way of leaving completes it.
        NativeAdManager.completeGuideStep(Constants.CODE_5)
    }
}
