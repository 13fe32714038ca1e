/*
 * Shows one feature introduction page, chosen by NativeAdManager.guideIndex, and loads an MREC
 * native ad into the ad bar. Clicking the button records an analytics click, may store a
 * "type_tab" preference, and builds an Intent for the matching screen. checkPermissionAndOpen then
 * asks for file or media access, showing a PermissionFileDialog first on Android 11 or higher
 * while the "code_is_permissions" flag is false, and opens the screen through startAndFinish.
 * pendingIntent is shared by the click, the dialog's cancel, the permission callbacks and
 * onResume; each of them that finds it non-null opens the screen and clears it. After each request
 * a main-thread poll every 300 ms brings MainActivity forward once permissions are held.
 */
package com.sort.smart.cleandab.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.sort.smart.cleandab.databinding.ActivityGuideStartBinding
import com.sort.smart.cleandab.dialog.PermissionFileDialog
import com.sort.smart.cleandab.ui.base.FullScreenActivity

import app.ads.AnalyticsEvents
import app.ads.NativeAdManager
import app.constants2.Constants
import app.media.GroupHolderKey
import app.media.PermissionHelper

import com.lxj.xpopup.XPopup

import tp.ai.common.msg.impl.AdType
import tp.ai.common.msg.impl.NativeAdUIType

class GuideStartActivity : FullScreenActivity<ActivityGuideStartBinding>() {
    /**
     * Set only by the CODE_1 branch of openSelectedFeature and cleared at the start of every
     * click. While it is set, cancelling the dialog, a denied permission callback or the next
     * onResume still opens the screen.
     */
    private var pendingIntent: Intent? = null // 授权返回后要打开的页面

    /**
     * Fills the page from guideIndex, then requests the ad, which also sets adType.
     */
    override fun initData() {
        bindGuideContent()

        loadNativeAd()
    }

    override fun initViews() {

        // Leaves without opening a feature or asking for any permission.
        binding.imageClose.setOnClickListener {
            finish()
        }

        binding.cleanBtn.setOnClickListener {
            openSelectedFeature()
        }
    }


    override fun initListeners() {
    }

    override fun getBottomView(): View? = null

    override fun getTopView(): View = binding.layoutTop

    /**
     * Assigned from showMrecAd's return in loadNativeAd; showNativeAd reads it, so calling it
     * before loadNativeAd throws UninitializedPropertyAccessException.
     */
    private lateinit var adType: AdType
    /**
     * Hands the same ad type and ad root view to hideAndQueueAd; its only caller is onDestroy.
     */
    private fun showNativeAd() {
        NativeAdManager.hideAndQueueAd(
            this,
            adType,
            NativeAdUIType.layout_mrec_mini,
            binding.adBar.nativeRoot
        )
    }

    private fun loadNativeAd() {
        adType = NativeAdManager.showMrecAd(
            this,
            NativeAdUIType.layout_mrec_mini,
            binding.adBar.nativeRoot
        )
    }

    override fun getBackgroundBitmap(): Bitmap? = null

    /**
     * The !! throws NullPointerException if the base class passes a null inflater.
     */
    override fun getViewBinding(inflater: LayoutInflater?): ActivityGuideStartBinding =
        ActivityGuideStartBinding.inflate(inflater!!)

    /**
     * Compares guideIndex against the Constants codes in order and sets title, description and
     * picture for the first match. For example, an index equal to CODE_4 shows the big-file
     * strings and img2_largefile. A value matching none of the listed codes keeps the layout's
     * default content, and the button then does nothing.
     */
    private fun bindGuideContent() {
        val uiStep = NativeAdManager.guideIndex
        if (uiStep == Constants.CODE_1) {
            binding.textTitle.setText(R.string.tab_antivius)
            binding.textInfo.setText(R.string.info_antivirus)
            binding.imageView.setImageResource(R.mipmap.img1_securityapps)
        } else if (uiStep == Constants.CODE_4) {
            binding.textTitle.setText(R.string.tab_big_file)
            binding.textInfo.setText(R.string.info_big_file)
            binding.imageView.setImageResource(R.mipmap.img2_largefile)
        } else if (uiStep == Constants.CODE_5) {
            binding.textTitle.setText(R.string.tab_app_cleaner)
            binding.textInfo.setText(R.string.info_app_cleaner)
            binding.imageView.setImageResource(R.mipmap.img3_runningapps)
        } else if (uiStep == Constants.CODE_6) {
            binding.textTitle.setText(R.string.tab_photo_compress)
            binding.textInfo.setText(R.string.info_photo_compress)
            binding.imageView.setImageResource(R.mipmap.img4_photocompress)
        } else if (uiStep == Constants.CODE_7) {
            binding.textTitle.setText(R.string.tab_video_compress)
            binding.textInfo.setText(R.string.info_video_compress)
            binding.imageView.setImageResource(R.mipmap.img5_vidiocompress)
        } else if (uiStep == Constants.CODE_8) {
            binding.textTitle.setText(R.string.tab_all_image)
            binding.textInfo.setText(R.string.info_find_hide_image)
            binding.imageView.setImageResource(R.mipmap.img6_findouthiddenimages)
        } else if (uiStep == Constants.CODE_9) {
            binding.textTitle.setText(R.string.tab_all_video)
            binding.textInfo.setText(R.string.info_find_hide_video)
            binding.imageView.setImageResource(R.mipmap.img7_findouthiddenvideo)
        } else if (uiStep == Constants.CODE_10) {
            binding.textTitle.setText(R.string.tab_similar_photo)
            binding.textInfo.setText(R.string.info_similar_photo)
            binding.imageView.setImageResource(R.mipmap.img8_similerphotocleanup)
        } else if (uiStep == Constants.CODE_11) {
            binding.textTitle.setText(R.string.tab_blurry_photo)
            binding.textInfo.setText(R.string.info_blurry_photo)
            binding.imageView.setImageResource(R.mipmap.img9_blurryphotocleanup)
        } else if (uiStep == Constants.CODE_12) {
            binding.textTitle.setText(R.string.tab_non_photo)
            binding.textInfo.setText(R.string.info_non_photo)
            binding.imageView.setImageResource(R.mipmap.img10_non_photocleanup)
        } else if (uiStep == Constants.CODE_13) {
            binding.textTitle.setText(R.string.tab_screenshot)
            binding.textInfo.setText(R.string.info_screenshot)
            binding.imageView.setImageResource(R.mipmap.img11_screenshotcleanup)
        }

    }

    private fun openSelectedFeature() {
        // Reads guideIndex again at click time rather than keeping the value bindGuideContent
        // used.
        val uiStep = NativeAdManager.guideIndex

        // Clearing first means only the CODE_1 branch leaves pendingIntent set. Every other
        // feature opens only through a permission callback that reports all permissions granted,
        // or through the MainActivity poll.
        pendingIntent = null

        if (uiStep == Constants.CODE_1) {
            AnalyticsEvents.reportClick("security_scan", "guide")
            val intent = Intent(
                this@GuideStartActivity,
                AntivirusActivity::class.java
            )
            // Lets a cancelled dialog, a denied request or the next onResume still open
            // AntivirusActivity.
            pendingIntent = intent
            checkPermissionAndOpen(intent)
        } else if (uiStep == Constants.CODE_4) {
            AnalyticsEvents.reportClick("big_file", "guide")
            val intent = Intent(
                this@GuideStartActivity,
                BigFileActivity::class.java
            )
            checkPermissionAndOpen(intent)
        } else if (uiStep == Constants.CODE_5) {
            AnalyticsEvents.reportClick("app_clean", "guide")
            val intent = Intent(this@GuideStartActivity, AppCleanActivity::class.java)
            checkPermissionAndOpen(intent)
        } else if (uiStep == Constants.CODE_6) {
            AnalyticsEvents.reportClick("compress_photo", "guide")
            // The target screen reads its tab from this shared preference, since the Intent
            // carries no extras.
            SPUtils.getInstance().put("type_tab", "tab_photo_compress")
            val intent = Intent(this@GuideStartActivity, PhotoCompressActivity::class.java)
            checkPermissionAndOpen(intent)
        } else if (uiStep == Constants.CODE_7) {
            AnalyticsEvents.reportClick("compress_video", "guide")
            SPUtils.getInstance().put("type_tab", "tab_video_compress")
            val intent = Intent(this@GuideStartActivity, VideoCompressActivity::class.java)
            checkPermissionAndOpen(intent)
        } else if (uiStep == Constants.CODE_8) {
            AnalyticsEvents.reportClick("all_image", "guide")
            // CODE_8 to CODE_12 all build the same AllMediaActivity Intent, so the stored
            // "type_tab" value is what tells those features apart.
            SPUtils.getInstance().put("type_tab", "tab_all_image")
            val intent = Intent(this@GuideStartActivity, AllMediaActivity::class.java)
            checkPermissionAndOpen(intent)
        } else if (uiStep == Constants.CODE_9) {
            AnalyticsEvents.reportClick("all_video", "guide")
            SPUtils.getInstance().put("type_tab", "tab_all_video")
            val intent = Intent(this@GuideStartActivity, AllMediaActivity::class.java)
            checkPermissionAndOpen(intent)
        } else if (uiStep == Constants.CODE_10) {
            AnalyticsEvents.reportClick("similar_image", "guide")
            SPUtils.getInstance().put("type_tab", "tab_similar_photo")
            val intent = Intent(this@GuideStartActivity, AllMediaActivity::class.java)
            checkPermissionAndOpen(intent)
        } else if (uiStep == Constants.CODE_11) {
            AnalyticsEvents.reportClick("blur_image", "guide")
            SPUtils.getInstance().put("type_tab", "tab_blurry_photo")
            val intent = Intent(this@GuideStartActivity, AllMediaActivity::class.java)
            checkPermissionAndOpen(intent)
        } else if (uiStep == Constants.CODE_12) {
            AnalyticsEvents.reportClick("non_photo", "guide")
            SPUtils.getInstance().put("type_tab", "tab_non_photo")
            val intent = Intent(this@GuideStartActivity, AllMediaActivity::class.java)
            checkPermissionAndOpen(intent)
        } else if (uiStep == Constants.CODE_13) {
            AnalyticsEvents.reportClick("screenshot", "guide")
            val intent = Intent(this@GuideStartActivity, ScreenshotActivity::class.java)
            checkPermissionAndOpen(intent)
        }
    }

    /**
     * The dialog's listener runs the given request function. Its cancel path opens pendingIntent,
     * if set, and clears it, so only the CODE_1 flow moves on after a cancel. Back press and
     * touches outside are also enabled as ways to dismiss it.
     */
    private fun showPermissionDialog(function: () -> Unit) {
        val dialog = PermissionFileDialog(
            this@GuideStartActivity,
            listener = { function() },
            cancel = {
                pendingIntent?.let {
                    startAndFinish(it)
                }
                pendingIntent = null
            }
        )

        XPopup.Builder(this@GuideStartActivity)
            .hasShadowBg(true)
            .isDestroyOnDismiss(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .autoDismiss(false)
            .isViewMode(false)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(dialog)
            .show()
    }

    /**
     * Finishing removes this guide from the back stack and leads to onDestroy, which hands the ad
     * to hideAndQueueAd.
     */
    fun startAndFinish(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(
            R.anim.open_right,
            R.anim.base_open
        )
        finish()
    }


    private fun checkPermissionAndOpen(intent: Intent) {
        val hasChecked = SPUtils.getInstance().getBoolean("code_is_permissions")

        Log.w("MyApp1", "Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT)
        // Stays false if the package lookup fails. It is only passed to requestPermissions on the
        // below-Android-11 paths.
        var isTargetSdk33 = false

        val pm = packageManager
        try {
            val applicationInfo = pm.getApplicationInfo(packageName, 0)
            // TIRAMISU is API 33, so this is true when the app targets 33 or higher.
            isTargetSdk33 = applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // 第一次 → 弹权限窗口
        if (!SPUtils.getInstance().getBoolean("code_is_permissions")) {
            if (GroupHolderKey.isAndroid11OrHigher()) {
                showPermissionDialog {
                    // The flag is saved when the user accepts the dialog, before the result, so
                    // after one acceptance the dialog does not appear again even if access is
                    // denied; cancelling leaves the flag false.
                    SPUtils.getInstance().put("code_is_permissions", true)
                    // Granted: save the flag and open the target. Denied with pendingIntent set:
                    // open it anyway and clear it. Denied otherwise: stay on this page. Every
                    // outcome resets PermissionHelper.requesting, which stops the poll at its next
                    // tick.
                    PermissionHelper.requestAllFilesPermission(this) { _, allGranted ->
                        if (allGranted) {
                            SPUtils.getInstance().put("code_is_permissions", true)
                            startAndFinish(intent)
                        } else if (pendingIntent != null) {
                            startAndFinish(intent)
                            pendingIntent = null
                        }
                        PermissionHelper.requesting = false
                    }
                    // Polling starts only if PermissionHelper.requesting is already true when this
                    // line runs.
                    scheduleMainCheckNow()
                }
            } else {
                PermissionHelper.requestPermissions(this, isTargetSdk33) { permissions, allGranted ->
                    if (allGranted) {
                        SPUtils.getInstance().put("code_is_permissions", true)
                        startAndFinish(intent)
                    } else if (pendingIntent != null) {
                        startAndFinish(intent)
                        pendingIntent = null
                    }
                    PermissionHelper.requesting = false
                }
                scheduleMainCheckNow()
            }
        } else {
            // 不是第一次
            if (GroupHolderKey.isAndroid11OrHigher()) {
                PermissionHelper.requestAllFilesPermission(this) { _, allGranted ->
                    if (allGranted) {
                        SPUtils.getInstance().put("code_is_permissions", true)
                        startAndFinish(intent)
                    } else if (pendingIntent != null) {
                        startAndFinish(intent)
                        pendingIntent = null
                    }
                    PermissionHelper.requesting = false
                }
                scheduleMainCheckNow()
            } else {

                PermissionHelper.requestPermissions(this, isTargetSdk33) { permissions, allGranted ->
                    if (allGranted) {
                        SPUtils.getInstance().put("code_is_permissions", true)
                        startAndFinish(intent)
                    } else if (pendingIntent != null) {
                        startAndFinish(intent)
                        pendingIntent = null
                    }
                    PermissionHelper.requesting = false
                }
                scheduleMainCheckNow()
            }
        }
    }

    fun scheduleMainCheckNow() {
        scheduleMainCheck()
    }

    /**
     * Checks requesting on each pass, so a callback that resets it to false ends the loop. While
     * requesting stays true and permissions are missing, it re-posts itself every 300 ms. Once
     * PermissionHelper.hasRequiredPermissions reports them held, it brings MainActivity forward
     * and clears requesting. The posted runnable keeps a reference to this activity until the loop
     * ends.
     */
    private fun scheduleMainCheck() {
        if (!PermissionHelper.requesting) return
        Handler(Looper.getMainLooper()).postDelayed({
            if (PermissionHelper.hasRequiredPermissions(this@GuideStartActivity)) {
                Log.w("MyTest", "获取权限成功")
                val i = Intent(this@GuideStartActivity, MainActivity::class.java)
                // Brings an existing MainActivity instance in the task to the front rather than
                // starting a new one.
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                startActivity(i)
                PermissionHelper.requesting = false
            } else {
                scheduleMainCheck()
            }
        }, 300)
    }

    /**
     * No call to super, so the back button does nothing; the page is left through the close button
     * or by opening a feature.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, handing the ad loaded in loadNativeAd to hideAndQueueAd.
        showNativeAd()
    }

    override fun onResume() {
        super.onResume()

        // Wenn noch Permission offen → jetzt Intent starten
        pendingIntent?.let {
            startAndFinish(it)
        }
        pendingIntent = null
    }
}
