package com.sort.smart.cleandab.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ExpandableListView
import androidx.test.core.app.ApplicationProvider
import app.antivirus.JunkManager
import app.install.JunkCleaner
import app.storage.PrefsHelper
import com.app.security.antivirus.gp.R
import com.cloud.cleanjunksdk.ad.AdDatabaseHelper
import com.cloud.cleanjunksdk.ad.AdPathResolver
import com.cloud.cleanjunksdk.server.CleanSdkServer
import com.sort.smart.cleandab.data.AppDataMgr
import com.sort.smart.cleandab.remote.ProductMgr
import com.sort.smart.cleandab.databinding.ActivityAntiviusBinding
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
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration

/** The junk screens as a user runs them: app cache scan, results and clean-up; the app cleaner. */
@RunWith(RobolectricTestRunner::class)
class JunkScreensTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var root: File
    private lateinit var server: CleanSdkServer

    @Before
    fun setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        root = Environment.getExternalStorageDirectory()
        JunkManager.cleanTask = null
        JunkManager.instance = null
        AdPathResolver::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, AdPathResolver())
        server = CleanSdkServer(0)
        PrefsHelper.putPreference(app, "host_url", server.url())
        JunkCleaner.appContext = app
        assertTrue(AdDatabaseHelper.ensureDatabases(app))
        AppDataMgr.GetSingletion().Init()
        ProductMgr.inst().Init(app) { }
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun appCacheScanShowsTheGroupsAndCleanUpDeletesTheSelectedJunk() {
        val log = make(File(root, "logs"), "app.log", 200)
        val tmp = make(File(root, "Download"), "part.tmp", 300)
        AppDataMgr.GetSingletion().Prefs.hasOpenAntivirus = false

        val scan = Robolectric.buildActivity(AppCacheActivity::class.java).setup().get()
        // the consent alert first: grant needs the box ticked
        val alert = ShadowDialog.getLatestDialog()
        alert.findViewById<CheckBox>(R.id.checkBox)!!.isChecked = true
        alert.findViewById<View>(R.id.tv_grant)!!.performClick()
        idle()
        assertTrue(AppDataMgr.GetSingletion().Prefs.hasOpenAntivirus)
        val progress = (scan.binding as ActivityAntiviusBinding).progress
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
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete)!!.performClick()
        idle()
        assertFalse(log.exists())
        assertFalse(tmp.exists())
        assertTrue(AppDataMgr.GetSingletion().Prefs.logJunkList.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertTrue(finish.isFinishing)
        assertTrue(ProcessSuccessActivity::class.java.name in started())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun runUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            Thread.sleep(20)
            idle()
        }
    }

    /** The screens started since the last call, by class name. */
    private fun started(): List<String> = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()

    /** Builds the activity the screen started last, as the system would. */
    private inline fun <reified T : Activity> start(from: Activity): T {
        var intent = shadowOf(from).nextStartedActivity
        while (intent.component?.className != T::class.java.name) intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun make(dir: File, name: String, size: Long): File {
        dir.mkdirs()
        return File(dir, name).also { f -> RandomAccessFile(f, "rw").use { it.setLength(size) } }
    }
}
