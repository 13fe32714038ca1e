/*
 * Runs the launch screen, which executes five startup steps one after another and then routes the
 * user to the main screen. runNextLaunchStep walks launchSteps by stepIndex, and each step's
 * callback either advances to the next step or shows an exit-only error dialog. When every step
 * has passed, startUserFlow sends returning users straight on. First-time users are instead shown
 * the start button and policy links, and tapping start marks them as started. Both paths end in
 * proceedAfterAds, which may show an interstitial before opening MainActivity and finishing this
 * activity.
 */
package com.sort.smart.cleandab.ui

import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.text.Html
import androidx.lifecycle.lifecycleScope
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.sort.smart.cleandab.data.AppDataMgr
import com.sort.smart.cleandab.databinding.ActivityStartBinding
import com.sort.smart.cleandab.launch.step.ILaunchStep
import com.sort.smart.cleandab.remote.ProductMgr
import com.sort.smart.common.base.BaseActivity
import com.sort.smart.common.base.BaseViewModel
import tp.ai.common.utils.DialogUtils
import tp.ai.red.ad.core.AdManager
import app.constants2.Constants
import app.launch.AdStep
import app.launch.AppInitStep
import app.launch.DeviceStep
import app.launch.EventStep
import app.launch.RemoteStep
import app.view.delay.delayTouch
import app.utils.setVisible
import utils.AppLog
import utils.DeviceIds
import java.util.Random
import kotlinx.coroutines.launch

class StartActivity : BaseActivity<BaseViewModel>() {

    private lateinit var binding: ActivityStartBinding
    private var countDownTimer: CountDownTimer? = null
    private var stopped: Boolean = false
    private var waitMillis: Long = 2000L

    override fun getLayoutId(): Int = R.layout.activity_start

    /**
     * Hides the start button and policy links until startUserFlow decides whether this is a first
     * launch. The binding is assigned here, so initData's click setup relies on this having run
     * first, or the lateinit access throws.
     */
    override fun initEvents() {
        binding = ActivityStartBinding.bind(rootView)
        binding.startBtn.setVisible(false)
        binding.policyContainer.setVisible(false)
    }

    /**
     * 启动序列步骤：应用 -> 设备 -> 远程 -> 事件 -> 广告
     */
    private val launchSteps = ArrayList<ILaunchStep>()
    /**
     * Position of the next step to run; it only grows on success, so after a failure it still
     * names the step that failed.
     */
    private var stepIndex = 0
    override fun initData() {
        setupClickActions()
        launchSteps.add(AppInitStep())
        launchSteps.add(DeviceStep())
        launchSteps.add(RemoteStep())
        launchSteps.add(EventStep())
        launchSteps.add(AdStep())

        runNextLaunchStep()
    }

    private fun runNextLaunchStep() {
        AppLog.logInfo("LoadingNext :" + stepIndex)
        if (stepIndex < launchSteps.size) {
            val stepSize = launchSteps.size
            val launchStep = launchSteps[stepIndex]
            AppLog.logInfo("LoadingNext DoStep:" + stepIndex)
            // Advances only from inside the step's callback, so each step starts only after the
            // previous one reports back, even if it finishes asynchronously.
            launchStep.DoStep(this) { result ->

                if (result) {
                    stepIndex += 1
                    runNextLaunchStep()
                } else {
                    AppLog.logError("LoadingNext Error in Step:" + stepIndex)
                    // Both dialog actions exit the app, so a failed step cannot be retried or
                    // skipped.
                    DialogUtils.showYesNoDialogText(
                        this, "Error", getString(R.string.txt_init_error),
                        getString(R.string.btn_exit), { AppUtils.exitApp() }, "", {
                            AppUtils.exitApp()
                        }, DialogUtils.DialogType.Yes, "InitError"
                    )
                }
            }
        } else {
            // Reached once stepIndex equals the list size, for example 5 after all five steps
            // succeed.
            startUserFlow()
        }
    }

    private fun startUserFlow() {
        // 保存用户标识
        SPUtils.getInstance().put(
            "code_user_id", DeviceIds.advertisingId
        )

        lifecycleScope.launch {
            // 检查每日数据状态
            AppDataMgr.CheckOnDayDataStatus()
            // haveStart is only set in maybeShowLanguageSelector, so it stays false until the user
            // has tapped start once.
            if (AppDataMgr.GetSingletion().Prefs.haveStart) {
                proceedAfterAds()
            } else {
                showFirstLoginInterstitial()
                binding.startBtn.setVisible(true)
                binding.policyContainer.setVisible(true)
                // Hides the ad placeholder while the start button and policy links take its place
                // on a first launch.
                binding.adPlaceHolder.setVisible(false)
                binding.btnPolicy.text = Html.fromHtml("<u>" + getString(R.string.policy) + "</u>")
            }
        }

    }

    private fun showFirstLoginInterstitial() {
        AdManager.GetSingleton().ShowIntAll(
            this,
            "FirstLogin",
            {},
            { _: String -> },
            {})
    }

    private fun maybeShowLanguageSelector() {
        // Navigation starts before haveStart is saved and the random roll runs, so a launched
        // SetLanguageActivity opens on top of that flow.
        proceedAfterAds()
        AppDataMgr.GetSingletion().Prefs.haveStart = true
        AppDataMgr.Save()
        // Random trigger 0..99 < configured percent
        val r = Random().nextInt(100)
        AppLog.logInfo("ShowLanguage : r = " + r + ", Config value = " + ProductMgr.Config().appConfig.AutoShowLang)
        // With AutoShowLang set to 30, r values 0 to 29 pass, so about 30 of every 100 first
        // starts open the language screen; a value of 0 or below never opens it.
        if (r < ProductMgr.Config().appConfig.AutoShowLang) {
            startActivity(Intent(this, SetLanguageActivity::class.java))
        }
    }

    private fun proceedAfterAds() {
        // The interstitial is only tried when CheckNextVersion returns false. Its first two
        // callbacks both open MainActivity, so the user moves on whether the ad shows or fails.
        if (!ProductMgr.inst().CheckNextVersion()) {
            AdManager.GetSingleton().ShowIntAll(
                this, "FirstLogin",
                {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                },
                { _: String ->
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                },
                {})
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    private fun setupClickActions() {
        delayTouch(binding.startBtn) {
            maybeShowLanguageSelector()
        }

        delayTouch(binding.btnPolicy) {
            openPolicyUrl()
        }
        // The service link opens the same HOME_URL page as the policy link.
        delayTouch(binding.btnService) {
            openPolicyUrl()
        }
    }

    private fun openPolicyUrl() {
        val url = Constants.HOME_URL
        val policyIntent = Intent("android.intent.action.VIEW")
        policyIntent.data = Uri.parse(url)
        startActivity(policyIntent)
    }

    /**
     * Records that the activity has left the foreground.
     */
    override fun onStop() {
        super.onStop()
        stopped = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending countdown and drops the reference, ignoring any exception from
        // cancel.
        try {
            countDownTimer?.cancel()
            countDownTimer = null
        } catch (_: Exception) {
        }
    }
}
