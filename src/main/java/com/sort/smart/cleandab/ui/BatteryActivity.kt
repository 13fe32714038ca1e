/*
 * Shows a battery details screen. Its numbers come from fields of the JunkSettings singleton, plus
 * a design capacity read by reflection from the platform's hidden PowerProfile class. initData
 * wires the start button, fills the views through refreshBatteryInfo, shows a banner and requests
 * the "BatterySuccess" interstitial on entry. When the activity finishes, onPause requests the
 * "BatteryClose" interstitial. The third callback of both interstitial calls opens the tab dialog.
 */
package com.sort.smart.cleandab.ui

import android.content.Context
import android.os.BatteryManager
import android.util.Log
import android.view.View
import androidx.viewbinding.ViewBinding
import app.ads.NativeAdManager
import app.antivirus.JunkSettings
import app.constants2.Constants
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.StringUtils
import com.sort.smart.cleandab.databinding.ActivityBatteryBinding
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel
import tp.ai.red.ad.core.AdManager

class BatteryActivity : TopActivity<BaseViewModel, ActivityBatteryBinding>() {

    private val noOpLazy = lazy { }

    override fun initData() {
        NativeAdManager.markGuideStepDone(Constants.CODE_3)
        // openProcessSuccess receives this activity, so it must run before finish(). The finish()
        // that follows is what makes onPause request the close interstitial.
        binding.startButton.setOnClickListener {
            NativeAdManager.openProcessSuccess(
                getString(R.string.tab_battery),
                StringUtils.getString(R.string.battery_completed),
                Constants.CODE_3, this
            )
            finish()
        }
        refreshBatteryInfo()
        showBannerAd()

        // Show Success Interstitial
        AdManager.GetSingleton().ShowIntAll(this, "BatterySuccess",
            { },
            { },
            { exitAfterAdDismissed() }
        )
    }

    private fun refreshBatteryInfo() {
        updateBatteryLevel()

        // The stored value is read as tenths of a degree: 365 becomes 36.5 and is shown as
        // "36.5℃". String.format uses the default locale, so some locales show a comma as the
        // decimal separator.
        val temperature = String.format("%.1f", JunkSettings.getInstance().lastPosition / 10.0)
        binding.textViewTempature.text = "${temperature}℃"
        binding.textViewTech.text = JunkSettings.getInstance().lastPath.toString()
        // The health and status ints are matched against BatteryManager constants in the two
        // mappers below. Any value they don't list shows the unknown string.
        binding.textViewHealth.text = getBatteryHealthText(JunkSettings.getInstance().scrollOffset)
        binding.textViewStatus.text = getBatteryStatusText(JunkSettings.getInstance().selectedCount)
        binding.textViewVoltage.text = "${JunkSettings.getInstance().retryCount}mV"
        val batteryCapacity = getBatteryCapacity()
        Log.w("MyTestApp", "batteryCapacity = ${batteryCapacity}")

        // Current charge is the design capacity scaled by activeIndex/pendingIndex: 4000.0 × 45 /
        // 100 = 1800.0, shown as "1800mAh". When the capacity lookup fails it is 0.0, so both
        // texts read "0mAh".
        val current = batteryCapacity * JunkSettings.getInstance().activeIndex / JunkSettings.getInstance().pendingIndex
        // toInt truncates rather than rounds, so 1799.6 is shown as "1799mAh".
        binding.textViewCurrent.text = "${current.toInt()}mAh"
        binding.textViewTotal.text = "${(batteryCapacity).toInt()}mAh"
    }

    override fun inflateBinding(view: View): ViewBinding {
        return ActivityBatteryBinding.bind(view)
    }

    private fun updateBatteryLevel() {
        // For example, 45 × 100 / 100 gives 45, shown as "45%". Above 50 picks the first image,
        // above 20 up to 50 the second, and 20 or less the third, so exactly 50 gets the middle
        // image.
        val level = JunkSettings.getInstance().activeIndex * 100 / JunkSettings.getInstance().pendingIndex
        binding.textInfo.text = "$level%"
        if (level > 50) {
            binding.imageView.setImageResource(R.mipmap.img_batteryg)
        } else if (level > 20) {
            binding.imageView.setImageResource(R.mipmap.img_batteryo)
        } else {
            binding.imageView.setImageResource(R.mipmap.img_batteryr)
        }
    }

    /**
     * Six health constants are matched. Anything else falls to the unknown string, including
     * BATTERY_HEALTH_UNKNOWN.
     */
    private fun getBatteryHealthText(health: Int): String {
        return when (health) {
            BatteryManager.BATTERY_HEALTH_COLD ->
                StringUtils.getString(R.string.battery_health_cold)
            BatteryManager.BATTERY_HEALTH_GOOD ->
                StringUtils.getString(R.string.battery_health_good)
            BatteryManager.BATTERY_HEALTH_OVERHEAT ->
                StringUtils.getString(R.string.battery_health_overheat)
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE ->
                StringUtils.getString(R.string.battery_health_overvoltage)
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE ->
                StringUtils.getString(R.string.battery_health_unspecified)
            BatteryManager.BATTERY_HEALTH_DEAD ->
                StringUtils.getString(R.string.battery_health_dead)
            else ->
                StringUtils.getString(R.string.battery_health_unknown)
        }
    }

    /**
     * Four status constants are matched. BATTERY_STATUS_UNKNOWN and every other value fall to the
     * unknown string.
     */
    private fun getBatteryStatusText(status: Int): String {
        return when (status) {
            BatteryManager.BATTERY_STATUS_CHARGING ->
                StringUtils.getString(R.string.battery_status_charging)
            BatteryManager.BATTERY_STATUS_NOT_CHARGING ->
                StringUtils.getString(R.string.battery_status_notcharging)
            BatteryManager.BATTERY_STATUS_DISCHARGING ->
                StringUtils.getString(R.string.battery_status_disharging)
            BatteryManager.BATTERY_STATUS_FULL ->
                StringUtils.getString(R.string.battery_status_full)
            else ->
                StringUtils.getString(R.string.battery_status_unknown)
        }
    }

    /**
     * Get battery capacity
     */
    private fun getBatteryCapacity(): Double {
        var mPowerProfile: Any? = null
        try {
            // Constructs the hidden class with this activity as its Context. If that throws,
            // mPowerProfile stays null.
            mPowerProfile = Class.forName("com.android.internal.os.PowerProfile")
                .getConstructor(Context::class.java)
                .newInstance(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var batteryCapacity = 0.0
        try {
            // getAveragePower("battery.capacity") yields the design capacity that the views label
            // as mAh. Invoking it with a null profile throws, and the catch leaves 0.0, so this
            // method never throws and returns 0.0 on any failure.
            batteryCapacity = Class.forName("com.android.internal.os.PowerProfile")
                .getMethod("getAveragePower", String::class.java)
                .invoke(mPowerProfile, "battery.capacity") as Double
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return batteryCapacity
    }

    private fun showBannerAd() {
        Log.d("AdmobBannerAD", "Battery activity : ShowNative")
        // Reshows the banner inside the adBar's native root.
        AdManager.GetSingleton().ReshowBanner(this, binding.adBar.nativeRoot)
    }

    private fun exitAfterAdDismissed() {
        // Runs as the third callback of both interstitial requests and opens the tab dialog from
        // this activity with argument 4.
        NativeAdManager.showTabDialog(this, 4)
    }

    override fun onPause() {
        super.onPause()
        // isFinishing is false when the activity only goes to the background. The close
        // interstitial is therefore requested just when this activity is being finished, for
        // example after the start button's finish().
        if (isFinishing) AdManager.GetSingleton().ShowIntAll(this, "BatteryClose",
            { },
            { },
            { exitAfterAdDismissed() }
        )
    }
    override fun getChildLayoutId(): Int = R.layout.activity_battery

    override fun getPageTitle(): String {
        return getString(R.string.tab_battery)
    }

    override fun getCustomRightView(): View? = null

    override fun onLeftClick() {
        super.onLeftClick()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
