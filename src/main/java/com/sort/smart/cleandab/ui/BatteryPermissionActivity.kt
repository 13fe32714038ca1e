/*
 * Asks the user to exempt the app from battery optimizations and closes once the exemption is in
 * place. The start button launches the system request and sets awaitingSettings. The next onResume
 * clears the flag and finishes only if PermissionHelper reports the exemption. The adType from the
 * native ad shown in initData is handed back to NativeAdManager in onDestroy.
 */
package com.sort.smart.cleandab.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.viewbinding.ViewBinding
import app.ads.AnalyticsEvents
import app.ads.NativeAdManager
import app.media.PermissionHelper
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.sort.smart.cleandab.databinding.ActivityBatteryPermissionBinding
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel
import tp.ai.common.msg.impl.AdType
import tp.ai.common.msg.impl.NativeAdUIType

class BatteryPermissionActivity : TopActivity<BaseViewModel, ActivityBatteryPermissionBinding>() {

    /**
     * True only between launching the request and the next onResume, so ordinary resumes skip the
     * check.
     */
    private var awaitingSettings = false
    /**
     * Set in initData; onDestroy reads it, and reaching onDestroy before initData ran would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var adType: AdType
    private val noOpLazy = lazy { }

    override fun initData() {
        delayTouch(binding.startButton) {
            openBatterySettings()
        }

        initNativeAd()
    }

    override fun inflateBinding(view: View): ViewBinding {
        return ActivityBatteryPermissionBinding.bind(view)
    }

    private fun openBatterySettings() {
        awaitingSettings = true
        val intent = Intent()
        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
        // The package: URI makes the system dialog target this app.
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        if (awaitingSettings) {
            // The flag is cleared before the check, so a declined request keeps the screen open
            // until the button is pressed again.
            awaitingSettings = false
            if (PermissionHelper.isBatteryOptimizationIgnored(this)) {
                AnalyticsEvents.reportBatteryPermission()
                finish()
            }
        }
    }

    override fun getChildLayoutId(): Int = R.layout.activity_battery_permission

    override fun getPageTitle(): String = ""

    override fun getCustomRightView(): View? = null

    override fun onDestroy() {
        super.onDestroy()
        showNativeAd()
    }

    private fun showNativeAd() {
        NativeAdManager.hideAndQueueAd(
            this, adType, NativeAdUIType.layout_mrec_mini,
            binding.adBar.nativeRoot
        )
    }

    private fun initNativeAd() {
        adType = NativeAdManager.showMrecAd(
            this, NativeAdUIType.layout_mrec_mini,
            binding.adBar.nativeRoot
        )
    }
    override fun onLeftClick() {
        super.onLeftClick()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
