/*
 * Base for full-screen pages that reacts when the app leaves and returns to the foreground. onStop
 * checks whether the process is still foreground. If it is not, and no permission request is
 * running, it marks this page and asks NativeAdManager for a tab dialog. The next onStart sees the
 * mark, clears it and opens LoadingActivity. If an ad is showing or guideFlag is set, it does not
 * open LoadingActivity and only resets guideFlag.
 */
package com.sort.smart.cleandab.ui.base

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.viewbinding.ViewBinding
import app.ads.NativeAdManager
import app.media.PermissionHelper
import com.sort.smart.cleandab.ui.LoadingActivity
import tp.ai.common.ui.base.BaseFullScreenActivity
import tp.ai.red.ad.core.AdManager

abstract class FullScreenActivity<VB : ViewBinding> : BaseFullScreenActivity<VB>() {
    
    /**
     * Set only in onStop and cleared in the next onStart, so each background trip causes at most
     * one LoadingActivity launch from this instance.
     */
    private var wentToBackground = false
    
    open fun isAppInForeground(): Boolean {
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = applicationContext.packageName
        // A null process list counts as not foreground.
        val processes = activityManager.getRunningAppProcesses() ?: return false
        for (process in processes) {
            val info = process
            if (info.processName == packageName) {
                // Any importance other than IMPORTANCE_FOREGROUND counts as background.
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                }
            }
        }
        return false
    }
    
    override fun onStart() {
        super.onStart()
        if (wentToBackground) {
            wentToBackground = false
            if (!AdManager.GetSingleton().IsShowing() && !NativeAdManager.guideFlag) {
                startActivity(Intent(this, LoadingActivity::class.java))
            } else {
                NativeAdManager.guideFlag = false
            }
        }
    }
    
    override fun onStop() {
        super.onStop()
        // While a permission request is running, a stop is not treated as leaving the app, so
        // neither the dialog nor the later LoadingActivity follows.
        if (!isAppInForeground() && !PermissionHelper.requesting) {
            wentToBackground = true
            NativeAdManager.showTabDialog(this, 3)
        }
    }
}
