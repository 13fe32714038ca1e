/*
 * Runs the antivirus scan screen and opens a result page when it ends. On first use a consent
 * dialog with a linked URL appears. Accepting saves the flag and starts the scan, and declining
 * closes the page. startScan either runs the real AntivirusScanner, with a timed ramp up to 19%
 * followed by callback progress from 20% to 100%, or steps simulated progress over the stored file
 * count. Both paths, and scan errors, end in openFinishPage, which picks the result activity from
 * the stored threat list; back and left clicks first try to cancel the scan.
 */
package com.sort.smart.cleandab.ui

import android.content.Intent
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import androidx.viewbinding.ViewBinding
import app.ads.NativeAdManager
import app.antivirus.AntivirusScanner
import app.constants2.Constants
import utils.AppLog
import ralvorio.ScanCallback
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.sort.smart.cleandab.data.AppDataMgr
import com.sort.smart.cleandab.databinding.ActivityAntiviusBinding
import com.sort.smart.cleandab.dialog.AntivirusAlertDialog
import com.sort.smart.cleandab.remote.ProductMgr
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel
import com.trustlook.sdk.data.kvm000O00000Oo_2
import com.lxj.xpopup.XPopup
import tp.ai.red.ad.core.AdManager

class AntivirusActivity : TopActivity<BaseViewModel, ActivityAntiviusBinding>() {
    /**
     * Files added per simulated tick; set in startScan's non-scanning branch and never below 1.
     */
    private var scanStep = 0
    /**
     * Percent shown by the timed ramp; the ramp stops once it passes 19, and each scan result sets
     * it to 20 so a pending tick ends the ramp.
     */
    private var fakeProgress = 0
    /**
     * Running count for the simulated progress, reset to 0 before each simulated run.
     */
    private var scannedCount = 0
    private val noopLazy = lazy { }
    /**
     * Delay before the next ramp tick; it grows by 100 ms per tick, so ticks come after 600, 700,
     * 800 ms and so on.
     */
    private var delayMillis = 600L

    /**
     * Applies the exit transition after the normal finish, so every closePage call animates the
     * same way.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.base_open, R.anim.out_right)
    }
    /**
     * The banner is requested before any branch, so it shows whether or not the consent dialog
     * appears.
     */
    override fun initData() {
        showBannerAd()
        initViews()
        binding.textInfo.text = StringUtils.getString(R.string.antivirus_risk)
        binding.progress.max = 100

        // A missing Prefs object also routes to the dialog, so startScan, which reads Prefs
        // without a null check, is reached directly only when Prefs exists.
        if (AppDataMgr.GetSingletion().Prefs == null || !AppDataMgr.GetSingletion().Prefs.hasOpenAntivirus) {
            val url = StringUtils.getString(R.string.antivirus_alert_url)
            val message = StringUtils.getString(R.string.antivirus_alert_info) + "\n\n" + url

            // The URL is appended after two line breaks, and indexOf gives its first occurrence in
            // the message as the span start.
            val urlOffset = message.indexOf(url)
            val urlLength = url.length

            val spannable = SpannableString(message)
            spannable.setSpan(
                URLSpan(StringUtils.getString(R.string.antivirus_alert_url)),
                urlOffset,
                urlOffset + urlLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val dialog = AntivirusAlertDialog(
                this,
                spannable,
                {
                    // Accept path: the flag is saved before scanning, so the dialog is skipped on
                    // later visits; without Prefs the page closes instead.
                    if (AppDataMgr.GetSingletion().Prefs != null) {
                        AppDataMgr.GetSingletion().Prefs.hasOpenAntivirus = true
                        AppDataMgr.Save()
                        startScan()
                    } else {
                        closePage()
                    }
                },
                {
                    // Decline path closes the page and completes the same guide step that the
                    // result page completes on back and left clicks.
                    closePage()
                    NativeAdManager.completeGuideStep(Constants.CODE_1)
                }
            )

            XPopup.Builder(this)
                .hasShadowBg(true)
                .isDestroyOnDismiss(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .autoDismiss(false)
                .isViewMode(false)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(dialog)
                .show()

            // Returning here leaves scanning to the dialog's accept callback.
            return
        }

        startScan()
    }

    override fun onLeftClick() {
        // The default left-click handling runs only when cancelScan returns false; on true the
        // page is left open here.
        val scanned = AntivirusScanner.getInstance().cancelScan()
        if (!scanned) {
            super.onLeftClick()
        }
    }

    override fun inflateBinding(view: View): ViewBinding = ActivityAntiviusBinding.bind(view)

    override fun onBackPressed() {
        // Same rule as onLeftClick, applied to the system back key.
        val scanned = AntivirusScanner.getInstance().cancelScan()
        if (!scanned) {
            super.onBackPressed()
        }
    }

    /**
     * 显示 banner 广告
     */
    private fun showBannerAd() {
        Log.d("AdmobBannerAD", "AntivirusActivity : ShowNative")
        AdManager.GetSingleton().ReshowBanner(this, binding.adBar.nativeRoot)
    }

    private fun closePage() {
        finish()
    }

    private fun initViews() {

    }
    /**
     * runOnUiThread runs the block at once when already on the UI thread and otherwise posts it,
     * so scanner callbacks and timers can call this from any thread.
     */
    private fun openFinishPageOnUi() {
        runOnUiThread {
            openFinishPage()
        }
    }

    private fun openFinishPage() {
        // no threat found: the result page with suggestions; else the threat count and its list
        startActivity(Intent(this@AntivirusActivity, if (AppDataMgr.GetSingletion().Prefs.antivirusFiles.isEmpty()) AntivirusActivityRight::class.java else AntivirusActivityFinish::class.java))
        closePage()
    }

    private fun startScan() {
        val isnext = ProductMgr.inst().CheckNextVersion()

        AppLog.logInfo("Start scan : isnext = " + isnext + ", curr times = " + AppDataMgr.GetSingletion().Prefs.antivirusTimes + ", config times = " + ProductMgr.Config().appConfig.AntivirusTimes)

        // A null list is replaced with an empty one so the size checks below and in the callbacks
        // do not meet null; an empty list is replaced too, dropping its old reference.
        if (AppDataMgr.GetSingletion().Prefs.antivirusFiles == null || AppDataMgr.GetSingletion().Prefs.antivirusFiles.isEmpty()) {
            AppDataMgr.GetSingletion().Prefs.antivirusFiles = ArrayList()
        }
        // The real scan runs only with no stored threats and either isnext or a use count below
        // the configured limit. For example, 2 prior scans with a limit of 3 scan again, while 3
        // of 3 falls to the simulated branch. The count grows in AntivirusActivityFinish.
        if (AppDataMgr.GetSingletion().Prefs.antivirusFiles.size <= 0 && (isnext || AppDataMgr.GetSingletion().Prefs.antivirusTimes < ProductMgr.Config().appConfig.AntivirusTimes)) {

            // The ramp runs alongside the scan and fills the first percents until the first result
            // arrives.
            scheduleProgressTick()

            AppLog.logInfo("Do scan : True")

            AntivirusScanner.getInstance()
                .startScan(this, object : ScanCallback {
                    override fun onScanCancel() {
                        closePage()
                    }

                    override fun onScanResult(index: Int, total: Int, result: kvm000O00000Oo_2?) {
                        fakeProgress = 20
                        // Results fill 20 to 100 percent, and multiplying before dividing keeps
                        // integer precision. For example, index 50 of 200 gives 50*80/200+20 = 40,
                        // and a zero total shows 0.
                        val progress = if (total != 0) (index * 80 / total + 20) else 0
                        binding.progress.progress = progress
                        binding.progressTips.text = progress.toString() + "%"

                        // size is the stored threat list's count, which picks between the
                        // risk-count line and the generic risk line.
                        val size: Int
                        if (AppDataMgr.GetSingletion().Prefs.antivirusFiles == null) {
                            size =
                                if (AppDataMgr.GetSingletion().Prefs.antivirusFiles != null && AppDataMgr.GetSingletion().Prefs.antivirusFiles
                                        .isNotEmpty()
                                ) {
                                    0
                                } else {
                                    AppDataMgr.GetSingletion().Prefs.antivirusFiles.size
                                }
                        } else {
                            size = AppDataMgr.GetSingletion().Prefs.antivirusFiles.size
                        }

                        val info =
                            if (size > 0) StringUtils.getString(R.string.antivirus_scaned_files, index) + "\n" +
                                    StringUtils.getString(R.string.antivirus_has_rish, size) else
                                StringUtils.getString(R.string.antivirus_scaned_files, index) + "\n" +
                                        StringUtils.getString(R.string.antivirus_risk)

                        binding.textInfo.text = info
                    }

                    // Prefs are saved before the result page is chosen from them.
                    override fun onScanFinish(list: MutableList<kvm000O00000Oo_2>?) {
                        AppDataMgr.Save()
                        openFinishPageOnUi()
                    }

                    // Errors also lead to a result page, chosen from whatever the stored list
                    // holds, without saving Prefs.
                    override fun onScanError(code: Int, msg: String?) {
                        openFinishPageOnUi()
                    }

                    // Resets the bar to 0, though pending ramp ticks keep writing until a result
                    // sets fakeProgress to 20.
                    override fun onScanStart() {
                        binding.progress.progress = 0
                        binding.progressTips.text = "0%"
                    }
                })
        } else {
            AppLog.logInfo("Do scan : false")

            // at least one file per step, so the simulated progress always reaches the end
            scanStep = (AppDataMgr.GetSingletion().Prefs.antivirusFileCount / 100).coerceAtLeast(1)
            scannedCount = 0
            // Worked example: 2500 files give a step of 25, so 100 ticks of 100 ms reach the end
            // in about 10 s; 50 files give a step of 1 and 50 ticks.
            scheduleResultUpdate()
        }
    }

    /**
     * Each tick adds 1 percent and reschedules itself until fakeProgress reaches 20. With delays
     * growing from 600 to 2500 ms, the 20 ticks take about 31 s if no scan result cuts them short.
     * The no-argument Handler binds to the calling thread's looper.
     */
    private fun scheduleProgressTick() {
        Handler().postDelayed({
            fakeProgress += 1
            if (fakeProgress < 20) {
                binding.progress.progress = fakeProgress
                binding.progressTips.text = fakeProgress.toString() + "%"
                delayMillis += 100
                scheduleProgressTick()
            }
        }, delayMillis)
    }

    /**
     * Ticks every 100 ms; the isFinishing check stops the chain once the page is closing.
     */
    private fun scheduleResultUpdate() {
        Handler().postDelayed({
            if (isFinishing) return@postDelayed
            scannedCount += scanStep
            // Once the count reaches or passes antivirusFileCount the result page opens; a count
            // of 0 ends on the first tick, before any division by it.
            if (scannedCount < AppDataMgr.GetSingletion().Prefs.antivirusFileCount) {
                // For example, 250 of 2500 files shows 10%.
                val progress = scannedCount * 100 / AppDataMgr.GetSingletion().Prefs.antivirusFileCount
                binding.progress.progress = progress
                binding.progressTips.text = progress.toString() + "%"
                val info = StringUtils.getString(R.string.antivirus_scaned_files, scannedCount) + "\n" +
                        StringUtils.getString(R.string.antivirus_risk)

                binding.textInfo.text = info

                scheduleResultUpdate()
            } else {
                openFinishPageOnUi()
            }
        }, 100)
    }

    override fun getCustomRightView(): View? = null

    override fun getChildLayoutId(): Int = R.layout.activity_antivius

    override fun getPageTitle(): String = getString(R.string.tab_antivius)

    override fun onDestroy() {
        super.onDestroy()
    }
}
