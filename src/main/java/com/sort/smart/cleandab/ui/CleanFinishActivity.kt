/*
 * Shows the result screen after a clean. The freed size is filled into a tip string, a banner is
 * reshown and the "CleanAppSuccess" interstitial is requested. The third callback of that
 * interstitial opens the tab dialog. createIntent puts the size under the "size" extra that
 * initData reads.
 */
package com.sort.smart.cleandab.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.viewbinding.ViewBinding
import app.ads.NativeAdManager
import com.app.security.antivirus.gp.R
import com.sort.smart.cleandab.databinding.ActivityCleanFinishBinding
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.cleandab.ui.model.CleanAppModel
import tp.ai.red.ad.core.AdManager

class CleanFinishActivity : TopActivity<CleanAppModel, ActivityCleanFinishBinding>() {

    override fun initData() {
        intent?.let {
            // getStringExtra returns null when the extra is absent. A launch that bypasses
            // createIntent therefore passes null as the format argument of clear_tip.
            binding.finishTip.text = getString(R.string.clear_tip, it.getStringExtra("size"))
        }

        showAds()
    }

    override fun inflateBinding(view: View): ViewBinding {
        return ActivityCleanFinishBinding.bind(view)
    }

    private fun showAds() {
        AdManager.GetSingleton().ReshowBanner(this, binding.adBar.nativeRoot)
        // Show Success Interstitial
        AdManager.GetSingleton().ShowIntAll(this, "CleanAppSuccess",
            { },
            { },
            { exitAfterAdDismissed() }
        )
    }

    private fun exitAfterAdDismissed() {
        NativeAdManager.showTabDialog(this, 4)
    }

    companion object {
        /**
         * The size is passed as text and is only inserted into the tip string; nothing here parses
         * it.
         */
        fun createIntent(context: Context, size: String): Intent {
            return Intent(context, CleanFinishActivity::class.java).apply {
                putExtra("size", size)
            }
        }
    }

    override fun getPageTitle(): String = ""

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getChildLayoutId(): Int = R.layout.activity_clean_finish

}
