/*
 * Waits for a battery reading and then moves on to BatteryActivity. A receiver registered for the
 * battery-changed broadcast copies level, scale, health, status, temperature, voltage and
 * technology into JunkSettings fields. A main-looper handler checks the level first after 8
 * seconds and then every 2 seconds until it is non-negative, then starts BatteryActivity and
 * finishes. The back key is ignored meanwhile, and onDestroy unregisters the receiver and drops
 * any pending check.
 */
package com.sort.smart.cleandab.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import app.antivirus.JunkSettings
import com.sort.smart.cleandab.databinding.ActivityScanBatteryBinding
import com.sort.smart.cleandab.ui.base.FullScreenActivity
import tp.ai.red.ad.core.AdManager

class ScanBatteryActivity : FullScreenActivity<ActivityScanBatteryBinding>() {
    private val mCheckHandler = Handler(Looper.getMainLooper())
    private val mBatteryInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Level and scale default to -1 when absent, which keeps pollBatteryLevel waiting; the
            // other integer fields default to 0.
            JunkSettings.getInstance().activeIndex = intent.getIntExtra("level", -1)
            JunkSettings.getInstance().pendingIndex = intent.getIntExtra("scale", -1)
            JunkSettings.getInstance().scrollOffset = intent.getIntExtra("health", 0)
            JunkSettings.getInstance().selectedCount = intent.getIntExtra("status", 0)
            JunkSettings.getInstance().lastPosition = intent.getIntExtra("temperature", 0)
            JunkSettings.getInstance().retryCount = intent.getIntExtra("voltage", 0)
            JunkSettings.getInstance().lastPath = intent.getStringExtra("technology")
            val plugged = intent.getIntExtra("plugged", 0)
            Log.w(
                "MyTestApp",
                "left = " + JunkSettings.getInstance().activeIndex + ", total = " + JunkSettings.getInstance().pendingIndex + ", health = " + JunkSettings.getInstance().scrollOffset + ", status = " + JunkSettings.getInstance().selectedCount + ", temperature = " + JunkSettings.getInstance().lastPosition + ", voltage = " + JunkSettings.getInstance().retryCount + ", plugged = " + plugged + ", technology = " + JunkSettings.getInstance().lastPath
            )
        }
    }

    override fun initListeners() {}

    override fun initData() {
        registerReceiver(mBatteryInfoReceiver, IntentFilter("android.intent.action.BATTERY_CHANGED"))
        showBannerAd()
        // The first check waits 8000 ms however soon the receiver reports; later retries use 2000
        // ms.
        scheduleBatteryCheck(8000L)
    }

    override fun initViews() {}

    override fun getViewBinding(inflater: LayoutInflater?): ActivityScanBatteryBinding {
        return ActivityScanBatteryBinding.inflate(
            inflater!!
        )
    }

    /**
     * The body is empty and does not call super, so the back key cannot leave this screen while it
     * waits.
     */
    override fun onBackPressed() {
    }

    override fun getBottomView(): View? {
        return binding.cleanContainer
    }

    fun showBannerAd() {
        Log.d("AdmobBannerAD", "Scan battery : ShowNative")
        AdManager.GetSingleton().ReshowBanner(this, binding.adBar.nativeRoot)
    }

    fun scheduleBatteryCheck(delay: Long) {
        mCheckHandler.postDelayed({ pollBatteryLevel() }, delay)
    }

    // Keeps polling until the receiver has reported a battery level
    private fun pollBatteryLevel() {
        if (JunkSettings.getInstance().activeIndex >= 0) {
            // The handler already runs on the main looper, so runOnUiThread executes the launch at
            // once.
            runOnUiThread { openBatteryDetail() }
        } else {
            scheduleBatteryCheck(2000L)
        }
    }

    private fun openBatteryDetail() {
        startActivity(Intent(this@ScanBatteryActivity, BatteryActivity::class.java))
        finish()
    }

    override fun getTopView(): View? {
        return null
    }

    override fun getBackgroundBitmap(): Bitmap? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mBatteryInfoReceiver)
        // Passing null removes every queued check, so no launch of BatteryActivity can fire after
        // this screen is gone.
        mCheckHandler.removeCallbacksAndMessages(null)
    }
}
