/*
 * Shows the permissions that one installed app requests and lets the user uninstall that app. All
 * data comes from the shared AppPermissionInfo instance. initData fills the header and both
 * permission lists, which start collapsed, and shows a native ad. The listeners toggle each list
 * and open the system uninstall screen. uninstallPending links that request to onResume: when the
 * user comes back, the package is checked again, and if it is gone a success screen opens and this
 * activity finishes. The ad shown in initData is handed back in onDestroy.
 */
package com.sort.smart.cleandab.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.NativeAdManager
import app.antivirus.AppPermissionInfo
import app.constants2.Constants
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.StringUtils
import com.sort.smart.cleandab.adapter.PermissionNormalAdapter
import com.sort.smart.cleandab.adapter.PermissionSensitiveAdapter
import com.sort.smart.cleandab.databinding.ActivityAppAnalysisPermissionsBinding
import com.sort.smart.cleandab.ui.base.FullScreenActivity
import tp.ai.common.msg.impl.AdType
import tp.ai.common.msg.impl.NativeAdUIType

class AppAnalysisPermissionsActivity : FullScreenActivity<ActivityAppAnalysisPermissionsBinding>() {

    /**
     * Set only when the target package was installed at the moment uninstall was requested.
     * onResume reads it and clears it, so the after-uninstall check runs once per request.
     */
    private var uninstallPending = false
    /**
     * Keeps the value returned by showMrecAd so releaseNativeAd can pass the same value back to
     * NativeAdManager.
     */
    var adType: AdType? = null

    val normalAdapter by lazy {
        PermissionNormalAdapter()
    }
    val sensitiveAdapter by lazy {
        PermissionSensitiveAdapter()
    }

    override fun initData() {
        bindPermissionSummary()
        loadNativeAd()

    }

    override fun initListeners() {


        // The back arrow closes the screen with a slide-out animation. The system back button does
        // nothing here, as set in onBackPressed.
        delayTouch(this, binding.ivLeft, 200) {
            finish()
            overridePendingTransition(R.anim.base_open, R.anim.out_right)

        }
        delayTouch(this, binding.ivDelete, 200) {
            val packageName = AppPermissionInfo.getInstance().category
            uninstallPackage(packageName)
        }
        // Toggles the sensitive list. icon_s marks it open and icon_x marks it closed, which
        // matches the collapsed state set in populateSensitivePermissions.
        delayTouch(this, binding.imageViewSentive, 200) {
            val recycler = binding.recyclerSensitive
            val visible = recycler.visibility == View.VISIBLE
            recycler.visibility = if (visible) View.GONE else View.VISIBLE
            if (recycler.visibility == View.VISIBLE) binding.imageView10.setImageResource(R.mipmap.icon_s) else binding.imageView10.setImageResource(R.mipmap.icon_x)
        }
        delayTouch(this, binding.imageViewNormal, 200) {
            val recycler = binding.recyclerNormal
            val visible = recycler.visibility == View.VISIBLE
            recycler.visibility = if (visible) View.GONE else View.VISIBLE
            if (recycler.visibility == View.VISIBLE) binding.imageView11.setImageResource(R.mipmap.icon_s) else binding.imageView11.setImageResource(R.mipmap.icon_x)
        }
    }

    override fun initViews() {

    }

    override fun getTopView(): View? = binding.cleanContainer
    override fun getBottomView(): View? = binding.cleanContainer
    override fun getBackgroundBitmap(): Bitmap? = null

    /**
     * This empty override keeps the hardware back button from closing the screen.
     */
    override fun onBackPressed() = Unit


    private fun bindPermissionSummary() {
        binding.imageView8.setImageDrawable(AppPermissionInfo.getInstance().icon)
        binding.textViewName.text = AppPermissionInfo.getInstance().summary
        // The header total adds both lists, so 5 normal and 2 dangerous permissions show 7.
        val hintCount =
            AppPermissionInfo.getInstance().otherPermissions.size + AppPermissionInfo.getInstance().dangerousPermissions.size
        binding.textViewVersion.text =
            StringUtils.getString(R.string.permission_requested, hintCount)
        val normalCount = AppPermissionInfo.getInstance().otherPermissions?.size ?: 0
        val sensitiveCount = AppPermissionInfo.getInstance().dangerousPermissions?.size ?: 0
        binding.textViewNormal.text = normalCount.toString()
        populateNormalPermissions()
        // The sensitive card is made visible and filled only when there is at least one dangerous
        // permission. With zero, populateSensitivePermissions is skipped and the card keeps its
        // visibility from the layout.
        if (sensitiveCount > 0) {
            binding.cardSensitive.visibility = View.VISIBLE
            binding.textViewSenesitive.text = sensitiveCount.toString()
            populateSensitivePermissions()
        }

    }

    private fun populateNormalPermissions() {
        with(binding) {
            recyclerNormal.layoutManager = LinearLayoutManager(this@AppAnalysisPermissionsActivity)
            recyclerNormal.adapter = normalAdapter
            // Each permission is added to the lazily created adapter one at a time, followed by a
            // single full refresh.
            AppPermissionInfo.getInstance().otherPermissions.forEach {
                normalAdapter.addData(it)
            }
            normalAdapter.notifyDataSetChanged()
            // The list starts hidden with the closed icon, so the first tap on its header opens
            // it.
            recyclerNormal.visibility = View.GONE
            imageView11.setImageResource(R.mipmap.icon_x)
        }
    }

    private fun populateSensitivePermissions() {
        with(binding) {
            recyclerSensitive.layoutManager =
                LinearLayoutManager(this@AppAnalysisPermissionsActivity)
            recyclerSensitive.adapter = sensitiveAdapter
            AppPermissionInfo.getInstance().dangerousPermissions.forEach {
                sensitiveAdapter.addData(it)
            }
            sensitiveAdapter.notifyDataSetChanged()
            recyclerSensitive.visibility = View.GONE
            imageView10.setImageResource(R.mipmap.icon_x)
        }
    }


    private fun loadNativeAd() {
        adType = NativeAdManager.showMrecAd(
            this,
            NativeAdUIType.layout_mrec_mini,
            binding.adBar.nativeRoot,
        )
    }

    private fun releaseNativeAd() {
        NativeAdManager.hideAndQueueAd(
            this,
            adType,
            NativeAdUIType.layout_mrec_mini,
            binding.adBar.nativeRoot
        )
    }

    fun uninstallPackage(packageName: String) {

        uninstallApp(packageName)
    }

    private fun uninstallApp(packageName: String) {
        val pm = packageManager
        val currentPackage = AppPermissionInfo.getInstance().category
        // The flag is raised only if the package is present now. That lets onResume treat a
        // missing package as proof that the uninstall happened.
        if (isPackageInstalled(currentPackage, pm)) {
            uninstallPending = true
        }

        Log.w("MyTestApp", "uninstallApp is called : $packageName")
        // ACTION_DELETE with a package: URI opens the system uninstall confirmation. No result
        // comes back here, so onResume checks the installation state again instead.
        val packageUri = Uri.parse("package:$packageName")
        startActivity(Intent(Intent.ACTION_DELETE, packageUri))
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and that is turned into
     * false. A null name is forced with !!, so it throws instead of returning false.
     */
    fun isPackageInstalled(packageName: String?, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName!!, 0)
            true
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseNativeAd()

    }

    override fun onResume() {
        super.onResume()
        // Returns early unless an uninstall was started. The flag is cleared before the check, so
        // a later resume does not repeat it. If the package is still installed, for example
        // because the user cancelled, the screen stays open.
        if (!uninstallPending) return
        uninstallPending = false
        val pm = packageManager
        val packageName = AppPermissionInfo.getInstance().category
        if (!isPackageInstalled(packageName, pm)) {
            NativeAdManager.openProcessSuccess(
                getString(R.string.permission_title),
                StringUtils.getString(R.string.battery_completed),
                Constants.CODE_2,
                null
            )
            finish()
        }
    }

    override fun getViewBinding(inflater: LayoutInflater?): ActivityAppAnalysisPermissionsBinding {
        // The inflater is asserted non-null with !!, so a null inflater throws here.
        return ActivityAppAnalysisPermissionsBinding.inflate(inflater!!)
    }
}
