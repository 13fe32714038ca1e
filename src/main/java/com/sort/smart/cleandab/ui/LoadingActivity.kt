/*
 * Shows the start layout with its start button and policy area hidden, then after one second asks
 * the ad manager for an interstitial under the "restart" key. The first two ad callbacks, success
 * and error, both close the activity, while the third opens a tab dialog instead.
 */
package com.sort.smart.cleandab.ui

import android.os.Handler
import android.os.Looper
import com.app.security.antivirus.gp.R
import com.sort.smart.cleandab.databinding.ActivityStartBinding
import com.sort.smart.common.base.BaseActivity
import com.sort.smart.common.base.BaseViewModel
import app.ads.NativeAdManager
import app.utils.UiDateUtils
import tp.ai.red.ad.core.AdManager
import tp.ai.utils.Callback.TpAction

class LoadingActivity : BaseActivity<BaseViewModel>() {
    private lateinit var binding:ActivityStartBinding


    override fun initData() {
        placeholderInit()
        val mainHandler = Handler(Looper.getMainLooper())
        // The handler uses the main looper, so the ad request starts on the UI thread one second
        // after initData runs.
        mainHandler.postDelayed(Runnable { showRestartAd() }, 1000)
    }
    private fun showRestartAd() {
        AdManager.GetSingleton().ShowIntAll(this, "restart",
            TpAction.ActionVoid { proceedToMain() },
            TpAction.ActionString { error -> proceedOnAdFailed(error) },
            TpAction.ActionVoid { navigateOnAdClosed() })
    }


    private fun proceedToMain() {
        finishOnUiThread()
    }

    private fun finishActivity() {
        finish()
    }

    private fun navigateOnAdClosed() {
        NativeAdManager.showTabDialog(this,4)
    }
    override fun initEvents() {

        binding = ActivityStartBinding.bind(rootView)

        UiDateUtils.setVisible(binding.startBtn,false)
        UiDateUtils.setVisible(binding.policyContainer,false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }
    private fun proceedOnAdFailed(error: String) {
        finishOnUiThread()
    }

    private fun finishOnUiThread() {
        // finish is posted through runOnUiThread so that it runs on the main thread whichever
        // thread invokes the ad callbacks.
        runOnUiThread (Runnable { finishActivity() })
    }
    fun placeholderInit(){

    }
}
