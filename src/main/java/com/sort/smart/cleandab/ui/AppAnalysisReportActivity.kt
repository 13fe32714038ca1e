/*
 * Shows a one-screen report for the app held by the AppPermissionInfo singleton: its icon, name,
 * counts of normal and sensitive permissions, installer label and a summary. initData fills the
 * views, then shows a native ad and an interstitial. The ad type returned when the native ad is
 * shown is kept in adType, so onDestroy can hand it back to NativeAdManager. The detail button
 * opens AppAnalysisPermissionsActivity.
 */
package com.sort.smart.cleandab.ui

import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.StringUtils
import com.sort.smart.cleandab.databinding.ActivityAppAnalysisReportBinding
import com.sort.smart.cleandab.ui.base.FullScreenActivity
import app.ads.NativeAdManager
import app.antivirus.AppPermissionInfo
import app.view.delay.delayTouch
import tp.ai.common.msg.impl.AdType
import tp.ai.common.msg.impl.NativeAdUIType
import tp.ai.red.ad.core.AdManager

/**
 * 应用分析报告页面。
 * 展示权限数量、安装来源和安全说明。
 */
class AppAnalysisReportActivity : FullScreenActivity<ActivityAppAnalysisReportBinding>() {
    /**
     * Null until showNativeAd runs; releaseNativeAd passes whatever is stored here.
     */
    var adType: AdType? = null

    override fun getViewBinding(inflater: LayoutInflater?): ActivityAppAnalysisReportBinding{
        // The inflater is force-unwrapped, so a null inflater throws here.
        return ActivityAppAnalysisReportBinding.inflate(inflater!!)
    }
    override fun initViews() {
    }

    /**
     * The interstitial's first two callbacks do nothing; the third opens the tab dialog with index
     * 4.
     */
    override fun initData() {
        //展示分析报告
        populateReport()
        //展示信息流广告
        showNativeAd()
        //展示插屏广告，关闭后弹出标签对话框
        AdManager.GetSingleton().ShowIntAll(this, "AppAnalysis", { }, { }, { NativeAdManager.showTabDialog(this, 4) })
    }

    override fun initListeners() {
        // 返回按钮
        delayTouch(this, binding.ivLeft, 200L) {
            finish()
            // The exit animation is set right after finish so it applies to this screen's closing
            // transition.
            overridePendingTransition(R.anim.base_open, R.anim.out_right)
        }
        //查看详细
        delayTouch(this, binding.permissionDetailBtn, 200L) {
            startActivity(
                Intent(
                    this@AppAnalysisReportActivity,
                    AppAnalysisPermissionsActivity::class.java
                )
            )
            overridePendingTransition(R.anim.open_right, R.anim.base_open)
        }
    }

    /**
     * 填充分析报告数据。
     */
    private fun populateReport() {
        //图标
        binding.imageView8.setImageDrawable(AppPermissionInfo.getInstance().icon)
        binding.textViewVersion.setText(StringUtils.getString(R.string.app_analysis_version,  AppPermissionInfo.getInstance().appName  ) )
        // A null permission list counts as zero; for example, a null other list and three
        // dangerous permissions show "0" and "3".
        val normalCount = if (AppPermissionInfo.getInstance().otherPermissions == null) 0 else AppPermissionInfo.getInstance().otherPermissions.size
        binding.textViewNormal.setText(normalCount.toString())
        val sensitiveCount = if (AppPermissionInfo.getInstance().dangerousPermissions == null) 0 else AppPermissionInfo.getInstance().dangerousPermissions.size
        binding.textViewSenesitive.setText(sensitiveCount.toString())
        binding.textViewInstall.setText(AppPermissionInfo.getInstance().installerLabel)
        binding.textViewSecurity.setText(StringUtils.getString(R.string.app_analysis_securityinfo, AppPermissionInfo.getInstance().summary) )
        // The same summary value also feeds the security sentence above.
        binding.textViewName.setText(AppPermissionInfo.getInstance().summary)
    }

    //释放
    private fun releaseNativeAd() {
        NativeAdManager.hideAndQueueAd(this, adType, NativeAdUIType.layout_mrec_mini, binding.adBar.nativeRoot)
    }

    //展示信息流广告
    private fun showNativeAd() {
        adType = NativeAdManager.showMrecAd(this, NativeAdUIType.layout_mrec_mini, binding.adBar.nativeRoot)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad is released after super.onDestroy and still reads binding.adBar.nativeRoot.
        releaseNativeAd()
    }

    override fun getTopView(): View? {
        // The top view and the bottom view are the same container.
        return binding.cleanContainer
    }

    override fun getBottomView(): View? {
        return binding.cleanContainer
    }

    override fun getBackgroundBitmap(): Bitmap? {
        return null
    }

    /**
     * super is not called, so the system back key does nothing here and only ivLeft closes the
     * screen.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
    }

}
