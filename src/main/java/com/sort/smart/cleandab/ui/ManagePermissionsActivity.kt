/*
 * Shows whether notifications and storage access are granted, with an icon, a button and a check
 * mark for each, and refreshes them on creation and on every resume so that changes made in system
 * settings appear on return. Tapping the notification row opens the app's notification settings.
 * Tapping the storage row opens the storage settings when access is already granted, and otherwise
 * asks PermissionHelper to request permissions using the callbacks declared at the end. A native
 * MREC ad fills the ad bar on start and is handed back on destroy, and finishing the screen
 * requests a "CloseSetUp" interstitial.
 */
package com.sort.smart.cleandab.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import androidx.viewbinding.ViewBinding
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.SPUtils
import com.hjq.permissions.OnPermissionCallback
import com.sort.smart.cleandab.databinding.ActivityManagePermissionsBinding
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel
import app.ads.NativeAdManager
import app.media.PermissionHelper
import app.utils.UiDateUtils
import app.view.delay.delayTouch
import notify.NotifyUtils
import tp.ai.common.msg.impl.AdType
import tp.ai.common.msg.impl.NativeAdUIType
import tp.ai.red.ad.core.AdManager
import tp.ai.utils.Callback.TpAction

class ManagePermissionsActivity : TopActivity<BaseViewModel, ActivityManagePermissionsBinding>() {
    /* ====================== Native ad ====================== */
    private lateinit var adType: AdType

    override fun getChildLayoutId(): Int = R.layout.activity_manage_permissions
    override fun getPageTitle(): String = getString(R.string.manage_permissions)
    override fun getCustomRightView(): View? = null
    override fun inflateBinding(view: View): ViewBinding =
        ActivityManagePermissionsBinding.bind(view)

    override fun initData() {
        delayTouch(view=binding.manageNotification){ openNotificationSettings() }
        delayTouch(view=binding.manageStorage){
            // Reads the flag set by the most recent refreshPermissionStates call, made in initData
            // or onResume.
            if (storagePermissionGranted) {
                openStorageSettings()
            } else {
                PermissionHelper.checkAndRequestPermissions(
                    context = this,
                    startCheck = notificationAction,
                    cancelcallback = storageAction,
                    callback = permissionCallback
                )
            }
        }
        refreshPermissionStates()
        showNativeAd()
    }
    override fun finish() {
        super.finish()
        // The interstitial is requested after super.finish(). Only the third callback acts,
        // opening the tab dialog, while the success and error callbacks do nothing.
        AdManager.GetSingleton().ShowIntAll(this, "CloseSetUp",
            TpAction.ActionVoid {  },
            TpAction.ActionString { error -> },
            TpAction.ActionVoid { NativeAdManager.showTabDialog(this,4) })
    }
    override fun onResume() {
        super.onResume()
        refreshPermissionStates()
    }

    /**
     * Written only by refreshPermissionStates, it decides whether a tap on the storage row opens
     * settings or starts a permission request.
     */
    private var storagePermissionGranted = false

    private fun refreshPermissionStates() {
        // Notifications
        if (NotifyUtils.isNotificationEnabled(this)) {
            binding.imageNotification.setImageResource(R.mipmap.icon_remind_1)
            UiDateUtils.setVisible(binding.textNotificationBtn,false)
            UiDateUtils.setVisible(binding.imageNotificationCheck,true)
        } else {
            binding.imageNotification.setImageResource(R.mipmap.icon_remind_2)
            UiDateUtils.setVisible(binding.textNotificationBtn,true)
            UiDateUtils.setVisible(binding.imageNotificationCheck,false)
        }

        // On Android 11 (R) and later, storage counts as granted only with all files access, while
        // earlier versions defer to PermissionHelper.hasRequiredPermissions.
        val granted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            PermissionHelper.hasRequiredPermissions(this)
        }
        if (granted) {
            binding.imageStorage.setImageResource(R.mipmap.icon_storage_1)
            UiDateUtils.setVisible(binding.textStorageBtn,false)
            UiDateUtils.setVisible(binding.imageStorageCheck,true)
            storagePermissionGranted = true
        } else {
            binding.imageStorage.setImageResource(R.mipmap.icon_storage_2)
            UiDateUtils.setVisible(binding.textStorageBtn,true)
            UiDateUtils.setVisible(binding.imageStorageCheck,false)
            storagePermissionGranted = false
        }

    }

    private fun showNativeAd() {
        adType = NativeAdManager.showMrecAd(this,NativeAdUIType.layout_mrec_mini,binding.adBar.nativeRoot)
    }

    private fun destroyNativeAd() {
        NativeAdManager.hideAndQueueAd(this,adType,NativeAdUIType.layout_mrec_mini,binding.adBar.nativeRoot)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyNativeAd()
    }



    // --- Navigations ---
    private fun openNotificationSettings() {
        val intent = Intent();
        // Both branches use the same action string and differ only in their extras: the
        // android.provider keys from O on, and app_package and app_uid before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS";
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
            intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid);
        } else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS";
            intent.putExtra("app_package", packageName);
            intent.putExtra("app_uid", applicationInfo.uid);
        }
        startActivity(intent);
    }

    private fun openStorageSettings() {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                // Android 11+ all files access special switch screen
                val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                startActivityForResult(intent, 1024)
                Environment.isExternalStorageManager() // responses can be read in onResume
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                // From O up to R, the app details page is opened, naming the package both in an
                // extra and in a package: URI.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
            else -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
        }
    }

    /**
     * Passed to PermissionHelper as startCheck and cancelcallback, and both lambdas are empty.
     */
    var notificationAction: TpAction.ActionVoid = TpAction.ActionVoid { }
    var storageAction: TpAction.ActionVoid = TpAction.ActionVoid { }
    /**
     * Passed as the result callback of the storage permission request started from the storage
     * row.
     */
    var permissionCallback: OnPermissionCallback = object : OnPermissionCallback {
        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
            // Remember that every requested permission was granted
            if (allGranted) {
                // The code_is_permissions flag is stored only when allGranted is true, so a
                // partial grant leaves it unchanged.
                SPUtils.getInstance().put("code_is_permissions", true)
            }
            // Cleared on any grant, partial or full, so PermissionHelper's requesting flag no
            // longer marks a request in progress.
            PermissionHelper.requesting = false
        }
    }
}
