/*
 * Runs a junk scan screen and then opens AppCacheFinishActivity. On first use an alert dialog with
 * a link must be accepted, and that choice is saved in prefs. A real scan hands two callbacks to
 * JunkManager. Each finished step moves the bar up by one eighth. At 100% the collected lists and
 * a bumped run count are saved to prefs. When the run limit in prefs is reached and
 * CheckNextVersion is false, no scan runs. Instead a Handler raises the bar by 20 every 1.8
 * seconds with fixed status text, then opens the same finish page.
 */
package com.sort.smart.cleandab.ui

import android.content.Intent
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.cloud.cleanjunksdk.ad.AdvBean
import com.cloud.cleanjunksdk.cache.CacheBean
import com.cloud.cleanjunksdk.filescan.ApkBean
import com.cloud.cleanjunksdk.filescan.LogBean
import com.cloud.cleanjunksdk.filescan.TmpBean
import com.cloud.cleanjunksdk.residual.ResidualBean
import com.cloud.cleanjunksdk.task.JunkScanCallback
import com.cm.plugincluster.junkengine.junk.bean.MediaFile
import com.cm.plugincluster.junkengine.junk.engine.MEDIA_TYPE
import com.lxj.xpopup.enums.PopupAnimation
import com.sort.smart.cleandab.callback.MyCallback
import com.sort.smart.cleandab.data.AppDataMgr
import com.sort.smart.cleandab.databinding.ActivityAntiviusBinding
import com.sort.smart.cleandab.dialog.AntivirusAlertDialog
import com.sort.smart.cleandab.junk.MyApkBeen
import com.sort.smart.cleandab.remote.ProductMgr
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel
import app.junk.SdcardJunkResult
import app.media.VideoCompressor
import app.constants2.Constants
import app.ads.NativeAdManager
import app.antivirus.JunkManager
import kotlinx.coroutines.launch
import logging.AppLogger
import com.lxj.xpopup.XPopup
import utils.AppLog
import tp.ai.red.ad.core.AdManager

/**
 * The lateinit lists below are created only in the real-scan branch of startScan, so the emit
 * callbacks and the save in advanceProgress depend on that branch having run first.
 */
class AppCacheActivity : TopActivity<BaseViewModel, ActivityAntiviusBinding>(){
    lateinit var apkJunkList: ArrayList<MyApkBeen>//存放apk垃圾对应的list
    lateinit var adJunkList: ArrayList<AdvBean>//存放广告垃圾对应的list
    lateinit var appCacheList: ArrayList<CacheBean>
    lateinit var tempJunkList: ArrayList<TmpBean>//存放临时文件垃圾对应的list
    lateinit var logJunkList: ArrayList<LogBean>//存放日志垃圾对应的list
    /**
     * Amount added per timer tick in the simulated path; startScan sets it to 20.
     */
    var progressStep = 0
    /**
     * Read and written only by updateScanProgress; advanceProgress uses a local variable of the
     * same name instead.
     */
    @JvmField var progress = 0 // a field: accessors would clash with Activity.setProgress(int)
    lateinit var residualList: ArrayList<ResidualBean>
    /**
     * Count of finished scan steps. startScan resets it to 0 and then immediately counts one, so
     * the bar always starts at 12%.
     */
    var advanceCount = 0
    /**
     * Matched against the request code in onActivityResult to pick out the folder-picker result.
     */
    private val pickFolderRequestCode = 3333
    private var delayMillis: Long = 600
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * posted ticks run there; onDestroy clears them.
     */
    private val progressHandler = Handler()

    override fun getChildLayoutId(): Int {
        return R.layout.activity_antivius
    }

    override fun inflateBinding(rootView: View): ViewBinding {
        return ActivityAntiviusBinding.bind(rootView)
    }

    override fun getCustomRightView(): View? {
        return null
    }
    override fun getPageTitle(): String {
        return getString(R.string.tab_app_cache)
    }

    /**
     * Max is set to 100 so every value written to the bar reads as a percentage, before either
     * scan path can start.
     */
    override fun initData() {
        showBannerAd()
        setupListeners()
        binding.textInfo.text = ""
        binding.progress.max = 100
        checkAlertAndStart()
    }

    private fun showBannerAd() {
        AdManager.GetSingleton().ReshowBanner(this, binding.adBar.nativeRoot)
    }

    private fun setupListeners() {
    }

    private object NoOpAction : Function0<Unit> {
        override operator fun invoke() {
        }
    }

    private val noOpAction: kotlin.Lazy<Unit> = lazy(NoOpAction)

    /**
     * The alert is skipped only when Prefs exists and hasOpenAntivirus is already true; otherwise
     * the dialog decides whether the scan starts.
     */
    private fun checkAlertAndStart() {
        if (AppDataMgr.GetSingletion().Prefs != null && AppDataMgr.GetSingletion().Prefs.hasOpenAntivirus) {
            startScan()
            return
        }

        // Show alert
        val url = StringUtils.getString(R.string.antivirus_alert_url)
        val alertInfo = StringUtils.getString(R.string.antivirus_alert_info)
        val fullText = alertInfo + "\n\n" + url
        // indexOf returns the first match, so if alertInfo itself contains the url text the link
        // span covers that earlier copy instead of the appended one.
        val startIdx = fullText.indexOf(url)
        val endIdx = startIdx + url.length
        val spannable = SpannableString(fullText).apply {
            // The span's target is the same url string resource that is shown as the link text.
            setSpan(URLSpan(StringUtils.getString(R.string.antivirus_alert_url)), startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Accepting saves the flag and starts the scan; cancelling closes the screen and reports
        // guide step CODE_1.
        val dialog = AntivirusAlertDialog(
            this,
            spannable,
            listener = {
                if (AppDataMgr.GetSingletion().Prefs != null) {
                    // The flag is saved only when Prefs is non-null, so without Prefs the alert
                    // appears again on the next visit.
                    AppDataMgr.GetSingletion().Prefs.hasOpenAntivirus = true
                    AppDataMgr.Save()
                }
                startScan()
            },
            cancel = {
                closeActivity()
                NativeAdManager.completeGuideStep(Constants.CODE_1)
            }
        )
        // The back key cannot dismiss the popup, but a touch outside it can.
        XPopup.Builder(this)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(false)
            .hasStatusBar(true)
            .hasNavigationBar(true)
            .autoOpenSoftInput(false)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(dialog)
            .show()
    }

    private fun startScan() {
        // With 20 per tick the simulated bar shows 20, 40, 60 and 80, then finishes on the fifth
        // tick after about 9 seconds.
        val progressPer = 20
        val isNextVersion = ProductMgr.inst().CheckNextVersion()
        AppLog.logInfo("Start app cache scan : isnext = $isNextVersion, curr times = ${AppDataMgr.GetSingletion().Prefs.appCacheTimes}, config times = ${ProductMgr.Config().appConfig.AppCacheTimes}")
        binding.progress.progress = 0
        advanceCount = 0
        // This runs before the branch, so both paths show 12%; in the simulated path the first
        // tick then overwrites it with 20.
        advanceProgress()
        // Real scanning stops once the stored run count reaches the configured count, unless the
        // product check says otherwise.
        if (!isNextVersion && AppDataMgr.GetSingletion().Prefs.appCacheTimes >= ProductMgr.Config().appConfig.AppCacheTimes) {
            AppLog.logInfo("Do scan : false")
            progressStep = progressPer
            progress = 0
            scheduleProgressUpdate()
            return
        }
        AppLog.logInfo("Do scan app cache : True")
        // Fresh lists for each real scan, so results from an earlier run in this activity are not
        // kept.
        this.apkJunkList = arrayListOf()
        this.appCacheList = arrayListOf()
        this.residualList = arrayListOf()
        this.adJunkList = arrayListOf()
        this.tempJunkList = arrayListOf()
        this.logJunkList = arrayListOf()

        // Six succeed callbacks plus the initial step make 7 calls (87%). Reaching 100% also needs
        // scanCallback.onSuccess(), because 8 * 100 / 8 = 100.
        JunkManager.getInstance().init(
            application,
            this,
            scanCallback,
            object : JunkScanCallback {
                override fun onStart() {

                }

                override fun onTimeOut() {

                }

                // A failure marks JunkManager uninitialized and does not advance the bar, so the
                // finish page is not opened from here.
                override fun error(scanType: Int, tr: Throwable?) {
                    JunkManager.getInstance().initialized = false
                    runOnUiThread { binding.textInfo.text = "Scan failed!" }
                }

                // Null beans are dropped here, as in every emit callback below.
                override fun onResidualEmitOne(bean: ResidualBean?) {
                    if (null != bean) {
                        residualList.add(bean)
                        Log.w(
                            "MyAntivirus",
                            "onResidualEmitOne:" + bean.getPath() + ", " + bean.getSize() + ", " + bean.getDesc()
                        )
                    }
                }

                override fun onResidualJunkSucceed() {
                    Log.w("MyAntivirus", "onResidualJunkSucceed")
                    binding.textInfo.text = "App residual junk scan succeed"
                    advanceProgress()
                }

                override fun onApkJunkEmitOne(bean: ApkBean?) {
                    if (null != bean) {
                        // Only name, appName, size and path are copied into the stored MyApkBeen.
                        apkJunkList.add(
                            MyApkBeen().apply {
                                this.name = bean.name
                                this.appName = bean.appName
                                this.size = bean.size
                                this.path = bean.path
                            }
                        )
                        Log.w("MyAntivirus", "onApkJunkEmitOne:" + bean)
                    }
                }

                override fun onApkJunkScanSucceed() {
                    Log.w("MyAntivirus", "onApkJunkScanSucceed")
                    binding.textInfo.text = "Apk junk scan succeed"
                    advanceProgress()
                }

                override fun onCacheJunkEmitOne(bean: CacheBean?) {
                    if (null != bean) {
                        appCacheList.add(bean)
                        Log.w(
                            "MyAntivirus",
                            "onCacheJunkEmitOne:" + bean.appName + ", " + bean.routesS + ", " + bean.size + ", " + bean.packageName
                        )
                    }
                }

                override fun onCacheJunkSucceed() {
                    Log.w("MyAntivirus", "onCacheJunkSucceed")
                    binding.textInfo.text = "App cache junk scan succeed"
                    advanceProgress()
                }

                override fun onThumbnailJunkEmitOne(junk: SdcardJunkResult?) {

                }

                override fun onThumbnailJunkScanSucceed() {

                }

                override fun onMediaFileJunkEmitOne(mediaTypeCode: MEDIA_TYPE?, mediaFile: MediaFile?) {

                }

                override fun onMediaFileJunkScanSucceed(mediaTypeCode: MEDIA_TYPE?) {

                }

                override fun onAdJunkEmitOne(bean: AdvBean?) {
                    if (null != bean) {
                        adJunkList.add(bean)
                        Log.w("MyAntivirus", "Ad Junk One : $bean")
                    }
                }

                override fun onAdJunkSucceed() {
                    Log.w("MyAntivirus", "on AD Junk Scan Succeed")
                    binding.textInfo.text = "AD junk scan succeed"
                    advanceProgress()
                }

                override fun onTmpJunkEmitOne(bean: TmpBean?) {
                    if (null != bean) {
                        tempJunkList.add(bean)
                        Log.w("MyAntivirus", "Temp Junk One : $bean")
                    }
                }

                override fun onTmpJunkScanSucceed() {
                    Log.w("MyAntivirus", "on Temp Junk Scan Succeed")
                    binding.textInfo.text = "Temp file junk scan succeed"
                    advanceProgress()
                }

                override fun onLogJunkEmitOne(bean: LogBean?) {
                    if (null != bean) {
                        logJunkList.add(bean)
                        Log.w("MyAntivirus", "Log Junk One : $bean")
                    }
                }

                override fun onLogJunkScanSucceed() {
                    Log.w("MyAntivirus", "on Log Junk Scan Succeed")
                    binding.textInfo.text = "Log junk scan succeed"
                    advanceProgress()
                }

            }
        )
    }


    /**
     * The no-argument onSuccess counts as one of the eight steps; onError behaves like the scan's
     * error callback.
     */
    private val scanCallback: MyCallback = object : MyCallback {
        override fun onError(msg: String?) {
            JunkManager.getInstance().initialized = false
            runOnUiThread { binding.textInfo.text = "Scan failed!" }
        }

        // The sized success does not move the bar.
        override fun onSuccess(size: Int) {
        }

        override fun onSuccess() {
            advanceProgress()
        }
    }

    // Each finished scan step advances the progress by one eighth
    private fun advanceProgress() {
        // Integer math: 1 step gives 12, 3 gives 37, 7 gives 87, 8 gives 100; any count above 8 is
        // clamped to 100.
        var progress = ++advanceCount * 100 / 8
        if (progress > 100) {
            progress = 100
        }
        binding.progress.progress = progress
        binding.progressTips.text = "$progress%"
        // Finishing bumps the run count, stores every result list in prefs and saves once after
        // all fields are set.
        if (progress >= 100) {
            val prefs = AppDataMgr.GetSingletion().Prefs
            val times = prefs.appCacheTimes
            // startScan compares this count with AppCacheTimes to choose between a real and a
            // simulated scan.
            prefs.appCacheTimes = times + 1
            // Reset so the next visit initializes JunkManager again.
            JunkManager.getInstance().initialized = false
            prefs.appCacheList = appCacheList
            prefs.residualList = residualList
            prefs.apkJunkList = apkJunkList
            prefs.adJunkList = adJunkList
            prefs.tempJunkList = tempJunkList
            prefs.logJunkList = logJunkList
            NativeAdManager.completeGuideStep(Constants.CODE_2)
            AppDataMgr.Save()
            finishScanOnUi()
        }
    }
    /**
     * The tick is a static companion function that takes the activity, posted 1.8 seconds ahead
     * each time.
     */
    private fun scheduleProgressUpdate() {
        progressHandler.postDelayed({ updateScanProgress(this) }, 1800L)
    }

    private fun finishScanOnUi() {
        // Posted to the UI thread because it can be reached from scan callbacks; on the main
        // thread it runs at once.
        runOnUiThread { openFinishPage(this) }
    }

    private fun closeActivity() {
        finish()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so the custom exit animation replaces the default.
        overridePendingTransition(R.anim.base_open, R.anim.out_right)
    }

    override fun onDestroy() {
        // Clears pending ticks so updateScanProgress cannot touch the binding of a destroyed
        // activity.
        progressHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the folder-picker request code is handled.
        if (resultCode == RESULT_OK && requestCode == pickFolderRequestCode) {
            if (data != null) {
                val uri = data.data
                Log.w("MyAppClean", "onActivityResult : treeUri = $uri")
                // Only the tree URI from VideoCompressor.androidDataTreeUri is accepted. Any
                // other folder shows an error toast and no scan starts.
                if (uri != null && uri.toString() == VideoCompressor.androidDataTreeUri) {
                    AppLogger.logAndToast("tree uri $uri")
                    // Persisting read and write access keeps the folder grant across restarts.
                    contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    startScan()
                } else {
                    AppLogger.logAndToast("tree uri $uri")
                    // The error toast is launched in lifecycleScope, tied to this activity's
                    // lifecycle.
                    lifecycleScope.launch {
                        ToastUtils.showLong(R.string.error_folder_select)
                    }
                }
            }
            // Logged for any OK result with this request code, including one with null data.
            AppLogger.logAndToast("ok $data")
        }
    }

    companion object {
        private fun updateScanProgress(activity: AppCacheActivity) {
            // Trace from 0: 20 gives blank text, 40 Apk, 60 cache, 80 residual, and 100 finishes,
            // because the checks use strict greater-than.
            val next = activity.progress + activity.progressStep
            activity.progress = next
            if (next < 100) {
                activity.binding.progress.progress = next
                activity.binding.progressTips.text = "$next%"
                val infoText = when {
                    activity.progress > 60 -> "App residual junk scan succeed"
                    activity.progress > 40 -> "App cache junk scan succeed"
                    activity.progress > 20 -> "Apk junk scan succeed"
                    else -> ""
                }
                activity.binding.textInfo.text = infoText
                activity.scheduleProgressUpdate()
            } else {
                // This path opens the finish page without saving lists or bumping the run count.
                activity.finishScanOnUi()
            }
        }

        private fun openFinishPage(activity: AppCacheActivity) {
            // The finish page starts first, then this screen closes with its exit animation.
            activity.startActivity(Intent(activity, AppCacheFinishActivity::class.java))
            activity.closeActivity()
        }
    }

}
