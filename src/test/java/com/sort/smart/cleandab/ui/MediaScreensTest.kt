/*
 * Drives the media cleanup screens end to end under Robolectric. Each test writes real pictures or
 * sized files under the emulated external storage and lists the image and video ones in
 * MediaTable. It then opens a screen whose mode comes from the stored type_tab value and pumps the
 * main looper until the background scan posts its groups. Helpers share the static
 * MediaTable.files list, which is cleared before every test, and the main looper clock, which run
 * and until advance in small steps while sleeping so worker threads also progress. Tests then use
 * the date filter, row taps, select-all and the delete dialog, and check the shown groups, the
 * files left on disk and the screens started.
 */
package com.sort.smart.cleandab.ui

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseNodeAdapter
import com.sort.smart.cleandab.bean.FileData
import com.sort.smart.cleandab.bean.FirstNode
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The photo, video, screenshot and big-file screens as a user runs them from the main-screen row. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaScreensTest {
    /** MediaStore's image and video tables: the files the test put there. */
    class MediaTable : ContentProvider() {
        /**
         * Answers a MediaStore query from the registered files. A URI path containing "video"
         * selects the video table. The selection text itself is not read, only its arguments.
         * Columns are filled by name, and any column not matched below gets the MIME string. For
         * example, with files [a.jpg, clip.mp4], an image query with args ["image/jpeg"] returns
         * one row for a.jpg with _ID 1; clip.mp4 is skipped because its video flag differs from
         * the table's.
         */
        override fun query(uri: Uri, projection: Array<String>?, s: String?, args: Array<String>?, o: String?): Cursor {
            val video = uri.path!!.contains("video")
            // Only the first argument starting with % is used, and trimming both ends plus
            // lowercasing turns "%Screenshot%" into "screenshot", so it matches anywhere in a name
            // regardless of case.
            val like = args?.firstOrNull { it.startsWith("%") }?.trim('%')?.lowercase()
            // Arguments containing a slash are taken as the allowed MIME types; with none, the
            // list is empty and the type check below is skipped.
            val mimes = args?.filter { it.contains("/") }.orEmpty()
            val cursor = MatrixCursor(projection)
            // The list index becomes the row id, so ids are 1-based and follow the order in which
            // picture() added the files.
            files.forEachIndexed { i, f ->
                val mime = if (f.extension == "mp4") "video/mp4" else if (f.extension == "png") "image/png" else "image/jpeg"
                // A file is left out when its kind differs from the table's or, when MIME
                // arguments are given, its type is not among them; return@forEachIndexed skips
                // only this file.
                if (mime.startsWith("video") != video || (mimes.isNotEmpty() && mime !in mimes)) return@forEachIndexed
                if (like != null && !f.name.lowercase().contains(like)) return@forEachIndexed
                // The row is built in projection order because the MatrixCursor was created from
                // the same array; a query with no projection fails here on the !!.
                cursor.addRow(projection!!.map {
                    when (it) {
                        // i + 1L makes the id a Long, as an _ID column holds.
                        MediaStore.MediaColumns._ID -> i + 1L
                        MediaStore.MediaColumns.DISPLAY_NAME -> f.name
                        // File times are in milliseconds while DATE_MODIFIED is in seconds, so a
                        // lastModified of 5 000 ms is reported as 5.
                        MediaStore.MediaColumns.DATE_MODIFIED -> f.lastModified() / 1000
                        // The real path under external storage, the same file the tests later
                        // check with exists().
                        MediaStore.MediaColumns.DATA -> f.path
                        else -> mime
                    }
                }.toTypedArray())
            }
            return cursor
        }
        override fun onCreate() = true
        /**
         * The provider only serves reads: type lookups give null, and insert, delete and update
         * change nothing and report no rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        /**
         * Shared by every provider instance and the test class: picture() appends to it and
         * emptyMediaStore clears it, so it is the whole content of this index.
         */
        companion object { val files = mutableListOf<File>() }
    }

    /**
     * Milliseconds in a day, 24 × 3 600 × 1 000 = 86 400 000; the Long keeps ageDays * day from
     * overflowing Int, since 400 days is 34 560 000 000 ms.
     */
    private val day = 24 * 3600 * 1000L

    /**
     * Runs before each test, so files indexed by an earlier test are not returned by a later
     * query.
     */
    @Before
    fun emptyMediaStore() = MediaTable.files.clear()

    /** A picture on the storage (and in MediaStore unless [indexed] is false), [ageDays] old. */
    private fun picture(path: String, ageDays: Int = 0, indexed: Boolean = true, color: (Int, Int) -> Int): File {
        val file = File(Environment.getExternalStorageDirectory(), path)
        file.parentFile!!.mkdirs()
        // A 64×64 bitmap drawn pixel by pixel from color(x, y); the tests choose patterns that
        // look alike, differ, or look sharp or soft.
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        for (x in 0 until 64) for (y in 0 until 64) bitmap.setPixel(x, y, color(x, y))
        // Always written as JPEG at quality 95, whatever extension the name has.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // The age is applied after writing, because writing the file sets its modified time to
        // now; 400 days falls outside the six-month window the filter tests keep.
        file.setLastModified(System.currentTimeMillis() - ageDays * day)
        if (indexed) MediaTable.files += file
        return file
    }

    private fun gray(v: Int) = Color.rgb(v, v, v)

    /**
     * Advances the looper clock in 50 ms steps with a 2 ms real sleep between them so worker
     * threads can run; run(8200) makes 164 steps, and a remainder under 50 ms is dropped, so
     * run(30) advances nothing.
     */
    private fun run(ms: Long) {
        for (i in 0 until ms / 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(2)
        }
    }

    /** Runs the main looper while workers scan, until [done]. */
    private fun until(done: () -> Boolean) {
        // Checks done before each step, so a condition already true returns at once; otherwise it
        // allows 1000 steps, about 20 s of looper time and 10 s of sleep, before failing.
        for (i in 0 until 1000) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The text of the last toast (utilcodex shows it in a view of its own). */
    private fun toast(): String? {
        // Walks the view tree depth-first and returns the text of the first TextView found.
        fun text(v: View?): String? = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { text(v.getChildAt(it)) }
            else -> null
        }
        // Null when no toast was shown or the toast has no view.
        return text(ShadowToast.getLatestToast()?.view)
    }

    /** The row of [name] in the list, laid out, so its own views can be tapped. */
    private fun row(activity: Activity, name: String): View {
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // A 1080×20000 px layout gives every row room to be bound, so a view holder exists even
        // for rows far down the list.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        // An index into the adapter's flat data, which mixes group headers and file rows; an
        // unknown name gives -1, and the !! below then fails.
        val pos = adapter(activity).data.indexOfFirst { it is FileData && it.name == name }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The filter dialog (right-hand action) with only "within six months" kept. */
    private fun keepSixMonths(activity: Activity) {
        // R.id.screen is the control that opens the filter dialog.
        activity.findViewById<View>(R.id.screen)!!.performClick()
        run(100)
        val dialog = ShadowDialog.getLatestDialog()
        // A click toggles a box, so only checked ones are clicked; the six-month box is not
        // touched and keeps the state the dialog opened with.
        for (id in listOf(R.id.checkTwelve, R.id.checkThree, R.id.checkThreeMore)) {
            val box = dialog.findViewById<android.widget.CheckBox>(id)!!
            if (box.isChecked) box.performClick()
        }
        dialog.findViewById<View>(R.id.okBtn)!!.performClick()
        until { groups(activity).isNotEmpty() } // the regroup runs on a worker
        // Extra time after the first groups appear, before the test reads them.
        run(500)
    }

    private fun <T : Activity> open(cls: Class<T>, tab: String): T {
        // Registers MediaTable under the "media" authority that MediaStore content URIs use,
        // before the activity exists, so its first scan already queries it.
        Robolectric.setupContentProvider(MediaTable::class.java, "media")
        // Each test selects the screen's mode through this stored value, so it is written before
        // setup() creates the activity.
        SPUtils.getInstance().put("type_tab", tab)
        // setup() takes the activity through create, start and resume, so its scan is already
        // started when this returns.
        return Robolectric.buildActivity(cls).setup().get()
    }

    private fun adapter(activity: Activity) =
        activity.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as BaseNodeAdapter

    /**
     * Maps each group title to its file names; if two groups share a title, associate keeps only
     * the last, so tests compare the flattened names or the sets of groups.
     */
    private fun groups(activity: Activity) = adapter(activity).data.filterIsInstance<FirstNode>()
        .associate { g -> g.title to g.childNode.map { (it as FileData).name }.toSet() }

    /** Presses Close on the stand-in interstitial [host] started, so its close callback runs. */
    private fun closeAd(host: Activity) {
        // Returns at once when the host has started nothing yet; the caller in the first test
        // loops until the host is finishing.
        val intent = shadowOf(host).nextStartedActivity ?: return
        // Builds the activity named by the intent's class, passing the same intent, as the system
        // would.
        val ad = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
        run(300) // the ad has shown (its network reports it) before the user closes it
        val close = ArrayList<View>()
        ad.get().window.decorView.findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT)
        // Fails with an index error if no view's text contains "Close".
        close[0].performClick()
        ad.pause().stop().destroy() // as the system does with a finished activity: its network hears the close
        run(300)
    }

    /** Confirms the delete dialog, then waits out the 8 s and returns the screens started. */
    private fun deleteChecked(activity: Activity, cleanBtn: Int = R.id.cleanBtn): List<String?> {
        // cleanBtn defaults to R.id.cleanBtn, the button that opens the delete dialog.
        activity.findViewById<View>(cleanBtn)!!.performClick()
        run(100)
        // R.id.delete is the dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete)!!.performClick()
        // 8 200 ms covers the 8 s wait with 200 ms to spare.
        run(8200)
        // Drains the started intents in order; generateSequence stops at the first null, and
        // intents with no component show as null entries.
        return generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
    }

    @Test
    fun allImagesWalkTheStorageFilterOpenAndDeleteTheShown() {
        val a = picture("DCIM/a.jpg") { x, _ -> gray(x * 4) }
        val b = picture("Pictures/old/b.jpg", ageDays = 3) { _, y -> gray(y * 4) }
        // 400 days old: listed after the scan, dropped by the six-month filter, and still on disk
        // after the delete.
        val old = picture("Pictures/old/c.jpg", ageDays = 400) { _, y -> gray(y * 4) }
        // A text file with no MediaTable row, which must not appear among the images.
        File(Environment.getExternalStorageDirectory(), "Download/notes.txt").apply { parentFile!!.mkdirs(); writeText("x") }
        val activity = open(AllMediaActivity::class.java, "tab_all_image")
        // the file-loading overlay ends after its time (5 s and the interstitial's close)
        val loading = Robolectric.buildActivity(FileLoadingActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        until { !(activity as AllMediaActivity).viewModel.selectMode && groups(activity).isNotEmpty() } // the regroup after the scan posts its groups later
        // The scan finds the images in DCIM and in a nested Pictures folder alike.
        assertEquals(setOf("a.jpg", "b.jpg", "c.jpg"), groups(activity).values.flatten().toSet())
        // Lets 5.2 s pass, which is beyond the overlay's 5 s.
        run(5200)
        until { closeAd(loading.get()); loading.get().isFinishing } // the interstitial may come a moment later

        keepSixMonths(activity)
        // c.jpg, at 400 days, has left the groups.
        assertEquals(setOf("a.jpg", "b.jpg"), groups(activity).values.flatten().toSet())

        // tap -> detail -> open in a viewer
        row(activity, "a.jpg").findViewById<View>(R.id.photo)!!.performClick()
        run(100)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.open)!!.performClick()
        run(100)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The viewer gets a content: URI, not a file path.
        assertEquals("content", view.data!!.scheme)

        activity.findViewById<View>(R.id.checkAll)!!.performClick()
        run(100)
        val started = deleteChecked(activity)
        // Select-all then delete removes only the rows still shown, so the filtered-out c.jpg
        // survives.
        assertFalse(a.exists() || b.exists())
        assertTrue(old.exists())
        assertEquals(activity.getString(R.string.delete_success), toast())
        assertTrue(started.toString(), ProcessSuccessActivity::class.java.name in started)
    }

    @Test
    fun selectAllAfterUncheckingOnePhotoChecksThemAllAgain() {
        picture("DCIM/a.jpg") { x, _ -> gray(x * 4) }
        picture("DCIM/b.jpg") { _, y -> gray(y * 4) }
        val activity = open(AllMediaActivity::class.java, "tab_all_image")
        until { !(activity as AllMediaActivity).viewModel.selectMode && groups(activity).values.flatten().size == 2 }
        run(500)
        activity.findViewById<View>(R.id.checkAll)!!.performClick()
        run(500)
        // One row is unchecked after select-all; pressing select-all again must check every row
        // rather than uncheck them all.
        row(activity, "a.jpg").findViewById<View>(R.id.check)!!.performClick()
        run(500)
        activity.findViewById<View>(R.id.checkAll)!!.performClick()
        run(500)
        // Every FileData row in the adapter must be checked.
        assertTrue(adapter(activity).data.filterIsInstance<FileData>().all { it.isChecked })
    }

    @Test
    fun similarPhotosShowOnlyGroupsOfLookalikesAndTheFilterRegroups() {
        // a and b both have a light left half and a dark right half with small differences, while
        // lone is a product pattern unlike any other; only lookalikes form groups.
        picture("DCIM/a.jpg") { x, _ -> gray(if (x < 32) 220 else 40) }
        val b = picture("DCIM/b.jpg") { x, y -> gray(if (x < 32) 190 else if ((x + y) % 17 == 0) 90 else 20) }
        picture("DCIM/lone.jpg") { x, y -> gray((x * y) % 256) }
        // c and d split light over dark from top to bottom and are 400 days old, so they form the
        // second group, which the six-month filter removes.
        picture("DCIM/c.jpg", ageDays = 400) { _, y -> gray(if (y < 32) 220 else 40) }
        picture("DCIM/d.jpg", ageDays = 400) { _, y -> gray(if (y < 32) 200 else 30) }
        val activity = open(AllMediaActivity::class.java, "tab_similar_photo")
        until { !(activity as AllMediaActivity).viewModel.selectMode && groups(activity).isNotEmpty() } // the regroup after the scan posts its groups later
        run(500)
        // lone.jpg has no lookalike, so it belongs to no group.
        assertEquals(setOf(setOf("a.jpg", "b.jpg"), setOf("c.jpg", "d.jpg")), groups(activity).values.toSet())

        keepSixMonths(activity)
        assertEquals(setOf(setOf("a.jpg", "b.jpg")), groups(activity).values.toSet())

        // Only b is checked, so its group partner a.jpg stays on disk.
        row(activity, "b.jpg").findViewById<View>(R.id.check)!!.performClick()
        deleteChecked(activity)
        assertFalse(b.exists())
        assertTrue(File(b.parentFile, "a.jpg").exists())
    }

    @Test
    fun blurryPhotosListOnlyTheBlurredOnes() {
        // A checkerboard of 4-pixel near-white and near-black squares is the sharp picture; the
        // soft ones are smooth gray ramps along x + y.
        picture("DCIM/sharp.jpg") { x, y -> gray(if ((x / 4 + y / 4) % 2 == 0) 250 else 5) }
        val soft = picture("DCIM/soft.jpg") { x, y -> gray(60 + (x + y)) }
        val softOld = picture("DCIM/soft_old.jpg", ageDays = 400) { x, y -> gray(40 + (x + y)) }
        val activity = open(AllMediaActivity::class.java, "tab_blurry_photo")
        until { !(activity as AllMediaActivity).viewModel.selectMode && groups(activity).isNotEmpty() } // the regroup after the scan posts its groups later
        run(500)
        // Only the two smooth gradients are listed, whatever their age.
        assertEquals(setOf("soft.jpg", "soft_old.jpg"), groups(activity).values.flatten().toSet())

        keepSixMonths(activity)
        assertEquals(setOf("soft.jpg"), groups(activity).values.flatten().toSet())
        activity.findViewById<View>(R.id.checkAll)!!.performClick()
        deleteChecked(activity)
        assertFalse(soft.exists())
        assertTrue(softOld.exists())
    }

    @Test
    fun nonCameraPhotosAndAllVideosListOnlyTheirKind() {
        val camera = picture("DCIM/camera.jpg") { x, _ -> gray(x) }
        // Gives camera.jpg a camera model in its EXIF; saved.jpg has none and is the only one
        // expected on the non-photo tab.
        ExifInterface(camera.path).apply { setAttribute(ExifInterface.TAG_MODEL, "Phone"); saveAttributes() }
        picture("Download/saved.jpg") { _, y -> gray(y) }
        val photos = open(AllMediaActivity::class.java, "tab_non_photo")
        until { !(photos as AllMediaActivity).viewModel.selectMode && groups(photos).isNotEmpty() } // the regroup after the scan posts its groups later
        assertEquals(setOf("saved.jpg"), groups(photos).values.flatten().toSet())

        // 64 zero bytes that MediaTable reports as video/mp4 from the extension alone.
        File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }
        // A second screen is opened in the same test, re-registering the provider first.
        val videos = open(AllMediaActivity::class.java, "tab_all_video")
        until { !(videos as AllMediaActivity).viewModel.selectMode && groups(videos).isNotEmpty() } // the regroup after the scan posts its groups later
        assertEquals(setOf("clip.mp4"), groups(videos).values.flatten().toSet())
    }

    @Test
    fun screenshotsAreGroupedByDayPreviewedFilteredAndDeleted() {
        val shot = picture("Pictures/Screenshots/Screenshot_1.jpg") { x, _ -> gray(x) }
        val oldShot = picture("Pictures/Screenshots/Screenshot_0.jpg", ageDays = 400) { x, _ -> gray(x) }
        // cat.jpg is neither in a Screenshots folder nor named like one, and must not be listed.
        picture("DCIM/cat.jpg") { x, _ -> gray(x) }
        val activity = open(ScreenshotActivity::class.java, "tab_screenshot")
        val expected = setOf("Screenshot_1.jpg", "Screenshot_0.jpg")
        // Waits for exactly both screenshots, including the 400-day-old one, before the filter
        // runs.
        until { !(activity as ScreenshotActivity).viewModel.selectMode && groups(activity).values.flatten().toSet() == expected }

        row(activity, "Screenshot_1.jpg").findViewById<View>(R.id.photo)!!.performClick()
        run(100)
        // Tapping a photo opens a preview dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        keepSixMonths(activity)
        assertEquals(setOf("Screenshot_1.jpg"), groups(activity).values.flatten().toSet())
        activity.findViewById<View>(R.id.checkAll)!!.performClick()
        val started = deleteChecked(activity)
        assertFalse(shot.exists())
        assertTrue(oldShot.exists())
        assertTrue(started.toString(), ProcessSuccessActivity::class.java.name in started)
    }

    @Test
    fun bigFilesAreListedAndADateOnlyFilterReloads() {
        // setLength gives the file its size without writing content, and the age is applied
        // afterwards.
        fun sized(path: String, bytes: Long, ageDays: Int = 0) = File(Environment.getExternalStorageDirectory(), path).apply {
            parentFile!!.mkdirs()
            java.io.RandomAccessFile(this, "rw").use { it.setLength(bytes) }
            setLastModified(System.currentTimeMillis() - ageDays * day)
        }
        // 12L shl 20 = 12 × 1 048 576 = 12 582 912 bytes.
        val big = sized("Movies/big.bin", 12L shl 20)
        val bigOld = sized("Download/old.bin", 12L shl 20, ageDays = 400)
        // 2 MiB is above the 1 MiB scan floor but below the 5 MB kept at the end, so it is not in
        // the final list.
        sized("Download/mid.bin", 2L shl 20)
        // 10 000 bytes, below the 1 MiB floor.
        sized("Download/small.bin", 10_000)
        val activity = open(BigFileActivity::class.java, "tab_big_file")
        // listed while scanning from 1 MiB; when the scan ends the list keeps the files over 5 MB
        until { !(activity as BigFileActivity).viewModel.selectMode && groups(activity).values.flatten().toSet() == setOf("big.bin", "old.bin") }

        // the size stays at its 10 MB default; only the dates change
        keepSixMonths(activity)
        // old.bin, at 400 days, leaves; the size rule is unchanged.
        assertEquals(setOf("big.bin"), groups(activity).values.flatten().toSet())

        row(activity, "big.bin").findViewById<View>(R.id.check)!!.performClick()
        deleteChecked(activity)
        assertFalse(big.exists())
        assertTrue(bigOld.exists())
    }

    @Test
    fun dateWindowsOfTheFilter() {
        val png = picture("DCIM/same.jpg") { x, _ -> gray(x * 4) }
        // Uses the model directly, without a screen, so each date window can be checked on its
        // own.
        val model = com.sort.smart.cleandab.ui.model.AllMediaModel()
        // two copies of one picture per age, so each age that passes the filter forms a similar group
        for (age in listOf(100, 300, 1000, 1200)) repeat(2) {
            // Both entries of an age point at the same picture file, so they match each other, and
            // the name is the age in days.
            model.items += FileData("$age", png.path, 1, System.currentTimeMillis() - age * day, "image/jpeg")
        }
        fun shown(vararg flags: Boolean): Set<String> {
            // The four box states, in the dialog's order: six months, one year, three years,
            // older.
            model.checkStatus = arrayListOf(*flags.toTypedArray())
            val names = mutableSetOf<String>()
            // The first callback gathers the names in each group; the second is ignored.
            model.groupSimilarFiles({ g -> g.childNode.forEach { names += (it as FileData).name } }, {})
            // The groups arrive later, so until polls until names is no longer empty.
            until { names.isNotEmpty() }
            return names
        }
        // The first three boxes widen the window (100, then 100 and 300, then adding 1000), while
        // the last keeps only what is older, here 1200.
        assertEquals(setOf("100"), shown(true, false, false, false))
        assertEquals(setOf("100", "300"), shown(false, true, false, false))
        assertEquals(setOf("100", "300", "1000"), shown(false, false, true, false))
        assertEquals(setOf("1200"), shown(false, false, false, true))
    }

    @Test
    fun theDateFilterLabelsSayWhatEachBoxKeeps() {
        picture("Pictures/Screenshots/Screenshot_new.jpg", ageDays = 100) { x, _ -> gray(x) }
        picture("Pictures/Screenshots/Screenshot_old.jpg", ageDays = 1200) { x, _ -> gray(x) }
        val activity = open(ScreenshotActivity::class.java, "tab_screenshot")
        until { !(activity as ScreenshotActivity).viewModel.selectMode && groups(activity).values.flatten().size == 2 }
        activity.findViewById<View>(R.id.screen)!!.performClick()
        run(100)
        val boxes = ArrayList<android.widget.CheckBox>()
        fun collect(v: View) {
            if (v is android.widget.CheckBox) boxes += v
            if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(ShadowDialog.getLatestDialog().window!!.decorView)
        val labels = listOf(R.string.filter_six_months, R.string.filter_one_year, R.string.filter_three_years, R.string.filter_older)
            .map { activity.getString(it) }
        // The dialog's CheckBoxes, in view order, must carry the four labels in this order.
        assertEquals(labels, boxes.map { it.text.toString() })
        // keep only the box labelled "older than 3 years"
        boxes.filter { it.isChecked && it.text != labels[3] }.forEach { it.performClick() }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okBtn)!!.performClick()
        run(500)
        // Only the 1200-day-old screenshot passes the "older" box.
        assertEquals(setOf("Screenshot_old.jpg"), groups(activity).values.flatten().toSet())
    }

    @Test
    fun theDayHeaderSpansThePhotoGridAndItsPhotosShareARow() {
        picture("Pictures/Screenshots/Screenshot_a.jpg") { x, _ -> gray(x) }
        picture("Pictures/Screenshots/Screenshot_b.jpg") { _, y -> gray(y) }
        val activity = open(ScreenshotActivity::class.java, "tab_screenshot")
        until { !(activity as ScreenshotActivity).viewModel.selectMode && groups(activity).values.flatten().size == 2 }
        val a = row(activity, "Screenshot_a.jpg")
        val header = activity.findViewById<RecyclerView>(R.id.recyclerView)!!.findViewHolderForAdapterPosition(0)!!.itemView
        // Position 0 is the day header, and its full 1080 px width shows that it spans the grid.
        assertEquals(1080, header.width)
        // Equal tops mean both photos sit in the same grid row.
        assertEquals(a.top, row(activity, "Screenshot_b.jpg").top)
    }

    @Test
    fun similarAndBlurryScansOfNoPhotosEndWithFoundZero() {
        // Both tabs are opened in turn against an empty MediaTable.
        for (tab in listOf("tab_similar_photo", "tab_blurry_photo")) {
            val activity = open(AllMediaActivity::class.java, tab)
            until { !(activity as AllMediaActivity).viewModel.selectMode }
            // The tips text is checked as a literal English string.
            assertEquals("Found 0 files", activity.findViewById<TextView>(R.id.tips)!!.text.toString())
            assertEquals(activity.getString(R.string.select_tips), activity.findViewById<TextView>(R.id.cleanBtn)!!.text.toString())
        }
    }
}
