/*
 * Drives the antivirus screens under Robolectric. Each test first resets the scanner and app-cache
 * singletons and the stored preferences. It then points the scan SDK's host_url at a local cloud
 * server that counts requests. Tests open AntivirusActivity, answer its consent dialog through
 * ShadowDialog, and check the stored prefs and each screen opened from the one before. The removal
 * tests delete real files under external storage, and the install test follows a package-added
 * broadcast through BgService's notification to the analysis, report, permissions and uninstall
 * screens.
 */
package com.sort.smart.cleandab.ui

import android.app.Activity
import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import com.sort.smart.cleandab.service.BgService
import t.push.api.PushNotifyActivity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Environment
import android.util.Base64
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.antivirus.AntivirusScanner
import app.model.AppInfoDbManager
import app.model.SimplifiedAppDbManager
import app.constants2.Constants
import com.app.security.antivirus.gp.R
import com.sort.smart.cleandab.data.AppDataMgr
import com.sort.smart.cleandab.data.PrefsInfo
import com.sort.smart.cleandab.databinding.ActivityAntiviusBinding
import com.sort.smart.cleandab.remote.ProductMgr
import com.trustlook.sdk.cloud.LocalCloudServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The antivirus screens: consent, a scan up to the licence refusal, and the results from stored threats. */
@RunWith(RobolectricTestRunner::class)
class AntivirusScreensTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var cloud: LocalCloudServer
    /**
     * A getter rather than a stored value, because setUp and one test replace the singleton's
     * Prefs object.
     */
    private val prefs get() = AppDataMgr.GetSingletion().Prefs

    @Before
    fun setUp() {
        // Nulling these makes their next use build fresh instances, so no scanner state or cache
        // carries over between tests.
        AntivirusScanner.instance = null
        AppInfoDbManager.instance = null // the engine's result caches belong to the test's own app
        SimplifiedAppDbManager.instance = null
        AppDataMgr.GetSingletion().Init()
        AppDataMgr.GetSingletion().Prefs = PrefsInfo() // a first start: the stored data outlives a test
        ProductMgr.inst().Init(app) { }
        // A new server per test keeps its request counters at zero when each test starts.
        cloud = LocalCloudServer(0)
        // commit() writes synchronously, so the URL is stored before any activity is built.
        app.getSharedPreferences("trustlook_sdk_prefs", 0).edit().putString("host_url", cloud.baseUrl()).commit()
    }

    @After
    fun tearDown() = cloud.close()

    @Test
    fun consentThenAScanEndsAtTheLicenceRefusalOnTheNoThreatResult() {
        // a downloaded APK: its query needs the cloud, so the key verify comes first
        val apk = File(Environment.getExternalStorageDirectory(), "Download/game.apk").apply { parentFile!!.mkdirs(); writeText("a game") }
        // Registers the file as an archive with a package name and one signature whose bytes are
        // the Base64 CERT constant.
        shadowOf(app.packageManager).setPackageArchiveInfo(apk.path, PackageInfo().apply {
            packageName = "com.example.game"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.game"; sourceDir = apk.path; publicSourceDir = apk.path }
            signatures = arrayOf(Signature(Base64.decode(CERT, Base64.DEFAULT)))
        })
        // With consent not yet given, starting the activity opens the consent dialog.
        prefs.hasOpenAntivirus = false

        // declining closes the page and completes the guide step
        val declined = Robolectric.buildActivity(AntivirusActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel)!!.performClick()
        idle()
        assertTrue(declined.isFinishing)
        assertFalse(prefs.hasOpenAntivirus)
        assertEquals(1, prefs.guideArr[Constants.CODE_1])

        // A fresh activity shows the dialog again, because declining left hasOpenAntivirus false.
        val scan = Robolectric.buildActivity(AntivirusActivity::class.java).setup().get()
        // Grant only goes ahead with the box ticked; the last test shows the dialog staying open
        // otherwise.
        ShadowDialog.getLatestDialog().findViewById<CheckBox>(R.id.checkBox)!!.isChecked = true
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_grant)!!.performClick()
        runUntil(300) { scan.isFinishing }
        assertTrue(prefs.hasOpenAntivirus)
        // Key verification reached the local server, but no scan query did, so the scan stopped
        // before querying the downloaded APK.
        assertTrue(cloud.verifyRequests() > 0)
        assertEquals(0, cloud.scanRequests())
        // the engine's error ends the scan: no threat was found, so the no-threat result opens
        assertTrue(scan.isFinishing)
        val right = start<AntivirusActivityRight>(scan)
        // The no-threat screen's suggestion list holds between one and three rows.
        assertTrue(right.findViewById<RecyclerView>(R.id.suggestContainer)!!.adapter!!.itemCount in 1..3)
    }

    @Test
    fun storedThreatsGiveTheFinishCountAndRemoveDeletesTheFile() {
        val threat = File(Environment.getExternalStorageDirectory(), "Download/bad.apk").apply { parentFile!!.mkdirs(); writeText("x") }
        // Consent is already given, so the scan starts without the dialog.
        prefs.hasOpenAntivirus = true
        prefs.antivirusTimes = 1 // the daily real scan is used up: the stored results are shown again
        prefs.antivirusFileCount = 3
        prefs.antivirusFiles = arrayListOf(threat.path)

        val scan = Robolectric.buildActivity(AntivirusActivity::class.java).setup().get()
        runUntil(300) { scan.isFinishing }
        assertEquals("66%", (scan.binding as ActivityAntiviusBinding).progressTips.text)
        val finish = start<AntivirusActivityFinish>(scan)
        // Showing the stored results still counts as a scan: the counter goes from 1 to 2.
        assertEquals(2, prefs.antivirusTimes)
        // The count shown is the single stored threat path.
        assertEquals(app.getString(R.string.finish_has_threats, 1), finish.findViewById<TextView>(R.id.textInfo4)!!.text)
        finish.findViewById<View>(R.id.resolveBtn)!!.performClick()
        idle()

        val wrong = start<AntivirusActivityWrong>(finish)
        val list = wrong.findViewById<RecyclerView>(R.id.wrongContainer)!!
        assertEquals(1, list.adapter!!.itemCount)
        // Remove first opens AntivirusActivityProcess, and the ten seconds of looper time below
        // let the removal finish before the file is checked.
        list.getChildAt(0).findViewById<View>(R.id.startBtn)!!.performClick()
        assertTrue(AntivirusActivityProcess::class.java.name in started())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertFalse(threat.exists())
        assertEquals(0, list.adapter!!.itemCount)
        // The removed path is dropped from the stored list too, so it is not shown again.
        assertTrue(prefs.antivirusFiles.isEmpty())
    }

    @Test
    fun twoRemovesInARowDeleteBothFiles() {
        val dir = File(Environment.getExternalStorageDirectory(), "Download").apply { mkdirs() }
        val threats = listOf(File(dir, "a.apk"), File(dir, "b.apk")).onEach { it.writeText("x") }
        // A copy of the paths, because the screen removes entries from the stored list as each
        // file goes.
        prefs.antivirusFiles = ArrayList(threats.map { it.path })

        val wrong = Robolectric.buildActivity(AntivirusActivityWrong::class.java).setup().get()
        val list = wrong.findViewById<RecyclerView>(R.id.wrongContainer)!!
        // Both clicks come before the looper runs, so the second removal starts while the first is
        // still pending.
        list.getChildAt(0).findViewById<View>(R.id.startBtn)!!.performClick()
        list.getChildAt(1).findViewById<View>(R.id.startBtn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertFalse(threats[0].exists())
        assertFalse(threats[1].exists())
        assertTrue(prefs.antivirusFiles.isEmpty())
    }

    @Test
    fun acceptingTheNoticeWithoutStoredSettingsLeavesThePage() {
        // No stored settings at all: granting must still close the page.
        AppDataMgr.GetSingletion().Prefs = null
        val page = Robolectric.buildActivity(AntivirusActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<CheckBox>(R.id.checkBox)!!.isChecked = true
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_grant)!!.performClick()
        idle()
        assertTrue(page.isFinishing)
    }

    @Test
    fun anInstallLeadsThroughItsNotificationToTheAnalysisReportAndUninstall() {
        val pkg = "com.example.chat"
        // Of the three requested permissions, camera and contacts count as sensitive and internet
        // as normal; the report shows these as 2 and 1.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            versionName = "2.5"
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
            requestedPermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.INTERNET)
        })
        // The installer recorded here is what the report's install line names.
        app.packageManager.setInstallerPackageName(pkg, "com.android.vending")
        // the service that listens for installs, started as the main screen starts it
        val service = Intent(app, BgService::class.java).putExtra("title", "t").putExtra("content", "c").putExtra("iconPath", "")
        // startCommand runs onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(BgService::class.java, service).create().startCommand(0, 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The package: URI carries the new package's name, here com.example.chat.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$pkg")))
        idle()

        // the tap on notification 5 lands in PushNotifyActivity; the running main screen opens the analysis
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(5)!!
        // savedIntent is the intent inside the notification's PendingIntent, so this builds the
        // activity a tap would open.
        Robolectric.buildActivity(PushNotifyActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup()
        started()
        // Pausing and resuming runs the main screen's onResume again after PushNotifyActivity has
        // run.
        main.pause().resume()
        val analysis = start<AppAnalysisActivity>(main.get())
        analysis.findViewById<View>(R.id.startBtn)!!.performClick()
        // Eleven seconds of looper time let the analysis's delayed work run before the report is
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        val report = start<AppAnalysisReportActivity>(analysis)
        assertEquals("1", report.findViewById<TextView>(R.id.textViewNormal)!!.text)
        assertEquals("2", report.findViewById<TextView>(R.id.textViewSenesitive)!!.text)
        assertEquals(app.getString(R.string.install_googleplay), report.findViewById<TextView>(R.id.textViewInstall)!!.text)
        assertEquals(app.getString(R.string.app_analysis_version, "2.5"), report.findViewById<TextView>(R.id.textViewVersion)!!.text)

        report.findViewById<View>(R.id.permissionDetailBtn)!!.performClick()
        idle()
        // The report started the permissions screen, and its intent is built into a running
        // activity here.
        val permissions = Robolectric.buildActivity(AppAnalysisPermissionsActivity::class.java, shadowOf(report).nextStartedActivity).setup()
        // Two rows: the camera and contacts permissions.
        assertEquals(2, permissions.get().findViewById<RecyclerView>(R.id.recyclerSensitive)!!.adapter!!.itemCount)
        permissions.get().findViewById<View>(R.id.ivDelete)!!.performClick()
        idle()
        val uninstall = shadowOf(permissions.get()).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, uninstall.action)
        assertEquals("package:$pkg", uninstall.dataString)
        // With the package removed before the resume, the screen finds the app gone and closes.
        shadowOf(app.packageManager).deletePackage(pkg)
        permissions.pause().resume()
        assertTrue(permissions.get().isFinishing)
        assertTrue(ProcessSuccessActivity::class.java.name in started())
    }

    @Test
    fun aScanThatFindsNoThreatCountsAndSaysSo() {
        // With consent given, the scan runs without a dialog and ends on the no-threat screen.
        prefs.hasOpenAntivirus = true
        val scan = Robolectric.buildActivity(AntivirusActivity::class.java).setup().get()
        runUntil(300) { scan.isFinishing }
        val right = start<AntivirusActivityRight>(scan)
        assertEquals(1, prefs.antivirusTimes) // the daily limit (1) is reached: the next scan is not run again
        assertEquals(app.getString(R.string.finish_no_threats), right.findViewById<TextView>(R.id.textInfo)!!.text)
    }

    private companion object {
        // a self-signed test certificate (CN=t)
        const val CERT = "MIIBLzCB16ADAgECAghAqeO00pY2yjAKBggqhkjOPQQDAjAMMQowCAYDVQQDEwF0MCAXDTI2MTIxNjE0MzUyN1oYDzIx" +
            "MjYxMTIyMTQzNTI3WjAMMQowCAYDVQQDEwF0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEKPmcJcQ4FXazmfN60UYcyc+dN468kx6w4i0tPaaz" +
            "SOfULv7UdJTCBvxZmQZB7bB+jFa6AvGbnuTIbDNYK3MfgKMhMB8wHQYDVR0OBBYEFOpt2dUD+0L5hEVmq5FlB3r++ePzMAoGCCqGSM49BAMCA0cA" +
            "MEQCIBp+visnDDJBD8uYf0li/8MRzLhIg4eq5/PKBNlyrd5RAiAi194AhF2qOj4TbHmdkmdBytRrHDoX+lIYMce/0d7n/Q=="
    }

    /**
     * Runs the main looper's tasks that are due now, without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun grantWithoutTheTickKeepsTheConsentOpenAndShowsWhy() {
        prefs.hasOpenAntivirus = false
        Robolectric.buildActivity(AntivirusActivity::class.java).setup()
        val alert = ShadowDialog.getLatestDialog()
        val hint = alert.findViewById<TextView>(R.id.textView16)!!
        // The hint under the box starts hidden and appears only after a grant without the tick.
        assertFalse(hint.isShown)
        alert.findViewById<View>(R.id.tv_grant)!!.performClick()
        idle()
        // The dialog stays open and consent stays unset.
        assertTrue(alert.isShowing)
        assertFalse(prefs.hasOpenAntivirus)
        assertTrue(hint.isShown)
        assertEquals(app.getString(R.string.av_agree_needed), hint.text.toString())
    }
}
