/*
 * Settings screen whose rows open the policy page, sharing, rating, the language screen and the
 * permissions screen, each through delayTouch. initData wires those rows and then shows or queues
 * an MREC ad; the returned AdType is stored so onDestroy can hand the ad back with hideAndQueueAd.
 * The custom right-hand title view holds a debug button that turns on Tenjin debugging after five
 * taps. finish closes the screen and then requests interstitial ads under "CloseSetUp".
 */
package com.sort.smart.cleandab.ui

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.ads.NativeAdManager
import app.constants2.Constants
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ActivityUtils
import com.sort.smart.cleandab.databinding.ActivitySetUpBinding
import com.sort.smart.cleandab.databinding.LaySettingRightBinding
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel
import promotion.AppPromotion
import promotion.ShareUtils
import locale.TipToast
import tp.ai.common.msg.impl.AdType
import tp.ai.common.msg.impl.NativeAdUIType
import tp.ai.red.ad.core.AdManager
import tp.ai.red.event.tenjin.TenjinSDK

class SetUpActivity : TopActivity<BaseViewModel, ActivitySetUpBinding>() {
    /**
     * Never reset, so only the fifth tap turns on debugging; later taps do nothing.
     */
    var clickCount: Int = 0
    override fun getChildLayoutId(): Int {
        return R.layout.activity_set_up
    }

    override fun inflateBinding(view: View): ViewBinding {
        return ActivitySetUpBinding.bind(view)
    }

    private fun showPendingAd() {
        NativeAdManager.hideAndQueueAd(
            this, adType, NativeAdUIType.layout_mrec_dialog,
            (binding as ActivitySetUpBinding).adBar.nativeRoot
        )
    }

    /**
     * Set only by loadMrecAd from initData; if onDestroy runs before that, showPendingAd reads it
     * uninitialized and throws.
     */
    lateinit var adType: AdType
    private fun loadMrecAd() {
        // Stores the AdType that NativeAdManager reports, so the later hand-back uses the same
        // type.
        adType = NativeAdManager.showOrQueueAd(
            this, AdType.MREC_Dialog, NativeAdUIType.layout_mrec_dialog,
            (binding as ActivitySetUpBinding).adBar.nativeRoot,
        )
    }

    override fun initData() {
        delayTouch((binding as ActivitySetUpBinding).policy) {
            val url = Constants.HOME_URL
            // Opens the home URL with ACTION_VIEW in whatever app handles it.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }

        delayTouch((binding as ActivitySetUpBinding).share) {
            ShareUtils.share(this, AppPromotion.shareText)
        }

        delayTouch((binding as ActivitySetUpBinding).rateUs) {
            AppPromotion.rateApp(this, "Setting", true)
        }

        delayTouch((binding as ActivitySetUpBinding).selectLanguage) {
            ActivityUtils.startActivity(SetLanguageActivity::class.java)
        }
        delayTouch((binding as ActivitySetUpBinding).managePermission) {
            ActivityUtils.startActivity(ManagePermissionsActivity::class.java)
        }

        loadMrecAd()
    }

    override fun getPageTitle(): String {
        return getString(R.string.tab_settings)
    }

    // Right view binding
    private var rightBinding: LaySettingRightBinding? = null

    // Five taps on the right view button turn on Tenjin debugging.
    private fun setupDebugTrigger() {
        // Without a bound right view or debug button, no trigger is set up.
        rightBinding?.debugBtn?.let { view ->
            delayTouch(view) {
                clickCount++
                if (clickCount == 5) {
                    TenjinSDK.Instance().DebugTenjin()
                    TipToast.showToast("Debug")
                }
            }
        }
    }


    override fun getCustomRightView(): View? {
        val view = LayoutInflater.from(this).inflate(R.layout.lay_setting_right, null)
        // Kept in a field so that setupDebugTrigger can reach the debug button.
        rightBinding = LaySettingRightBinding.bind(view)

        setupDebugTrigger()

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hands the ad view back after the base class has finished its own teardown.
        showPendingAd()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish(); the last of the three callbacks opens the tab dialog.
        AdManager.GetSingleton().ShowIntAll(this, "CloseSetUp", { }, { it ->
        }, {
            NativeAdManager.showTabDialog(this, 4)
        })
    }

}
