/*
 * Chooses, requests and checks the app's storage permissions through XXPermissions. When
 * GroupHolderKey.isAndroid11OrHigher() is true, all-files access is used. Otherwise the media-read
 * set applies if the app targets API 33 or higher, and the legacy read/write set applies if not.
 * On the newer branch, checkAndRequestPermissions first shows an explanation dialog and records
 * its acceptance in SPUtils under code_is_permissions. Each request stores its set in
 * requestedPermissions, so that hasRequiredPermissions checks the same set that was requested.
 */
package app.media

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.enums.PopupAnimation
import com.sort.smart.cleandab.dialog.PermissionFileDialog
import com.lxj.xpopup.XPopup
import tp.ai.utils.Callback.TpAction

object PermissionHelper {
    /**
     * Legacy read/write set, used off the Android 11 branch when the target SDK is below 33 or
     * cannot be read.
     */
    private val storagePermissions = arrayOf(
        Permission.WRITE_EXTERNAL_STORAGE,
        Permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Media-read set, used off the Android 11 branch when the app targets API 33 or higher.
     */
    private val mediaPermissions = arrayOf(
        Permission.READ_MEDIA_IMAGES,
        Permission.READ_MEDIA_VIDEO,
        Permission.READ_MEDIA_AUDIO
    )


    /**
     * Single all-files access permission, used on the Android 11 branch.
     */
    private val allFilesPermissions = arrayOf(Permission.MANAGE_EXTERNAL_STORAGE)

    /**
     * Null until a request stores its permission set; hasRequiredPermissions then picks the set
     * for this device.
     */
    private var requestedPermissions: Array<String>? = null

    /**
     * Reports whether this app's package is exempt from battery optimizations.
     */
    fun isBatteryOptimizationIgnored(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    fun checkAndRequestPermissions(
        context: Context,
        startCheck: TpAction.ActionVoid,
        cancelcallback: TpAction.ActionVoid,
        callback: OnPermissionCallback?
    ) {
        //android api 版本号
        Log.w("MyApp1", "Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT}")
        //check target sdk version
        val info = try {
            // Reads this app's own targetSdkVersion. If the lookup fails, the result falls back to
            // false, which selects the legacy storage set.
            val applicationInfo =
                context.packageManager.getApplicationInfo(context.packageName, 0)
            applicationInfo.targetSdkVersion >= 33
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            false
        }
        // The flag stays false until the function passed to showPermissionDialog stores true, so
        // the dialog appears on every call until then. Off the Android 11 branch the flag is not
        // set on this path, and the request goes out directly.
        if (!SPUtils.getInstance().getBoolean("code_is_permissions")) {
            if (GroupHolderKey.isAndroid11OrHigher()) {
                // The flag write, the request and startCheck run only from the function given to
                // showPermissionDialog, while cancelcallback is passed as its other callback.
                showPermissionDialog(context = context, cancelcallback) {
                    SPUtils.getInstance().put("code_is_permissions", true)
                    // context must be an Activity, because any other Context fails the cast with
                    // ClassCastException.
                    requestAllFilesPermission(context as Activity, callback)
                    // startCheck runs as soon as the request is started, not after the user
                    // answers, and the outcome arrives only through callback.
                    startCheck.Invoke()
                }
            } else {
                requestPermissions(
                    activity = context as Activity,
                    info,
                    callback = callback
                )
                startCheck.Invoke()
            }
        } else {
            if (GroupHolderKey.isAndroid11OrHigher()) {
                requestAllFilesPermission(context as Activity, callback)
                startCheck.Invoke()
            } else {
                requestPermissions(
                    activity = context as Activity,
                    info,
                    callback = callback
                )
                startCheck.Invoke()
            }
        }
    }

    fun hasRequiredPermissions(context: Context): Boolean {
        // The set is chosen once and cached, and a later request call replaces it with the set
        // that request used.
        if (requestedPermissions == null) {
            requestedPermissions = when {
                GroupHolderKey.isAndroid11OrHigher() -> {
                    allFilesPermissions
                }

                else -> {
                    //check target sdk version
                    val info = try {
                        val applicationInfo =
                            context.packageManager.getApplicationInfo(context.packageName, 0)
                        applicationInfo.targetSdkVersion >= 33
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        false
                    }
                    when {
                        info -> mediaPermissions
                        else -> storagePermissions
                    }
                }
            }

            if (requestedPermissions == null) {
                return false
            }
        }
        // Entries of "" mean no permission set is recorded.
        if (requestedPermissions!!.any { it != "" }) {
            // The answer depends on the stored set, so after a request it reflects exactly the
            // permissions that were asked for.
            return XXPermissions.isGranted(context, requestedPermissions!!)
        } else {
            return false
        }
    }

    fun requestAllFilesPermission(
        activity: Activity,
        callback: OnPermissionCallback?
    ) {
        // Marks a request as in progress and records the set before asking.
        requesting = true
        requestedPermissions = allFilesPermissions
        XXPermissions.with(activity).permission(allFilesPermissions).request(callback)
    }

    fun requestPermissions(
        activity: Activity,
        info: Boolean,
        callback: OnPermissionCallback?
    ) {
        requesting = true
        // info is the caller's targetSdk ≥ 33 result: true picks the media set, and false picks
        // the legacy storage set.
        if (info) {
            requestedPermissions = mediaPermissions
            XXPermissions.with(activity).permission(mediaPermissions).request(callback)
        } else {
            requestedPermissions = storagePermissions
            XXPermissions.with(activity).permission(storagePermissions).request(callback)
        }

    }

    fun showPermissionDialog(
        context: Context,
        av: TpAction.ActionVoid,
        function: () -> Unit
    ) {
        // The dialog's first callback runs function and its second runs av. The popup can be
        // closed with Back but not by touching outside it, and isDestroyOnDismiss(false) keeps it
        // after dismissal.
        val dialog = PermissionFileDialog(
            context,
            {
                function()
            },
            {
                av.Invoke()
            })
        XPopup.Builder(context).dismissOnBackPressed(true)
            .isDestroyOnDismiss(false).hasStatusBar(true).hasNavigationBar(true)
            .isViewMode(false)
            .dismissOnTouchOutside(false)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(dialog).show()
    }

    /**
     * Both request methods set this to true when a request starts, and this object does not reset
     * it.
     */
    var requesting = false
}
