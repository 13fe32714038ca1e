/*
 * Records a finished scan and shows its outcome from the stored threat list. initData raises the
 * scan count that AntivirusActivity compares with its configured limit, marks the scan as done and
 * saves. It then fills the result views, wires the resolve button and requests an interstitial
 * whose third callback calls NativeAdManager.showTabDialog with 4. onResume fills the views again,
 * so returning from AntivirusActivityWrong shows the list's current size. Back and left clicks
 * complete guide step CODE_1.
 */
package com.sort.smart.cleandab.ui

import android.content.Intent
import android.text.Html
import android.view.View
import androidx.viewbinding.ViewBinding
import app.ads.NativeAdManager
import app.constants2.Constants
import app.view.delay.delayTouch
import app.utils.setVisible
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.StringUtils
import com.sort.smart.cleandab.data.AppDataMgr
import com.sort.smart.cleandab.databinding.ActivityAntiviusFinishBinding
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel
import tp.ai.red.ad.core.AdManager

class AntivirusActivityFinish : TopActivity<BaseViewModel, ActivityAntiviusFinishBinding>() {

    override fun initData() {
        // Marks the guide step on arrival; back and left clicks complete it later.
        NativeAdManager.markGuideStepDone(Constants.CODE_1)
        AppDataMgr.GetSingletion().Prefs.antivirusTimes += 1
        AppDataMgr.GetSingletion().Prefs.haveAntivirus = true
        AppDataMgr.Save()

        showScanResult()
        setupResolveButton()

        // Of the three callbacks passed, only the third does anything.
        AdManager.GetSingleton().ShowIntAll(
            this,
            "AntivirusSuccess",
            { },
            { _ -> },
            { NativeAdManager.showTabDialog(this, 4) }
        )
    }

    override fun onLeftClick() {
        super.onLeftClick()
        NativeAdManager.completeGuideStep(Constants.CODE_1)
    }

    override fun inflateBinding(view: View): ViewBinding = ActivityAntiviusFinishBinding.bind(view)

    private fun showScanResult() {
        // The second row always reads no threats; only the fourth row and the title follow the
        // stored list.
        binding.textInfo2.text = StringUtils.getString(R.string.finish_no_threats)
        binding.imageAlert2.setImageResource(R.mipmap.finish)
        var totalIssues = 0
        // A null or empty list shows the no-threat state. For example, 3 stored files set
        // totalIssues to 3, fill the title with 3 and show the resolve button.
        if (AppDataMgr.GetSingletion().Prefs.antivirusFiles != null && AppDataMgr.GetSingletion().Prefs.antivirusFiles.size > 0) {
            val risk = AppDataMgr.GetSingletion().Prefs.antivirusFiles.size
            totalIssues += risk
            binding.textInfo4.text = StringUtils.getString(R.string.finish_has_threats, risk)
            binding.imageInfo4.setImageResource(R.mipmap.warn)
        } else {
            binding.textInfo4.text = StringUtils.getString(R.string.finish_no_threats)
            binding.imageInfo4.setImageResource(R.mipmap.finish)
        }

        if (totalIssues > 0) {
            val infoString = StringUtils.getString(R.string.finish_issues_title, totalIssues)
            // The issues string is parsed as HTML, so markup in that resource is rendered rather
            // than shown as text.
            val spannedFromHtml = Html.fromHtml(infoString, Html.FROM_HTML_MODE_LEGACY)
            binding.textInfo.text = spannedFromHtml
            binding.resolveBtn.setVisible(true)
        } else {
            binding.textInfo.text = StringUtils.getString(R.string.antivirus_risk)
            binding.resolveBtn.setVisible(false)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        NativeAdManager.completeGuideStep(Constants.CODE_1)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the stored list each time the page comes back to the front.
        showScanResult()
    }

    override fun getCustomRightView(): View? = null

    override fun getChildLayoutId(): Int = R.layout.activity_antivius_finish

    override fun getPageTitle(): String = getString(R.string.tab_antivius)

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun setupResolveButton() {
        // A tap opens AntivirusActivityWrong through delayTouch; this page stays on the stack
        // beneath it.
        delayTouch(binding.resolveBtn) {
            val intent = Intent(this, AntivirusActivityWrong::class.java)
            startActivity(intent)
        }
    }
}
