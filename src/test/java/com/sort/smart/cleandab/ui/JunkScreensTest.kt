/*
 * Drives the junk-cleaning screens under Robolectric against a temporary external storage folder
 * and a local clean server, then checks what the screens show and which files are deleted. setUp
 * clears the junk manager's static task and instance and sets a new AdPathResolver singleton by
 * reflection. It also points the "host_url" preference at the server and starts the data and
 * product managers on first-start preferences; tearDown closes the server. Each test creates files
 * of exact sizes with make, opens an activity, pumps the main looper, follows the activities it
 * starts, and asserts on views, stored preferences and files on disk.
 */
package com.sort.smart.cleandab.ui

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import androidx.test.core.app.ApplicationProvider
import app.antivirus.JunkManager
import app.install.JunkCleaner
import app.storage.PrefsHelper
import com.app.security.antivirus.gp.R
import com.cloud.cleanjunksdk.ad.AdDatabaseHelper
import com.cloud.cleanjunksdk.ad.AdPathResolver
import com.cloud.cleanjunksdk.server.CleanSdkServer
import com.sort.smart.cleandab.data.AppDataMgr
import com.sort.smart.cleandab.data.PrefsInfo
import com.sort.smart.cleandab.remote.ProductMgr
import com.sort.smart.cleandab.databinding.ActivityAntiviusBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration

/** The junk screens as a user runs them: app cache scan, results and clean-up; the app cleaner. */
@RunWith(RobolectricTestRunner::class)
class JunkScreensTest {
    /**
     * The application context, used for the server preference, the package manager and string
     * lookups.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The external storage directory set in setUp; every file a test creates lies under it, so the
     * scans find exactly those files.
     */
    private lateinit var root: File
    private lateinit var server: CleanSdkServer
    /**
     * A new temporary folder for each test, so files made by one test never reach the next; JUnit
     * deletes it afterwards.
     */
    @get:Rule val sdcard = TemporaryFolder()

    @Before
    fun setUp() {
        // Storage must read as mounted before any activity is built, so it is set first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Robolectric's own storage root is named external-cache: the app cleaner files anything under "cache" as cache
        ShadowEnvironment.setExternalStorageDirectory(sdcard.newFolder("sdcard").toPath())
        // Reads the root back through Environment so the tests build paths the same way the app
        // code sees them.
        root = Environment.getExternalStorageDirectory()
        // Clears the static task and instance so a scan from an earlier test in the same run is
        // not picked up.
        JunkManager.cleanTask = null
        JunkManager.instance = null
        // Overwrites the private static INSTANCE with a new resolver so no state from an earlier
        // test carries over.
        AdPathResolver::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, AdPathResolver())
        server = CleanSdkServer(0)
        // The app reaches the server only through this stored "host_url", so the server must exist
        // before any screen starts.
        PrefsHelper.putPreference(app, "host_url", server.url())
        JunkCleaner.appContext = app
        // The scan needs these databases; if they cannot be created, the test stops here instead
        // of failing later in a screen.
        assertTrue(AdDatabaseHelper.ensureDatabases(app))
        AppDataMgr.GetSingletion().Init()
        // Init loads the stored data first, then Prefs is replaced so each test starts from
        // defaults.
        AppDataMgr.GetSingletion().Prefs = PrefsInfo() // a first start: the stored data outlives a test
        // The empty callback means nothing waits for product init to finish.
        ProductMgr.inst().Init(app) { }
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun appCacheScanShowsTheGroupsAndCleanUpDeletesTheSelectedJunk() {
        // A 200-byte log and a 300-byte tmp file: 500 bytes of junk in total, which the clean
        // button shows later.
        val log = make(File(root, "logs"), "app.log", 200)
        val tmp = make(File(root, "Download"), "part.tmp", 300)
        // With consent not yet given, the scan screen first shows the consent alert.
        AppDataMgr.GetSingletion().Prefs.hasOpenAntivirus = false

        val scan = Robolectric.buildActivity(AppCacheActivity::class.java).setup().get()
        // the consent alert first: grant needs the box ticked
        val alert = ShadowDialog.getLatestDialog()
        alert.findViewById<CheckBox>(R.id.checkBox)!!.isChecked = true
        alert.findViewById<View>(R.id.tv_grant)!!.performClick()
        idle()
        assertTrue(AppDataMgr.GetSingletion().Prefs.hasOpenAntivirus)
        val progress = (scan.binding as ActivityAntiviusBinding).progress
        // Only after progress reaches 100 is the scan counted once and the log file recorded in
        // logJunkList.
        runUntil { progress.progress >= 100 }
        assertEquals(100, progress.progress)
        assertEquals(1, AppDataMgr.GetSingletion().Prefs.appCacheTimes)
        assertEquals(log.path, AppDataMgr.GetSingletion().Prefs.logJunkList.single().path)

        val finish = start<AppCacheFinishActivity>(scan)
        val groups = finish.findViewById<ExpandableListView>(R.id.elv_main)!!
        assertEquals(6, groups.expandableListAdapter.groupCount)
        // every group starts checked: the button shows the total of the found junk
        assertTrue(finish.findViewById<android.widget.TextView>(R.id.cleanBtn)!!.text.endsWith("[500.000B]"))
        finish.findViewById<View>(R.id.cleanBtn)!!.performClick()
        idle()
        // The clean button opens a confirmation dialog; files are deleted only after its delete
        // view is clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete)!!.performClick()
        idle()
        assertFalse(log.exists())
        assertFalse(tmp.exists())
        assertTrue(AppDataMgr.GetSingletion().Prefs.logJunkList.isEmpty())
        // Eight seconds of looper time let the finish screen close itself and start the success
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertTrue(finish.isFinishing)
        assertTrue(ProcessSuccessActivity::class.java.name in started())
    }

    @Test
    fun pastTheDailyLimitTheProgressIsTimedAndTheStoredResultsOpen() {
        val prefs = AppDataMgr.GetSingletion().Prefs
        prefs.hasOpenAntivirus = true
        // Setting the count to the configured daily limit sends the screen down the timed path
        // instead of a real scan.
        prefs.appCacheTimes = ProductMgr.Config().appConfig.AppCacheTimes
        val scan = Robolectric.buildActivity(AppCacheActivity::class.java).setup().get()
        // At 7.5 s the fourth step (7.2 s) has run and the fifth (9.0 s) has not, so progress is
        // 80.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500))
        assertEquals(80, (scan.binding as ActivityAntiviusBinding).progress.progress) // 20, 40, 60, 80 every 1.8 s
        // Two more seconds bring the clock to 9.5 s, past the 9.0 s step, so the screen finishes
        // and opens the stored results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(scan.isFinishing)
        assertEquals(ProductMgr.Config().appConfig.AppCacheTimes, prefs.appCacheTimes) // no scan ran
        assertTrue(AppCacheFinishActivity::class.java.name in started())
    }

    @Test
    fun leavingTheTimedProgressOpensNoResults() {
        val prefs = AppDataMgr.GetSingletion().Prefs
        prefs.hasOpenAntivirus = true
        prefs.appCacheTimes = ProductMgr.Config().appConfig.AppCacheTimes
        // The controller is kept so the activity can be driven through pause, stop and destroy.
        val scan = Robolectric.buildActivity(AppCacheActivity::class.java).setup()
        // At 4 s the timed progress is midway, well before the 9.0 s end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        scan.get().onBackPressed()
        scan.pause().stop().destroy()
        started()
        // Ten seconds runs well past where the timed progress would have ended, so any delayed
        // start would have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertFalse(AppCacheFinishActivity::class.java.name in started())
    }


    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: the category rows get room
    fun appCleanerDetailListsTheAppsFilesByCategoryAndCleanDeletesTheChosenOnes() {
        val pkg = PackageInfo().apply {
            packageName = "com.whatsapp"
            applicationInfo = ApplicationInfo().apply { packageName = "com.whatsapp" }
        }
        // One installed package, so the app list shows exactly one row.
        shadowOf(app.packageManager).installPackage(pkg)
        // Three files under that package's media folder: images of 1000 and 3000 bytes, and a
        // 5000-byte video.
        val media = File(root, "Android/media/com.whatsapp/WhatsApp/Media")
        val chosen = make(File(media, "WhatsApp Images"), "a.jpg", 1000)
        val kept = make(File(media, "WhatsApp Images"), "b.jpg", 3000)
        val video = make(File(media, "WhatsApp Video"), "v.mp4", 5000)

        val apps = Robolectric.buildActivity(AppCleanActivity::class.java).setup().get()
        val appList = apps.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Waits for both the count and a laid-out first child, since the click below needs a real
        // view.
        runUntil { appList.adapter!!.itemCount == 1 && appList.getChildAt(0) != null }
        appList.getChildAt(0).performClick()
        val detail = start<AppDetailActivity>(apps)
        // Called before waiting on the categories, so the detail screen runs with its window
        // visible.
        showWindow(detail)
        runUntil(100) { detail.viewModel.categories.isNotEmpty() && detail.viewModel.categories[1].size > 0 }
        val categories = detail.viewModel.categories
        // Index 1 holds both images (1000 + 3000 = 4000) and index 2 the video (5000); the other
        // categories have no files.
        assertEquals(listOf(0L, 4000L, 5000L, 0L, 0L, 0L), categories.map { it.size })

        // the photo category opens its file list; a.jpg is ticked there and comes back checked
        val rows = detail.findViewById<RecyclerView>(R.id.rv_data)!!
        // Child 1 is the photo category with its 4000 bytes.
        rows.getChildAt(1).performClick()
        val item = start<CleanItemActivity>(detail)
        val files = item.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertEquals(2, files.adapter!!.itemCount)
        // The row is chosen by its size text, so the test does not depend on the order of the two
        // files.
        val row = (0 until 2).map { files.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvSize)!!.text.startsWith("1000") }
        row.findViewById<View>(t.sdk.api.R.id.checkbox)!!.performClick()
        item.onBackPressed()
        // Delivers the item screen's result to the detail screen by hand, because the test builds
        // the two activities separately.
        shadowOf(detail).receiveResult(item.intent, Activity.RESULT_OK, shadowOf(item).resultIntent)

        detail.findViewById<View>(R.id.tv_clean)!!.performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete)!!.performClick()
        // Only a.jpg was ticked, so the 3000-byte image and the video must survive the clean.
        runUntil { !chosen.exists() }
        assertFalse(chosen.exists())
        assertTrue(kept.exists() && video.exists())
        runUntil(100) { detail.isFinishing }
        val finish = start<CleanFinishActivity>(detail)
        // The tip is clear_tip formatted with 1000 bytes at one decimal place, the size of the
        // single deleted file.
        assertEquals(app.getString(R.string.clear_tip, ConvertUtils.byte2FitMemorySize(1000, 1)), finish.findViewById<TextView>(R.id.finishTip)!!.text)
    }

    /** Robolectric leaves the window's app visibility off: Lottie's drawables would then never play. */
    private fun showWindow(activity: Activity) {
        // getViewRootImpl and dispatchAppVisibility are hidden framework methods, so they are
        // reached through ReflectionHelpers.
        val root = ReflectionHelpers.callInstanceMethod<Any>(activity.window.decorView, "getViewRootImpl")
        // true is passed as a primitive boolean so the reflective lookup finds the boolean
        // overload.
        ReflectionHelpers.callInstanceMethod<Any>(root, "dispatchAppVisibility", ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        idle()
    }

    /**
     * Runs every main-looper task that is due now, without advancing the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Creates the directory if needed, then a file of exactly size bytes through setLength; only
     * the length matters to the scans.
     */
    private fun make(dir: File, name: String, size: Long): File {
        dir.mkdirs()
        return File(dir, name).also { f -> RandomAccessFile(f, "rw").use { it.setLength(size) } }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun appCleanerResultsShowInTheWindowAfterTheScan() {
        val pkg = PackageInfo().apply {
            packageName = "com.whatsapp"
            applicationInfo = ApplicationInfo().apply { packageName = "com.whatsapp" }
        }
        // Same single package as before, but no files are created, so the scan finds nothing.
        shadowOf(app.packageManager).installPackage(pkg)

        val apps = Robolectric.buildActivity(AppCleanActivity::class.java).setup().get()
        val appList = apps.findViewById<RecyclerView>(R.id.recyclerView)!!
        runUntil { appList.adapter!!.itemCount == 1 && appList.getChildAt(0) != null }
        appList.getChildAt(0).performClick()
        val detail = start<AppDetailActivity>(apps)
        // the scan's end shows its totals (ll_complete): no files, so no junk
        runUntil(100) { detail.findViewById<View>(R.id.ll_complete)!!.isShown }
        assertTrue(detail.findViewById<View>(R.id.ll_main)!!.isShown)
        assertFalse(detail.findViewById<View>(R.id.ll_scan)!!.isShown)
        // the category list (its first row) and Clean lie inside the 360x640dp window
        val decor = detail.window.decorView
        // A rectangle at the origin, sized like the decor view; each view's on-screen rectangle
        // must fit inside it.
        val window = Rect(0, 0, decor.width, decor.height)
        val rows = detail.findViewById<RecyclerView>(R.id.rv_data)!!
        for (view in listOf(rows, rows.getChildAt(0)!!, detail.findViewById<View>(R.id.tv_clean)!!)) {
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            val rect = Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
            // An empty rectangle fails, so a view laid out with zero size cannot pass by being
            // trivially contained.
            assertTrue("$rect in $window", view.isShown && !rect.isEmpty && window.contains(rect))
        }
    }
}
