/*
 * Shows an exit confirmation popup with a native ad slot and reports the exit tap through
 * OnExitListener. onCreate binds the layout, wires the exit button and requests an ad for the MREC
 * dialog slot. It keeps the AdType that NativeAdManager returns, and onDestroy passes that same
 * AdType and ad container back to the manager.
 */
package com.sort.smart.cleandab.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import app.ads.NativeAdManager
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.lxj.xpopup.core.BasePopupView
import com.sort.smart.cleandab.databinding.DialogExitBinding
import tp.ai.common.msg.impl.AdType
import tp.ai.common.msg.impl.NativeAdUIType

class ExitDialog(context: Context, val listener: OnExitListener) : BasePopupView(context) {

    interface OnExitListener {
        fun onExit(dialog: ExitDialog?)
    }

    private lateinit var binding: DialogExitBinding

    private lateinit var adType: AdType
    override fun onCreate() {
        super.onCreate()
        // Views are bound from the viewLay child of the inner layout, and the !! fails at once if
        // that id is missing.
        binding = DialogExitBinding.bind(findViewById<View>(R.id.viewLay)!!)
        delayTouch(binding.exit) {
            listener.onExit(this@ExitDialog)
        }
        loadNativeAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This relies on adType having been set by loadNativeAd in onCreate; calling it earlier
        // throws UninitializedPropertyAccessException.
        showNativeAd()
    }

    fun showNativeAd() {
        NativeAdManager.hideAndQueueAd(
            context as Activity,
            adType,
            NativeAdUIType.layout_mrec_dialog,
            binding.adBar.nativeRoot
        )

    }

    fun loadNativeAd() {
        // The popup's context must be an Activity, or this cast throws ClassCastException.
        adType = NativeAdManager.showOrQueueAd(
            context as Activity,
            AdType.MREC_Dialog,
            NativeAdUIType.layout_mrec_dialog,
            binding.adBar.nativeRoot
        )
    }

    override fun getInnerLayoutId(): Int {
        return R.layout.dialog_exit
    }
}
