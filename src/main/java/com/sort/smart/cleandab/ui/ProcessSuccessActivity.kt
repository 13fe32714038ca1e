/*
 * Shows the result screen after a finished job: a message and title taken from NativeAdManager, a
 * list of up to three suggested features, an interstitial ad and, unless it was dismissed before,
 * a rating dialog. Suggestions come from the guide progress array in the AppDataMgr preferences,
 * with a random pick as the fallback. Tapping a suggestion routes by its key to another activity,
 * and every route ends in startNextActivity. That method marks the current pending guide step
 * done, opens the target, finishes this screen and asks NativeAdManager to close the process
 * activity. The antivirus and app-cache routes first pass through a one-time consent alert.
 */
package com.sort.smart.cleandab.ui

import android.content.Intent
import android.text.SpannableString
import android.text.style.URLSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.ads.AnalyticsEvents
import app.ads.NativeAdManager
import app.events.AlertEvents
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.enums.PopupAnimation
import com.sort.smart.cleandab.adapter.SuggestItemAdapter
import com.sort.smart.cleandab.bean.MainItemBean
import com.sort.smart.cleandab.data.AppDataMgr
import com.sort.smart.cleandab.databinding.ActivityAntiviusRightBinding
import com.sort.smart.cleandab.dialog.AntivirusAlertDialog
import com.sort.smart.cleandab.dialog.StarDialog
import com.sort.smart.common.base.AppKey
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel
import com.lxj.xpopup.XPopup
import tp.ai.red.ad.core.AdManager
import java.util.Random

class ProcessSuccessActivity : TopActivity<BaseViewModel, ActivityAntiviusRightBinding>() {
    /**
     * The adapter is created on first access through suggestAdapter, which initData triggers when
     * it attaches the adapter to the list.
     */
    private val suggestAdapterLazy = lazy { SuggestItemAdapter() }

    override fun initData() {
        binding.textInfo.text = NativeAdManager.pendingMessage
        binding.suggestContainer.layoutManager = LinearLayoutManager(this)
        binding.suggestContainer.adapter = suggestAdapter
        // This empty layout stays visible when loadSuggestions ends with no items, because
        // loadSuggestions then never calls setNewData.
        suggestAdapter.setEmptyView(R.layout.lay_empty)

        loadSuggestions()

        // Each key opens one screen, and a key with no branch here does nothing on tap. Every
        // branch reports the click to analytics first, passing the same second argument in all
        // cases.
        suggestAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            val itemBean = adapter.getItem(i) as MainItemBean
            when (itemBean.key) {
                "tab_battery" -> {
                    AnalyticsEvents.reportClick("app_battery", "resule")
                    this@ProcessSuccessActivity.startNextActivity(
                        Intent(
                            this@ProcessSuccessActivity,
                            ScanBatteryActivity::class.java
                        )
                    )
                }

                "tab_app_cleaner" -> {
                    AnalyticsEvents.reportClick("app_clean", "resule")
                    this@ProcessSuccessActivity.startNextActivity(
                        Intent(
                            this@ProcessSuccessActivity,
                            AppCleanActivity::class.java
                        )
                    )
                }

                "tab_screenshot" -> {
                    AnalyticsEvents.reportClick("screenshot", "resule")
                    this@ProcessSuccessActivity.startNextActivity(
                        Intent(
                            this@ProcessSuccessActivity,
                            ScreenshotActivity::class.java
                        )
                    )
                }

                "tab_video_compress" -> {
                    AnalyticsEvents.reportClick("compress_video", "resule")
                    // Several keys below launch AllMediaActivity with a bare intent, so the key
                    // written under "type_tab" in shared preferences before the launch is the only
                    // thing here that tells those launches apart.
                    SPUtils.getInstance().put("type_tab", itemBean.key)
                    this@ProcessSuccessActivity.startNextActivity(
                        Intent(
                            this@ProcessSuccessActivity,
                            VideoCompressActivity::class.java
                        )
                    )
                }

                "tab_photo_compress" -> {
                    AnalyticsEvents.reportClick("compress_photo", "resule")
                    SPUtils.getInstance().put("type_tab", itemBean.key)
                    this@ProcessSuccessActivity.startNextActivity(
                        Intent(
                            this@ProcessSuccessActivity,
                            PhotoCompressActivity::class.java
                        )
                    )
                }

                "tab_similar_photo" -> {
                    AnalyticsEvents.reportClick("similar_image", "resule")
                    SPUtils.getInstance().put("type_tab", itemBean.key)
                    this@ProcessSuccessActivity.startNextActivity(
                        Intent(
                            this@ProcessSuccessActivity,
                            AllMediaActivity::class.java
                        )
                    )
                }

                "tab_blurry_photo" -> {
                    AnalyticsEvents.reportClick("blur_image", "resule")
                    SPUtils.getInstance().put("type_tab", itemBean.key)
                    this@ProcessSuccessActivity.startNextActivity(
                        Intent(
                            this@ProcessSuccessActivity,
                            AllMediaActivity::class.java
                        )
                    )
                }

                "tab_big_file" -> {
                    AnalyticsEvents.reportClick("big_file", "resule")
                    this@ProcessSuccessActivity.startNextActivity(
                        Intent(
                            this@ProcessSuccessActivity,
                            BigFileActivity::class.java
                        )
                    )
                }

                "tab_all_image" -> {
                    AnalyticsEvents.reportClick("all_image", "resule")
                    SPUtils.getInstance().put("type_tab", itemBean.key)
                    this@ProcessSuccessActivity.startNextActivity(
                        Intent(
                            this@ProcessSuccessActivity,
                            AllMediaActivity::class.java
                        )
                    )
                }

                "tab_all_video" -> {
                    AnalyticsEvents.reportClick("all_video", "resule")
                    SPUtils.getInstance().put("type_tab", itemBean.key)
                    this@ProcessSuccessActivity.startNextActivity(
                        Intent(
                            this@ProcessSuccessActivity,
                            AllMediaActivity::class.java
                        )
                    )
                }

                "tab_non_photo" -> {
                    AnalyticsEvents.reportClick("non_photo", "resule")
                    SPUtils.getInstance().put("type_tab", itemBean.key)
                    this@ProcessSuccessActivity.startNextActivity(
                        Intent(
                            this@ProcessSuccessActivity,
                            AllMediaActivity::class.java
                        )
                    )
                }

                "tab_antivirus" -> {
                    AnalyticsEvents.reportClick("security_scan", "resule")
                    // Passing true selects the antivirus consent flag; the app-cache branch passes
                    // false to use the junk-clean flag instead.
                    launchWithAntivirusAlert(
                        Intent(
                            this@ProcessSuccessActivity,
                            AntivirusActivity::class.java
                        ), true
                    )
                }

                "tab_app_cache" -> {
                    AnalyticsEvents.reportClick("app_cache", "resule")
                    launchWithAntivirusAlert(
                        Intent(
                            this@ProcessSuccessActivity,
                            AppCacheActivity::class.java
                        ), false
                    )
                }
            }
        }

        showInterstitialAd()
        // The rating dialog shows after a finished job until it was once dismissed.
        if (!SPUtils.getInstance().getBoolean(AppKey.CODE_RATE_US_DISMISS)) XPopup.Builder(this).asCustom(StarDialog(this)).show()
    }

    override fun inflateBinding(view: View): ViewBinding {
        return ActivityAntiviusRightBinding.bind(view)
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_antivius_right
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onLeftClick() {
        super.onLeftClick()
    }

    override fun getCustomRightView(): View? {
        return null
    }

    override fun getPageTitle(): String {
        return NativeAdManager.pendingTitle
    }

    /**
     * Gates a launch behind a consent alert whose text ends in a clickable link; isAntivirus
     * chooses which stored flag, hasOpenAntivirus or hasOpenJunkClean, is checked here and later
     * set.
     */
    fun launchWithAntivirusAlert(targetIntent: Intent, isAntivirus: Boolean) {
        // The alert is shown only until the user has accepted it once for this feature
        val needsAlert = if (isAntivirus) {
            // When Prefs is null, the check falls through to true and the alert is shown; the
            // accept callback can then store nothing, so the alert appears again on every later
            // tap.
            if (AppDataMgr.GetSingletion().Prefs != null && AppDataMgr.GetSingletion().Prefs.hasOpenAntivirus) {
                false
            } else {
                true
            }
        } else if (AppDataMgr.GetSingletion().Prefs != null && AppDataMgr.GetSingletion().Prefs.hasOpenJunkClean) {
            false
        } else {
            true
        }
        if (!needsAlert) {
            startNextActivity(targetIntent)
        } else {
            val url = StringUtils.getString(R.string.antivirus_alert_url)
            // The link is appended after a blank line, and indexOf finds its first occurrence. For
            // example, a 40-character info text puts the url at index 42, so the span covers 42 up
            // to 42 plus the url length.
            val html = StringUtils.getString(R.string.antivirus_alert_info) + "\n\n" + url
            val idx = html.indexOf(url)
            val len = url.length
            val span = SpannableString(html)
            span.setSpan(
                URLSpan(StringUtils.getString(R.string.antivirus_alert_url)),
                idx,
                idx + len,
                33
            )
            // Accepting sets the chosen flag, persists it with AppDataMgr.Save and launches the
            // target through startNextActivity. Dismissing only records AlertEvents.DISMISS and
            // leaves the user on this screen.
            val alertDialog = AntivirusAlertDialog(this, span, {
                if (AppDataMgr.GetSingletion().Prefs != null) {
                    if (isAntivirus) {
                        AppDataMgr.GetSingletion().Prefs.hasOpenAntivirus = true
                    } else {
                        AppDataMgr.GetSingletion().Prefs.hasOpenJunkClean = true
                    }
                    AppDataMgr.Save()
                }
                this@ProcessSuccessActivity.launchIntent(targetIntent)
            }, { NativeAdManager.recordDismissal(AlertEvents.DISMISS) })
            val builder = XPopup.Builder(this)
            builder.hasShadowBg(true)
            // Touching outside does not close the alert, but the back key does.
            builder.dismissOnTouchOutside(false)
            builder.dismissOnBackPressed(true)
            builder.autoOpenSoftInput(true)
            builder.autoFocusEditText(false)
            builder.hasStatusBar(false)
            builder.popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            builder.asCustom(alertDialog).show()
        }
    }

    /**
     * Fills the list in two stages: pending guide steps first, then random features only when none
     * are pending, capped at three items either way.
     */
    fun loadSuggestions() {
        val mainItemBeanArrayList = ArrayList<MainItemBean>()
        if (AppDataMgr.GetSingletion().Prefs != null && AppDataMgr.GetSingletion()
                .Prefs.guideArr != null
            && AppDataMgr.GetSingletion().Prefs.guideArr.size > 0
        ) {
            val guideArr = AppDataMgr.GetSingletion().Prefs.guideArr
            val len = guideArr.size
            // Index 0 of guideArr is never read, and an entry at or below zero marks that step as
            // not yet done. For example, guideArr [9, 1, 0, 0, 5, 0] yields items 2, 3 and 5, and
            // the loop stops after the third.
            for (i in 1 until len) {
                if (guideArr[i] <= 0) {
                    val mainItemBean = NativeAdManager.createMainItem(i)
                    mainItemBeanArrayList.add(mainItemBean)
                    if (mainItemBeanArrayList.size >= 3) {
                        break
                    }
                }
            }
        }
        // No pending guide steps: pick up to three random features instead
        if (mainItemBeanArrayList.size <= 0) {
            val rand = Random()
            var j = 1
            while (j < 12) {
                // The current job's type is skipped. Because nextInt(100) returns 0 to 99, each of
                // types 1 to 11 is taken with a 41 in 100 chance, so this pass can end with fewer
                // than three items or none.
                if (j != NativeAdManager.pendingType && rand.nextInt(100) <= 40) {
                    val mainItemBean = NativeAdManager.createMainItem(j)
                    mainItemBeanArrayList.add(mainItemBean)
                    if (mainItemBeanArrayList.size >= 3) {
                        break
                    }
                }
                j++
            }
        }
        if (mainItemBeanArrayList.size > 0) {
            suggestAdapter!!.setNewData(mainItemBeanArrayList)
        }
    }

    /**
     * Used by the alert's accept callback; it adds nothing to startNextActivity.
     */
    private fun launchIntent(intent: Intent) {
        startNextActivity(intent)
    }

    /**
     * The current pendingType is marked done whichever suggestion was chosen, before the new
     * screen starts; finish then closes this screen so back does not return to it.
     */
    fun startNextActivity(intent: Intent) {
        NativeAdManager.markGuideStepDone(NativeAdManager.pendingType)
        startActivityAnimated(intent)
        finish()
        NativeAdManager.closeProcessActivity()
    }

    val suggestAdapter: SuggestItemAdapter
        get() = suggestAdapterLazy.value

    fun showInterstitialAd() {
        // The first two callbacks are empty; only the third acts, sending the user on through
        // returnToMain.
        AdManager.GetSingleton().ShowIntAll(this, "ProcessSuccess", { }, {}, {
            returnToMain()
        })
    }

    private fun returnToMain() {
        NativeAdManager.showTabDialog(this@ProcessSuccessActivity, 4)
    }
}
