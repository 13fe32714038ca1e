/*
 * Shows the result of a scan that found nothing. On start it records the run in AppDataMgr prefs,
 * fills a list of up to three suggested features, and requests an interstitial for the
 * "AntivirusSuccess" placement whose trailing callback opens a tab dialog. Suggestions come from
 * unfinished entries of the prefs guideArr or, when there are none, from a random draw. Tapping a
 * suggestion reports an analytics click, may store its key in SPUtils under type_tab, then opens
 * the matching screen and finishes this one. Leaving by the top-bar left button or by back
 * completes guide step CODE_1.
 */
package com.sort.smart.cleandab.ui

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.ads.AnalyticsEvents
import app.ads.NativeAdManager
import app.constants2.Constants
import com.blankj.utilcode.util.SPUtils
import com.app.security.antivirus.gp.R
import com.sort.smart.cleandab.adapter.SuggestItemAdapter
import com.sort.smart.cleandab.bean.MainItemBean
import com.sort.smart.cleandab.data.AppDataMgr
import com.sort.smart.cleandab.databinding.ActivityAntiviusRightBinding
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel
import tp.ai.red.ad.core.AdManager
import java.util.Random

class AntivirusActivityRight : TopActivity<BaseViewModel, ActivityAntiviusRightBinding>() {
    /**
     * Created on first access through suggestAdapter, which initData triggers when it attaches the
     * adapter to the RecyclerView.
     */
    private val suggestAdapterLazy = lazy { SuggestItemAdapter() }

    private val suggestAdapter: SuggestItemAdapter
        get() = suggestAdapterLazy.value

    override fun inflateBinding(view: View): ViewBinding = ActivityAntiviusRightBinding.bind(view)

    override fun getCustomRightView(): View? = null

    override fun getPageTitle(): String = getString(R.string.tab_antivius)

    override fun getChildLayoutId(): Int = R.layout.activity_antivius_right

    override fun initData() {
        // Marks guide step CODE_1 when the screen opens; onLeftClick and onBackPressed later call
        // completeGuideStep for the same code.
        NativeAdManager.markGuideStepDone(Constants.CODE_1)
        // Counts toward the limit checked in startScan, as AntivirusActivityFinish does.
        AppDataMgr.GetSingletion().Prefs.antivirusTimes += 1
        AppDataMgr.GetSingletion().Prefs.haveAntivirus = true
        // Saved at once, so the counter and the haveAntivirus flag are written even if the user
        // leaves through a suggestion right away.
        AppDataMgr.Save()
        binding.textInfo.text = getString(R.string.finish_no_threats)
        
        // 设置Suggest推荐功能
        binding.suggestContainer.layoutManager = LinearLayoutManager(this)
        binding.suggestContainer.adapter = suggestAdapter
        // With this set, the list shows lay_empty whenever loadSuggestions leaves the adapter
        // without items.
        suggestAdapter.setEmptyView(R.layout.lay_empty)
        
        // 加载推荐数据
        loadSuggestions()
        
        // 设置点击事件
        suggestAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MainItemBean
            // A key with no branch here does nothing, and the user stays on this screen.
            when (item.key) {
                "tab_antivirus" -> {
                    // Each branch reports a click with its own event name and the fixed second
                    // argument "resule", then opens its screen through launchAndFinish.
                    AnalyticsEvents.reportClick("security_scan", "resule")
                    launchAndFinish(Intent(this, AntivirusActivity::class.java))
                }
                "tab_app_cache" -> {
                    AnalyticsEvents.reportClick("app_cache", "resule")
                    launchAndFinish(Intent(this, AppCacheActivity::class.java))
                }
                "tab_non_photo" -> {
                    AnalyticsEvents.reportClick("non_photo", "resule")
                    // Only the media and compress branches store the key under type_tab before
                    // launching; the Intent carries no extras, so this stored key is the only
                    // thing from here that tells the shared AllMediaActivity which tab was picked.
                    SPUtils.getInstance().put("type_tab", item.key)
                    launchAndFinish(Intent(this, AllMediaActivity::class.java))
                }
                "tab_screenshot" -> {
                    AnalyticsEvents.reportClick("screenshot", "resule")
                    launchAndFinish(Intent(this, ScreenshotActivity::class.java))
                }
                "tab_similar_photo" -> {
                    AnalyticsEvents.reportClick("similar_image", "resule")
                    SPUtils.getInstance().put("type_tab", item.key)
                    launchAndFinish(Intent(this, AllMediaActivity::class.java))
                }
                "tab_blurry_photo" -> {
                    AnalyticsEvents.reportClick("blur_image", "resule")
                    SPUtils.getInstance().put("type_tab", item.key)
                    launchAndFinish(Intent(this, AllMediaActivity::class.java))
                }
                "tab_photo_compress" -> {
                    AnalyticsEvents.reportClick("compress_photo", "resule")
                    SPUtils.getInstance().put("type_tab", item.key)
                    launchAndFinish(Intent(this, PhotoCompressActivity::class.java))
                }
                "tab_video_compress" -> {
                    AnalyticsEvents.reportClick("compress_video", "resule")
                    SPUtils.getInstance().put("type_tab", item.key)
                    launchAndFinish(Intent(this, VideoCompressActivity::class.java))
                }
                "tab_all_image" -> {
                    AnalyticsEvents.reportClick("all_image", "resule")
                    SPUtils.getInstance().put("type_tab", item.key)
                    launchAndFinish(Intent(this, AllMediaActivity::class.java))
                }
                "tab_all_video" -> {
                    AnalyticsEvents.reportClick("all_video", "resule")
                    SPUtils.getInstance().put("type_tab", item.key)
                    launchAndFinish(Intent(this, AllMediaActivity::class.java))
                }
                "tab_big_file" -> {
                    AnalyticsEvents.reportClick("big_file", "resule")
                    launchAndFinish(Intent(this, BigFileActivity::class.java))
                }
                "tab_battery" -> {
                    AnalyticsEvents.reportClick("app_battery", "resule")
                    launchAndFinish(Intent(this, ScanBatteryActivity::class.java))
                }
                "tab_app_cleaner" -> {
                    AnalyticsEvents.reportClick("app_clean", "resule")
                    launchAndFinish(Intent(this, AppCleanActivity::class.java))
                }
            }
        }

        // Requested last, after the list and its click listener are set up. The first two lambdas
        // forward to empty handlers, so only the trailing lambda has an effect: it shows tab
        // dialog 4 through exitAfterAd.
        AdManager.GetSingleton().ShowIntAll(this, "AntivirusSuccess", {
            onAdClosed()
        }, {
            onAdFailed(it)
        }) {
            exitAfterAd()
        }
    }

    private fun onAdClosed() {
    }

    private fun onAdFailed(message: String) {}

    private fun exitAfterAd() {
        NativeAdManager.showTabDialog(this, 4)
    }
    
    /**
     * 加载推荐数据
     */
    private fun loadSuggestions() {
        // Collects at most three MainItemBean entries built by
        // NativeAdManager.createMainItem(index).
        val suggestions = ArrayList<MainItemBean>()
        
        // 根据guideArr选择最多3个未完成的功能
        val guideArr = if (AppDataMgr.GetSingletion().Prefs != null && 
            AppDataMgr.GetSingletion().Prefs.guideArr != null && 
            AppDataMgr.GetSingletion().Prefs.guideArr.size > 0) {
            AppDataMgr.GetSingletion().Prefs.guideArr
        } else {
            null
        }
        
        guideArr?.let {
            // Index 0 is never checked; an entry of zero or less marks index i as unfinished.
            // Example: guideArr = [0, 1, 0, 0, 0, 0] gives items for 2, 3 and 4 and then stops, so
            // index 5 is not offered.
            for (i in 1 until it.size) {
                if (it[i] <= 0) {
                    val item = NativeAdManager.createMainItem(i)
                    suggestions.add(item)
                    if (suggestions.size >= 3) break // 最多显示3个
                }
            }
        }
        
        // 如果没有未完成项目，添加一些随机推荐
        if (suggestions.size <= 0) {
            // Each index from 2 through 11 is kept when nextInt(100) returns 0 to 30, which is 31
            // of the 100 values. The pass can end with no items, and it stops at the third hit, so
            // later indices get no chance once three are found.
            val random = Random()
            for (i in 2 until 12) {
                if (random.nextInt(100) <= 30) { // 约30%概率显示
                    val item = NativeAdManager.createMainItem(i)
                    suggestions.add(item)
                    if (suggestions.size >= 3) break // 最多显示3个
                }
            }
        }
        
        // When both passes produce nothing the adapter is left untouched, and the empty view from
        // initData remains.
        if (suggestions.size > 0) {
            suggestAdapter.setList(suggestions)
        }
    }

    override fun onLeftClick() {
        super.onLeftClick()
        NativeAdManager.completeGuideStep(Constants.CODE_1)
    }

    private fun launchAndFinish(intent: Intent) {
        // Calling finish() after starting the next screen removes this result screen, so going
        // back from the opened screen does not return here.
        startActivityAnimated(intent)
        finish()
    }
    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the base back handling, so the guide step is completed on the way out just as
        // in onLeftClick.
        NativeAdManager.completeGuideStep(Constants.CODE_1)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
