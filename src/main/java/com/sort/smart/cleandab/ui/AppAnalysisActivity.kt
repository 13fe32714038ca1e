/*
 * Runs a timed analysis screen for the package whose name is held in AppPermissionInfo's category.
 * Pressing the start button starts three spinners, writes that package's requested permissions,
 * installer and versionName into the AppPermissionInfo singleton, and starts a chain of delayed
 * steps on a main-thread Handler. Each step replaces one spinner with a dot. The third step opens
 * AppAnalysisReportActivity and finishes this screen. onDestroy clears any pending step.
 */
package com.sort.smart.cleandab.ui

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.viewbinding.ViewBinding
import app.antivirus.AppPermissionInfo
import com.app.security.antivirus.gp.R
import com.sort.smart.cleandab.databinding.ActivityAppAnalysisBinding
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel

class AppAnalysisActivity : TopActivity<BaseViewModel, ActivityAppAnalysisBinding>() {


    // 0: not started, 1: step1, 2: step2, 3: step3
    var stepIndex = 0

    /**
     * Bound to the main looper, so the posted steps run on the UI thread and may touch views.
     */
    private val handler = Handler(Looper.getMainLooper())


    override fun inflateBinding(view: View): ViewBinding {
        return ActivityAppAnalysisBinding.bind(view)
    }
    /**
     * setupViews runs at setup, so the placeholder animation and icon show before the button is
     * pressed.
     */
    override fun initData() {
        binding.startBtn.setOnClickListener {
            startAnalysis()
        }
        setupViews()
    }

    fun loadPermissions() {
        try {
            // Both lists are replaced with new empty ones before the loop, so each run starts from
            // empty lists.
            AppPermissionInfo.getInstance().otherPermissions = ArrayList()
            AppPermissionInfo.getInstance().dangerousPermissions = ArrayList()
            val packageInfo =
                packageManager.getPackageInfo(AppPermissionInfo.getInstance().category, PackageManager.GET_PERMISSIONS)
            Log.w("MyTestApp", "packageName : " + AppPermissionInfo.getInstance().category)
            val extractPermissions = packageInfo.requestedPermissions
            // requestedPermissions is null when the package requests none, and the loop is then
            // skipped.
            if (extractPermissions != null) {
                for (extractPermission in extractPermissions) {
                    Log.w("MyTestApp", "permission : $extractPermission")
                    AppPermissionInfo.getInstance().addPermission(extractPermission)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package is not found, the permission lists stay empty and the analysis still
            // runs to the report.
            e.printStackTrace()
        }
    }

    fun loadInstallerAndVersion() {
        // On any failure here installerPackage is cleared.
        try {

            val pm = packageManager
            AppPermissionInfo.getInstance().installerPackage =
                pm.getInstallerPackageName(AppPermissionInfo.getInstance().category)
            Log.w("MyTestApp", "installerPackageName : " + AppPermissionInfo.getInstance().installerPackage)
        } catch (e: java.lang.Exception) {
            AppPermissionInfo.getInstance().installerPackage = null
        }
        try {
            val pm = packageManager
            val packageInfo0 = pm.getPackageInfo(AppPermissionInfo.getInstance().category, 0)
            // appName receives the package's versionName, and it becomes null if the package
            // cannot be found.
            AppPermissionInfo.getInstance().appName = packageInfo0.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            AppPermissionInfo.getInstance().appName = null
        }
    }

    fun setupViews() {
        binding.adPlaceHolder.playAnimation()
        binding.imageView7.setImageDrawable(AppPermissionInfo.getInstance().icon)
    }

    val emptyLazy = lazy { }

    fun startAnalysis() {
        binding.adPlaceHolder.resumeAnimation()
        binding.startBtn.visibility = View.GONE
        binding.textInfo.setText(R.string.app_analyzing)
        binding.imageViewDot1.visibility = View.GONE
        binding.imageViewDot2.visibility = View.GONE
        binding.imageViewDot3.visibility = View.GONE

        // 创建旋转动画
        val rotateAnimation = RotateAnimation(
            0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.duration = 1000 // 动画持续时间 ms
        rotateAnimation.repeatCount = RotateAnimation.INFINITE // 无限重复
        rotateAnimation.interpolator = LinearInterpolator() // 线性插值器

        // One RotateAnimation instance drives all three spinners, so they turn in step.
        binding.imageViewLoading1.startAnimation(rotateAnimation)
        binding.imageViewLoading2.startAnimation(rotateAnimation)
        binding.imageViewLoading3.startAnimation(rotateAnimation)

        // The count is reset before the first post, so the steps always run 1, 2, 3. The start
        // button is hidden, so it cannot start a second chain.
        stepIndex = 0
        // The loads below run on the main thread right after this post, so the first step cannot
        // fire until they return.
        scheduleDotStep(5_000L)
        loadPermissions()
        loadInstallerAndVersion()
    }

    /**
     * Each callback increments stepIndex and posts the next one. With delays of 5000, 3000 and
     * 2000 ms, the dots appear about 5, 8 and 10 seconds after the start.
     */
    fun scheduleDotStep(delayMs: Long) {
        handler.postDelayed({
            stepIndex++
            when (stepIndex) {
                1 -> {
                    // Passing null detaches the rotation, so the spinner stops before its dot is
                    // shown.
                    binding.imageViewLoading1.setAnimation(null)
                    binding.imageViewDot1.visibility = View.VISIBLE
                    scheduleDotStep(3_000L)
                }
                2 -> {
                    binding.imageViewLoading2.setAnimation(null)
                    binding.imageViewDot2.visibility = View.VISIBLE
                    scheduleDotStep(2_000L)
                }
                3 -> {
                    binding.imageViewLoading3.setAnimation(null)
                    binding.imageViewDot3.visibility = View.VISIBLE

                    // No further step is posted here, so the chain ends with the move to the
                    // report.
                    startActivity(android.content.Intent(this, AppAnalysisReportActivity::class.java))
                    finish() // Finish AppAnalysisActivity after navigation

                }
            }
        }, delayMs)
    }

    override fun getCustomRightView(): View? {
        return null
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_app_analysis
    }

    override fun getPageTitle(): String {
        return getString(R.string.app_analysis_title)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Drops any pending step, so no callback touches views or starts the report after this
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onLeftClick() {
        super.onLeftClick()
    }
}
