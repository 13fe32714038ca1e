/*
 * Runs a timed loading screen titled from NativeAdManager.pendingTitle, then shows an interstitial
 * ad and ends the page. initData resets the bar and starts a Handler loop that ticks every 50 ms.
 * A normal launch fills the bar and stops at tick 100, about 5 seconds. A launch from a
 * notification hides the bar, shows pendingTag, and waits for resultShown before it stops. Back
 * presses are ignored while this runs, and onDestroy drops any pending tick.
 */
package com.sort.smart.cleandab.ui

import app.ads.NativeAdManager
import android.os.Handler
import android.view.View
import androidx.viewbinding.ViewBinding
import com.app.security.antivirus.gp.R
import com.sort.smart.cleandab.databinding.ActivityFileLoadingBinding
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel
import tp.ai.red.ad.core.AdManager
import app.utils.UiDateUtils

/**  文件管理的loading 页面 */
class FileLoadingActivity : TopActivity<BaseViewModel, ActivityFileLoadingBinding>() {

    override fun getChildLayoutId(): Int = R.layout.activity_file_loading
    override fun getPageTitle(): String = ""

    override fun inflateBinding(view: View): ViewBinding {
        return ActivityFileLoadingBinding.bind(view)
    }

    override fun initData() {
        // 加载期间隐藏顶部导航栏
        UiDateUtils.setVisible(topBar, false)
        binding.textTitle.text = NativeAdManager.pendingTitle
        // Registers this page with NativeAdManager as the current result activity.
        NativeAdManager.resultActivity = this@FileLoadingActivity
        binding.progress.progress = 0
        binding.progress.max = 100
        progressTicks = 0
        // 如果是 通知来的，不显示progressbar
        if (NativeAdManager.fromNotification) {
            UiDateUtils.setVisible(binding.progress, false)
        }
        scheduleProgress()
    }

    override fun getCustomRightView(): View? = null

    private var progressTicks = 0
    private val progressHandler = Handler()
    /** 每50毫秒推进一次进度，进度走完后展示插屏广告 */
    private fun scheduleProgress() {
        progressHandler.postDelayed({
            progressTicks++
            if (NativeAdManager.fromNotification) {
                binding.textView.text = NativeAdManager.pendingTag
                // Example: while resultShown is false, ticking runs to 200 (10 s). Once it is
                // true, ticking stops at tick 100 (5 s), or on the next tick if 100 has already
                // passed.
                if (progressTicks < TOTAL_PROGRESS_STEPS && (!NativeAdManager.resultShown || progressTicks < FAST_COMPLETE_PROGRESS_STEPS)) {
                    scheduleProgress()
                } else {
                    showInterstitialAd()
                }
            } else {
                // Each tick maps straight to one percent, because max was set to 100.
                binding.progress.progress = progressTicks
                if (progressTicks < LOADING_COMPLETE_PROGRESS) {
                    scheduleProgress()
                } else {
                    showInterstitialAd()
                }
            }
        }, PROGRESS_DELAY_MS)
    }

    private val emptyLazy = lazy {}
    /** 展示插屏广告，关闭或失败时结束页面 */
    private fun showInterstitialAd() {
        // 执行 广告逻辑的入口
        val currActivityTitle = NativeAdManager.pendingTitle
        // Example: a title of "Big File-Clean" gives "BigFile-CleanScan", and then
        // "BigFileCleanScan".
        val adPlacement = (currActivityTitle.replace(" ", "") + "Scan").replace("-", "")
        AdManager.GetSingleton().ShowIntAll(
            this,
            adPlacement,
            { finish() },
            { _: String -> finish() },
            { NativeAdManager.showTabDialog(this, 4) }
        )
    }

    override fun onDestroy() {
        // Clears every queued tick, so no callback touches the views after the page is destroyed.
        progressHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // no op
    }

    private companion object {
        const val TOTAL_PROGRESS_STEPS = 200

        const val FAST_COMPLETE_PROGRESS_STEPS = 100

        const val LOADING_COMPLETE_PROGRESS = 100

        const val PROGRESS_DELAY_MS = 50L

    }
}
