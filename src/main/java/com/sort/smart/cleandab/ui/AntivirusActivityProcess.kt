/*
 * Screen that shows no scan content of its own: initData passes the top bar to
 * UiDateUtils.setVisible with false, stores this activity as NativeAdManager.loadingActivity, and
 * asks AdManager to reshow a banner inside the layout's adBar container. Back presses are
 * swallowed, so the user cannot leave through back.
 */
package com.sort.smart.cleandab.ui

import android.util.Log
import android.view.View
import androidx.viewbinding.ViewBinding
import app.ads.NativeAdManager
import app.utils.UiDateUtils
import com.app.security.antivirus.gp.R
import com.sort.smart.cleandab.databinding.ActivityAntiviusProcessBinding
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel
import tp.ai.red.ad.core.AdManager

class AntivirusActivityProcess : TopActivity<BaseViewModel, ActivityAntiviusProcessBinding>() {
    private val noopLazy = lazy { }

    override fun inflateBinding(view: View): ViewBinding = ActivityAntiviusProcessBinding.bind(view)

    override fun getCustomRightView(): View? = null

    override fun getPageTitle(): String = getString(R.string.tab_antivius)

    override fun getChildLayoutId(): Int = R.layout.activity_antivius_process

    override fun initData() {
        UiDateUtils.setVisible(topBar, false)
        NativeAdManager.loadingActivity = this
        showBannerAd()
    }

    fun showBannerAd() {
        Log.d("AdmobBannerAD", "AntivirusProcess : ShowNative")
        // The banner goes into binding.adBar.nativeRoot, so the layout must include that
        // container; each call of showBannerAd repeats the request.
        AdManager.GetSingleton().ReshowBanner(this, binding.adBar.nativeRoot)
    }
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
