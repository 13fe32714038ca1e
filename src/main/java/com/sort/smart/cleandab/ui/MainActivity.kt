/*
 * Builds the home screen, a one-column list of feature tiles with a header panel holding notice,
 * settings and exit buttons and a badge count, and runs startup work: a one-time random Tenjin
 * roll, an AppOpen ad request, a background notification service and a global ad error handler.
 * Tapping a tile goes through openTab, which logs a click and then starts the target directly,
 * routes it through requestPermissionsThenStart, or first shows a one-time alert dialog. The
 * permission flow shares startIntent, pendingIntent and PermissionHelper.requesting.
 * requestPermissionsThenStart sets startIntent, the permission callbacks or onResume launch and
 * clear the targets, and scheduleRecheck polls while a request is open. When no request is
 * pending, onResume reads the clicked push type and opens the matching screen.
 */
package com.sort.smart.cleandab.ui

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding

import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.permissions.OnPermissionCallback
import com.lxj.xpopup.enums.PopupAnimation
import com.sort.smart.cleandab.adapter.MainItemAdapter
import com.sort.smart.cleandab.bean.MainItemBean
import com.sort.smart.cleandab.callback.MyCallback
import com.sort.smart.cleandab.data.AppDataMgr
import com.sort.smart.cleandab.databinding.ActivityMainBinding
import com.sort.smart.cleandab.databinding.LayMainRightBinding
import com.sort.smart.cleandab.dialog.AntivirusAlertDialog
import com.sort.smart.cleandab.dialog.ExitDialog
import com.sort.smart.cleandab.remote.ProductMgr
import com.sort.smart.cleandab.service.BgService
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.cleandab.ui.model.MainModel
import com.sort.smart.common.tools.MyItemDecoration

import java.util.ArrayList
import java.util.Random

import app.ads.AnalyticsEvents
import app.ads.NativeAdManager
import app.antivirus.AppPermissionInfo
import app.view.delay.delayTouch
import app.constants2.Constants
import app.utils.UiDateUtils
import app.utils.setVisible
import utils.AppLog
import app.media.PermissionHelper
import com.lxj.xpopup.XPopup
import app.service.ServiceHelper

import notify.NotifyUtils

import t.push.core.PushType

import tp.ai.red.ad.core.AdManager
import tp.ai.red.common.helper.GameData
import tp.ai.red.event.tenjin.TenjinSDK
import tp.ai.utils.Callback.TpAction

class MainActivity : TopActivity<MainModel, ActivityMainBinding>()
{
    /**
     * Created on first access. initData fills it through bindMainItems before attaching it to the
     * RecyclerView, and onResume refreshes it each time the screen returns.
     */
    private val adapter: MainItemAdapter by lazy { MainItemAdapter() }
    /**
     * Set only when getCustomRightView inflates the header panel. It is null before that, so every
     * use goes through ?. and does nothing while it is null.
     */
    private var rightBinding: LayMainRightBinding? = null
    /**
     * Screen that opens even when permissions are denied or only partly granted. Only the
     * antivirus tile sets it, and onItemClick clears it before each tap, so a value from an
     * earlier tap is not launched.
     */
    private var pendingIntent: Intent? = null
    /**
     * Target stored by requestPermissionsThenStart. permissionCallback starts it on a full grant,
     * or on a partial grant when pendingIntent is set, and then resets it to null in both cases.
     */
    var startIntent: Intent? = null
    private var cacheIntent: Intent? = null
    /**
     * Records the callback this activity installed on NativeAdManager, so onDestroy can remove it
     * only if no other instance has replaced it since.
     */
    private var adErrorCallback: MyCallback? = null

    /**
     * Handed to PermissionHelper.checkAndRequestPermissions. When invoked, it starts the 300 ms
     * polling loop in scheduleRecheck.
     */
    private val checkPermissionAction = object : TpAction.ActionVoid
    {
        override fun Invoke()
        {
            scheduleRecheck()
        } }

    /**
     * Result handler for the permission request, also called by onResume with an empty list and
     * all = true once the permissions are found to be present.
     */
    private val permissionCallback = object : OnPermissionCallback
    {
        override fun onGranted(permissions: MutableList<String>, all: Boolean)
        {
            // On a full grant, code_is_permissions is stored in SPUtils and then the requested
            // screen opens.
            if (all)
            {
                SPUtils.getInstance().put("code_is_permissions", true)
                startIntent?.let { startActivityAnimated(it) }
                pendingIntent = null
            }
            else
            {
                // On a partial grant, the screen opens only when pendingIntent is set. Example:
                // the antivirus tile sets pendingIntent and, through launchWithAlert, startIntent
                // to the same screen, so that screen opens; the big file tile leaves pendingIntent
                // null, so nothing opens.
                if (pendingIntent != null)
                {
                    startIntent?.let { startActivityAnimated(it) }
                    pendingIntent = null
                }
            }

            // Cleared on every outcome and the request flag dropped, so a later onResume does not
            // replay this result.
            startIntent = null
            PermissionHelper.requesting = false
        }
    }

    /**
     * Denial path passed to PermissionHelper. Only a pendingIntent target opens here; startIntent
     * is left for the next requestPermissionsThenStart to overwrite.
     */
    private val deniedAction = object : TpAction.ActionVoid
    {
        override fun Invoke()
        {
            if (pendingIntent != null)
            {
                startActivityAnimated(pendingIntent!!)
            }
            pendingIntent = null
        }
    }

    override fun initData()
    {
        NativeAdManager.noticeShown = true
        // The roll happens only while NeedInitTenjin is zero or below, and GameData.Save keeps the
        // result, so later runs skip it. Example: with InitTenjin = 30, r in 0..29 stores 1 and r
        // in 30..99 stores 2, which gives 1 to about 30% of installs.
        if (GameData.GetSingletion().Prefs.NeedInitTenjin <= 0)
        {
            val r = Random().nextInt(100)
            AppLog.logInfo("SetInitTenjin : r = $r, Config value = ${ProductMgr.Config().appConfig.InitTenjin}")
            if (r < ProductMgr.Config().appConfig.InitTenjin)
            {
                GameData.GetSingletion().Prefs.NeedInitTenjin = 1
                GameData.Save()
            }
            else
            {
                GameData.GetSingletion().Prefs.NeedInitTenjin = 2
                GameData.Save()
            }
        }

        TenjinSDK.Instance().GetTipTopSecurit()
        clearTopLeft()

        // Items are bound before the adapter is attached. The lay_empty view would show for an
        // empty list.
        bindMainItems()
        binding.recyclerView.layoutManager = GridLayoutManager(this, 1)
        binding.recyclerView.addItemDecoration(MyItemDecoration(1, UiDateUtils.dpToPx(0), true))
        binding.recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.lay_empty)
        bindItemClicks()
        // The AppOpen ad is requested only outside legacy mode. The first two lambdas call the
        // empty companion functions, and the last one calls openAppPage.
        if (!NativeAdManager.isLegacyMode())
        {
            AdManager.GetSingleton().ShowIntAll(this, "AppOpen", {onAdDismissed()}, {onAdError(it)}) {openAppPage(this)}
        }

        showStartNotification()
        // Sets a global error callback. A non-null string passed to onError is treated as a tile
        // key and sent to openTab, so it must match one of its when branches or nothing happens.
        NativeAdManager.errorCallback = object : MyCallback
        {
            override fun onSuccess()
            {
            }

            override fun onSuccess(success: Int)
            {
            }

            override fun onError(s: String?)
            {
                if (s != null)
                {
                    openTabByKey(this@MainActivity, s)
                }
            }
        }
        adErrorCallback = NativeAdManager.errorCallback
    }

    /**
     * Adds up pending guide steps and the battery notice, then shows the total on the header
     * badge.
     */
    private fun updateBadgeCount()
    {
        var count = 0

        if (AppDataMgr.GetSingletion().Prefs != null && AppDataMgr.GetSingletion().Prefs
                .guideArr != null && AppDataMgr.GetSingletion().Prefs.guideArr.size > 0)
        {
            val size = AppDataMgr.GetSingletion().Prefs.guideArr.size
            // Index 0 is skipped, and each later entry at zero or below counts one. Example:
            // guideArr = [0, 1, 0, -1] gives 2. A null or empty guideArr adds nothing.
            for (i in 1 until size)
            {
                if (AppDataMgr.GetSingletion().Prefs.guideArr[i] <= 0)
                {
                    count++
                }
            }
        }

        // If battery optimisation is not ignored and the message has not been closed, one more is
        // counted. Once it is ignored, the closed flag is reset, so the notice counts again if the
        // setting later changes back.
        val batteryOpt = PermissionHelper.isBatteryOptimizationIgnored(this)
        if (!batteryOpt && !AppDataMgr.GetSingletion().Prefs.haveCloseBatteryMessage)
        {
            count++
        }
        else if (batteryOpt)
        {
            AppDataMgr.GetSingletion().Prefs.haveCloseBatteryMessage = false

        }

        // The number and both badge views change together. A count of 0 hides both.
        if (count > 0)
        {
            rightBinding?.noticeText?.setText(count.toString())
            rightBinding?.noticeText?.setVisible(true)
            rightBinding?.imageView13?.setVisible(true)
        }
        else
        {
            rightBinding?.noticeText?.setVisible(false)
            rightBinding?.imageView13?.setVisible(false)
        }
    }

    /**
     * Inflates the header panel without a parent, keeps its binding in rightBinding and wires its
     * buttons, which also sets the badge, before returning the view.
     */
    override fun getCustomRightView(): View
    {
        val custom = LayoutInflater.from(this).inflate(R.layout.lay_main_right, null)
        rightBinding = LayMainRightBinding.bind(custom)
        bindRightPanelClicks()
        return custom
    }

    override fun inflateBinding(v: View): ViewBinding
    {
        return ActivityMainBinding.bind(v)
    }

    /**
     * Handles a pending push click first. If ProductMgr.CheckNextVersion returns true, the method
     * returns before the notification service starts and before NativeAdManager.warmUp runs.
     */
    private fun showStartNotification()
    {
        NotifyUtils.handlePushClick(this)
        if (ProductMgr.inst().CheckNextVersion()) return

        startNotificationService(this, 100, StringUtils.getString(t.sdk.api.R.string.app_name),
                                 StringUtils.getString(R.string.start_tips), "")
        NativeAdManager.warmUp(this)
    }

    /**
     * Stops any running BgService and then starts it again, so the service begins fresh with these
     * id, title, content and iconPath extras.
     */
    private fun startNotificationService(context: Context, id: Int, title: String, content: String, iconPath: String)
    {
        try
        {
            val intent = Intent(context, BgService::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            intent.putExtra("content", content)
            intent.putExtra("iconPath", iconPath)
            ServiceHelper.stopService(BgService::class.java)
            ServiceHelper.startService(intent)
        }
        catch (e: Exception)
        {
            // Failures to (re)start the background service are ignored
        }
    }

    /**
     * Casts the tapped row to MainItemBean, so the adapter must hold only that type. pendingIntent
     * is cleared first, so only the antivirus branch can set it again for this tap.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    {
        val item = adapter.getItem(position)
        val mainItemBean = item as MainItemBean
        pendingIntent = null
        openTab(mainItemBean.key)
    }

    /**
     * Dispatches on the tile key, and an unknown key matches no branch and does nothing. The five
     * media tiles share AllMediaActivity and tell it apart only through the type_tab value stored
     * just before.
     */
    private fun openTab(type: String)
    {
        when (type)
        {
            "tab_blurry_photo" ->
            {
                AnalyticsEvents.reportClick("blur_image", "resule")
                SPUtils.getInstance().put("type_tab", type)
                requestPermissionsThenStart(Intent(this, AllMediaActivity::class.java))
            }

            "tab_similar_photo" ->
            {
                AnalyticsEvents.reportClick("similar_image", "resule")
                SPUtils.getInstance().put("type_tab", type)
                requestPermissionsThenStart(Intent(this, AllMediaActivity::class.java))
            }

            "tab_non_photo" ->
            {
                AnalyticsEvents.reportClick("non_photo", "resule")
                SPUtils.getInstance().put("type_tab", type)
                requestPermissionsThenStart(Intent(this, AllMediaActivity::class.java))
            }

            "tab_all_image" ->
            {
                AnalyticsEvents.reportClick("all_image", "resule")
                SPUtils.getInstance().put("type_tab", type)
                requestPermissionsThenStart(Intent(this, AllMediaActivity::class.java))
            }

            "tab_all_video" ->
            {
                AnalyticsEvents.reportClick("all_video", "resule")
                SPUtils.getInstance().put("type_tab", type)
                requestPermissionsThenStart(Intent(this, AllMediaActivity::class.java))
            }

            "tab_photo_compress" ->
            {
                AnalyticsEvents.reportClick("compress_photo", "resule")
                SPUtils.getInstance().put("type_tab", type)
                requestPermissionsThenStart(Intent(this, PhotoCompressActivity::class.java))
            }

            "tab_video_compress" ->
            {
                AnalyticsEvents.reportClick("compress_video", "resule")
                SPUtils.getInstance().put("type_tab", type)
                requestPermissionsThenStart(Intent(this, VideoCompressActivity::class.java))
            }

            "tab_big_file" ->
            {
                AnalyticsEvents.reportClick("big_file", "resule")
                requestPermissionsThenStart(Intent(this, BigFileActivity::class.java))
            }

            "tab_app_cleaner" ->
            {
                AnalyticsEvents.reportClick("app_clean", "resule")
                requestPermissionsThenStart(Intent(this, AppCleanActivity::class.java))
            }

            "tab_screenshot" ->
            {
                AnalyticsEvents.reportClick("screenshot", "resule")
                requestPermissionsThenStart(Intent(this, ScreenshotActivity::class.java))
            }

            "tab_antivirus" ->
            {
                AnalyticsEvents.reportClick("security_scan", "resule")
                // Setting pendingIntent lets this screen open even when permissions are denied or
                // only partly granted.
                pendingIntent = Intent(this, AntivirusActivity::class.java)
                launchWithAlert(pendingIntent!!, true)
            }

            "tab_app_cache" ->
            {
                AnalyticsEvents.reportClick("app_cache", "resule")
                cacheIntent = Intent(this, AppCacheActivity::class.java)
                launchWithAlert(cacheIntent!!, false)
            }

            "tab_battery" ->
            {
                // Opens directly, with no permission request or alert.
                AnalyticsEvents.reportClick("app_battery", "resule")
                startActivityAnimated(Intent(this, ScanBatteryActivity::class.java))
            }
        }
    }

    /**
     * Reads the first-open flag of the chosen feature. A null Prefs counts as not opened, so the
     * alert shows.
     */
    private fun launchWithAlert(intent: Intent, isAntivirus: Boolean)
    {
        val opened: Boolean = if (isAntivirus)
            AppDataMgr.GetSingletion().Prefs != null && AppDataMgr.GetSingletion().Prefs.hasOpenAntivirus
        else
            AppDataMgr.GetSingletion().Prefs != null && AppDataMgr.GetSingletion().Prefs.hasOpenJunkClean

        if (opened)
        {
            requestPermissionsThenStart(intent)
        }
        else
        {
            // The URL is appended after the info text and only that range is linked. begin is the
            // first index of the URL in raw. Example: a 10-character info text plus the two
            // newlines gives begin 12 and end 12 plus the URL length.
            val url: String = StringUtils.getString(R.string.antivirus_alert_url)
            val raw = StringUtils.getString(R.string.antivirus_alert_info) + "\n\n" + url
            val begin = raw.indexOf(url)
            val end = begin + url.length
            val message: CharSequence = SpannableString(raw)
            (message as SpannableString).setSpan(URLSpan(StringUtils.getString(R.string.antivirus_alert_url)), begin, end,
                                                 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The first lambda marks the feature as opened, saves it when Prefs exists, and then
            // runs the permission flow through the companion. The second lambda completes guide
            // step CODE_1.
            val dlg = AntivirusAlertDialog(this, message, {
                if (AppDataMgr.GetSingletion().Prefs != null)
                {
                    if (isAntivirus)
                        AppDataMgr.GetSingletion().Prefs.hasOpenAntivirus = true
                    else
                        AppDataMgr.GetSingletion().Prefs.hasOpenJunkClean = true
                    AppDataMgr.Save()
                }
                startWithPermissions(this@MainActivity, intent)
            }) { NativeAdManager.completeGuideStep(Constants.CODE_1) }
            // Shown as a modal with no drag and no dismiss on an outside touch. It is destroyed on
            // dismiss, so each call builds a new dialog.
            XPopup.Builder(this)
                .hasShadowBg(true)
                .enableDrag(false)
                .isDestroyOnDismiss(true)
                .hasStatusBar(true)
                .isViewMode(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(dlg)
                .show()
        }
    }

    /**
     * Only stores the target and hands control to PermissionHelper. The launch happens later, in
     * permissionCallback, deniedAction or onResume.
     */
    private fun requestPermissionsThenStart(intent: Intent)
    {
        startIntent = intent
        PermissionHelper.checkAndRequestPermissions(this, checkPermissionAction, deniedAction, permissionCallback)
    }

    override fun onResume()
    {
        super.onResume()

        // Full list refresh on every return to the screen, followed by a recount of the badge.
        adapter.notifyDataSetChanged()

        updateBadgeCount()

        val phi = PermissionHelper
        // A request still flagged as running means the user came back while it was open, so the
        // result is checked here directly.
        if (phi.requesting)
        {
            permissionCallback?.let {
                // With all required permissions present, permissionCallback is reused with all =
                // true, which starts startIntent and clears the flags.
                if (phi.hasRequiredPermissions(this))
                {
                    it.onGranted(ArrayList<String>(), true)
                }
                else
                {
                    // Otherwise this acts like a denial: only pendingIntent opens.
                    if (pendingIntent != null)
                    {
                        startActivityAnimated(pendingIntent!!)
                    }
                    pendingIntent = null
                }
            }

            phi.requesting = false
        }
        else
        {

            // The push type is read and cleared at once, so it is handled only on this resume.
            val ePushType = NotifyUtils.getClickPushType()
            NotifyUtils.clearClickPushType()
            Log.w("MyAntivirus", "MainActivity:onResume:${ePushType}")
            if (ePushType == PushType.AppInstall.value)
            {
                // For an AppInstall push with a null or empty category, the cache screen opens
                // through the permission flow. With a category set, AppAnalysisActivity opens
                // directly.
                if (AppPermissionInfo.getInstance().category == null || AppPermissionInfo.getInstance().category == "")
                {
                    Log.w("MyAntivirus", "Call show AppCacheActivity")
                    val intent = Intent(this@MainActivity, AppCacheActivity::class.java)
                    cacheIntent = intent
                    requestPermissionsThenStart(intent)
                }
                else
                {
                    val intent = Intent(this@MainActivity, AppAnalysisActivity::class.java)
                    startActivityAnimated(intent)
                }
            }
            else if (ePushType == PushType.AppUninstall.value)
            {
                Log.w("MyAntivirus", "Call show AppCacheActivity")
                val intent = Intent(this@MainActivity, AppCacheActivity::class.java)
                cacheIntent = intent
                requestPermissionsThenStart(intent)
            }
            else if(ePushType == PushType.Battery.value)
            {
                startActivityAnimated(Intent(this@MainActivity, ScanBatteryActivity::class.java))
            }
        }
    }

    override fun getChildLayoutId(): Int = R.layout.activity_main

    override fun getPageTitle(): String = getString(t.sdk.api.R.string.app_name)

    /**
     * The callback is removed only if it is still the one this instance set, so a newer activity's
     * callback stays in place.
     */
    override fun onDestroy()
    {
        if (NativeAdManager.errorCallback === adErrorCallback)
        {
            NativeAdManager.errorCallback = null
        }
        super.onDestroy()
    }

    override fun onPause()
    {
        super.onPause()
    }

    /**
     * Each tap is sent to onItemClick, which forwards the tile key to openTab.
     */
    private fun bindItemClicks()
    {
        adapter.setOnItemClickListener { itemAdapter, view, position ->
            onItemClick(itemAdapter, view, position)
        }
    }

    // While a permission request is running, checks again every 300 ms and brings this screen back once granted
    private fun scheduleRecheck()
    {
        if (!PermissionHelper.requesting)
        {
            return
        }
        // Each pass posts itself again on the main looper until permissions are present. The
        // requesting check at entry ends the chain once the flag is cleared.
        Handler(Looper.getMainLooper()).postDelayed({
                                                        val phi = PermissionHelper
                                                        if (phi.hasRequiredPermissions(this))
                                                        {
                                                            Log.w("MyTest", "获取权限成功")
                                                            if (phi.requesting)
                                                            {
                                                                // REORDER_TO_FRONT moves an existing MainActivity in
                                                                // the task to the front instead of stacking a new
                                                                // copy.
                                                                val intent = Intent(this, MainActivity::class.java)
                                                                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                                                startActivity(intent)
                                                            }
                                                        }
                                                        else
                                                        {
                                                            scheduleRecheck()
                                                        }
                                                    }, 300)
    }

    /**
     * Each header button is wired through delayTouch. Exit asks for confirmation in ExitDialog and
     * finishes the activity only from onExit. The badge is computed once the bindings exist.
     */
    private fun bindRightPanelClicks()
    {
        rightBinding?.notice?.let { delayTouch(it) {
            startActivityAnimated(Intent(this@MainActivity, NoticeProcess::class.java))
        } }
        rightBinding?.setUp?.let { delayTouch(it) {
            startActivityAnimated(Intent(this@MainActivity, SetUpActivity::class.java))
        } }
        rightBinding?.exitApp?.let { delayTouch(it) {
            XPopup.Builder(this)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(ExitDialog(this, object : ExitDialog.OnExitListener
                {
                    override fun onExit(dialog: ExitDialog?)
                    {
                        finish()
                    }
                }))
                .show()
        } }
        updateBadgeCount()
    }

    /**
     * List order is display order in the one-column grid. Each key must match a branch in openTab,
     * or tapping that tile does nothing.
     */
    private fun bindMainItems()
    {
        val list = ArrayList<MainItemBean>()

        list.add(MainItemBean("tab_antivirus",
                              R.mipmap.icon_antivirus_optimization,
                              getString(R.string.tab_antivius)))
        list.add(MainItemBean("tab_app_cache",
                              R.mipmap.icon_appcache,
                              getString(R.string.tab_app_cache)))
        list.add(MainItemBean("tab_battery",
                              R.mipmap.icon_dc,
                              getString(R.string.tab_battery)))

        list.add(MainItemBean("tab_big_file",
                              R.mipmap.tab_bigfile,
                              getString(R.string.tab_big_file)))
        list.add(MainItemBean("tab_app_cleaner",
                              R.mipmap.tab_app,
                              getString(R.string.tab_app_cleaner)))

        list.add(MainItemBean("tab_photo_compress",
                              R.mipmap.icon_photo_optimization,
                              getString(R.string.tab_photo_compress)))
        list.add(MainItemBean("tab_video_compress",
                              R.mipmap.icon_video_optimization,
                              getString(R.string.tab_video_compress)))
        list.add(MainItemBean("tab_all_image",
                              R.mipmap.icon_hidden_images,
                              getString(R.string.tab_all_image)))
        list.add(MainItemBean("tab_all_video",
                              R.mipmap.icon_findout,
                              getString(R.string.tab_all_video)))
        list.add(MainItemBean("tab_similar_photo",
                              R.mipmap.icon_similar_photocleanup,
                              getString(R.string.tab_similar_photo)))
        list.add(MainItemBean("tab_blurry_photo",
                              R.mipmap.icon_blurry,
                              getString(R.string.tab_blurry_photo)))
        list.add(MainItemBean("tab_non_photo",
                              R.mipmap.icon_non_photo,
                              getString(R.string.tab_non_photo)))
        list.add(MainItemBean("tab_screenshot",
                              R.mipmap.icon_screenshotcleanup,
                              getString(R.string.tab_screenshot)))

        adapter.setList(list)
    }

    companion object
    {
        // These helpers take the activity explicitly and only forward to its private methods, for
        // use from the dialog and ad callbacks.
        private fun startWithPermissions(activity: MainActivity, intent: Intent)
        {
            activity.requestPermissionsThenStart(intent)
        }

        private fun openTabByKey(activity: MainActivity, key: String)
        {
            activity.openTab(key)
        }

        private fun openAppPage(activity: MainActivity)
        {
            NativeAdManager.showTabDialog(activity, 4)
        }

        private fun onAdError(s: String?) {}

        private fun onAdDismissed() {}
    }
}
