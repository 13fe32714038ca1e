/*
 * Drives photo and video compression through the app's screens under Robolectric with native
 * graphics, against a MediaStore provider that lists only the files each test writes. Helpers
 * write noisy JPEGs and pump the main looper while background work runs. They also open the next
 * started activity of a wanted class, and lay out a list so every row has a view. Tests check the
 * files on disk, sizes read from JPEG headers and the rows CompressResultRepository stores; the
 * video test runs ffmpeg on the host to make its source clip.
 */
package com.sort.smart.cleandab.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sort.smart.cleandab.bean.CompressResult
import com.sort.smart.cleandab.db.CleanDB
import com.sort.smart.cleandab.db.CompressResultRepository
import java.io.File
import java.time.Duration
import java.util.Random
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

/** Photo and video compression from the main-screen row to the stored result, and the history. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompressScreensTest {
    @Before
    fun emptyMediaStore() {
        // Clears the file table and registers it under the media authority, so media queries see
        // only the files added in this test.
        MediaScreensTest.MediaTable.files.clear()
        Robolectric.setupContentProvider(MediaScreensTest.MediaTable::class.java, "media")
        // the Room database outlives a test in this sandbox
        CleanDB.instance.dao().let { dao -> dao.queryFiles().forEach(dao::delete) }
    }

    /** A noisy photo of [w] x [h] in storage and MediaStore. */
    private fun photo(name: String, w: Int, h: Int): File {
        val file = File(Environment.getExternalStorageDirectory(), "DCIM/$name")
        file.parentFile!!.mkdirs()
        // Seeded with the width, so a given size always gives the same pixels; random noise keeps
        // a quality-100 JPEG large, leaving room for compression to shrink it.
        val random = Random(w.toLong())
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // Or-ing in 0xff000000 makes every pixel fully opaque.
        for (x in 0 until w) for (y in 0 until h) bitmap.setPixel(x, y, random.nextInt() or 0xff000000.toInt())
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        MediaScreensTest.MediaTable.files += file
        return file
    }

    private fun until(done: () -> Boolean) {
        // Up to 2000 rounds of 50 ms looper time plus 10 ms real sleep; the sleep lets background
        // threads make progress between rounds.
        for (i in 0 until 2000) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        var intent = shadowOf(from).nextStartedActivity
        // Skips intents for other activities, such as ones the source screen started earlier.
        while (intent.component?.className != cls.name) intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun row(activity: Activity, index: Int): View {
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // An exact layout 20000 pixels tall gives every row a view holder, since rows outside the
        // laid-out area would have none.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        return rv.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /**
     * inJustDecodeBounds reads only the width and height from the file's header, without decoding
     * pixels.
     */
    private fun size(file: File) = BitmapFactory.Options().apply { inJustDecodeBounds = true; BitmapFactory.decodeFile(file.path, this) }
        .let { it.outWidth to it.outHeight }

    /** The photo list with all photos selected, up to the options screen. */
    private fun photoOptions(): CompressDetailActivity {
        // The stored type_tab chooses which compress tab the list screen opens.
        SPUtils.getInstance().put("type_tab", "tab_photo_compress")
        val list = Robolectric.buildActivity(PhotoCompressActivity::class.java).setup().get()
        // Waits until loading has ended and the list holds more than one item.
        until { !list.viewModel.selectMode && list.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount > 1 }
        list.findViewById<View>(R.id.checkAll)!!.performClick()
        list.findViewById<View>(R.id.cleanBtn)!!.performClick()
        return next(list, CompressDetailActivity::class.java)
    }

    /** Photo compress up to the result screen: all photos selected, [detail] sets the options. */
    private fun compressPhotos(detail: (CompressDetailActivity) -> Unit): ShowCompressActivity {
        val options = photoOptions()
        // The options are set before Next, which starts the compression.
        detail(options)
        options.findViewById<View>(R.id.nextBtn)!!.performClick()
        until { options.isFinishing }
        return next(options, ShowCompressActivity::class.java)
    }

    @Test
    fun mixedAutoAndCustomPhotosReplaceTheirOwnOriginals() {
        val wide = photo("wide.jpg", 300, 200)
        val tall = photo("tall.jpg", 120, 260)
        // Lengths before compressing, to show that both files shrank in place.
        val before = listOf(wide.length(), tall.length())
        val result = compressPhotos { options ->
            options.binding.customRadioButton.performClick()
            options.binding.qualityCheckBox.performClick()
            // the second photo gets its own quality; the first stays on auto (Luban)
            row(options, 1).findViewById<View>(R.id.radioCustom)!!.performClick()
            row(options, 1).findViewById<SeekBar>(R.id.seekBar)!!.progress = 30
        }
        result.findViewById<View>(R.id.replace)!!.performClick()
        until { result.isFinishing }

        // Neither photo changes dimensions: the auto one and the quality-only custom one keep
        // 300x200 and 120x260.
        assertEquals(300 to 200, size(wide))
        assertEquals(120 to 260, size(tall))
        assertTrue(wide.length() < before[0] && tall.length() < before[1])
        val rows = CompressResultRepository.loadFiles().filterNotNull()
        assertEquals(setOf(wide.path, tall.path), rows.map { it.originalFilePath }.toSet())
        // Each stored compressed size equals the original's new length, because replace wrote the
        // compressed data over it.
        rows.forEach { assertEquals(File(it.originalFilePath).length(), it.compressedFileSize) }
    }

    @Test
    fun aCustomSizeTypedWithoutKeepRatioIsTheSizeWritten() {
        val photo = photo("p.jpg", 400, 300)
        val result = compressPhotos { options ->
            options.binding.customRadioButton.performClick()
            options.binding.resolutionCheckBox.performClick()
            row(options, 0).findViewById<View>(R.id.radioCustom)!!.performClick()
            // keep-ratio stays unchecked, so each size is typed on its own
            row(options, 0).findViewById<EditText>(R.id.editWidth)!!.setText("100")
            row(options, 0).findViewById<EditText>(R.id.editHeight)!!.setText("75")
        }
        result.findViewById<View>(R.id.replace)!!.performClick()
        until { result.isFinishing }
        assertEquals(100 to 75, size(photo))
    }

    @Test
    fun photosWithAndWithoutADotInTheNameAreAllCompressed() {
        val a = photo("a.jpg", 200, 150)
        // A name with no dot, so there is no extension to split off.
        val b = photo("snap", 160, 120)
        val result = compressPhotos { }
        result.findViewById<View>(R.id.copy)!!.performClick()
        until { result.isFinishing }
        assertEquals(setOf(a.path, b.path), CompressResultRepository.loadFiles().map { it!!.originalFilePath }.toSet())
    }

    @Test
    fun aCopyWhoseNameIsTakenLeavesThatFileAndSavesNoRow() {
        photo("a.jpg", 200, 150)
        val result = compressPhotos { }
        val r = result.results.single()
        // Puts a file at the name the copy would take, beside the original.
        val taken = File(File(r.originalFilePath).parentFile, r.compressedFilename).apply { writeText("mine") }
        result.findViewById<View>(R.id.copy)!!.performClick()
        until { result.isFinishing }
        // The copy did not overwrite it and stored no row.
        assertEquals("mine", taken.readText())
        assertTrue(CompressResultRepository.loadFiles().isEmpty())
    }

    @Test
    fun aFailedCompressionStaysOnTheOptionsSoItCanBeTriedAgain() {
        File(Environment.getExternalStorageDirectory(), "DCIM/bad.jpg").apply { parentFile!!.mkdirs(); writeText("not a picture") }
            .let { MediaScreensTest.MediaTable.files += it }
        val options = photoOptions()
        options.findViewById<View>(R.id.nextBtn)!!.performClick()
        // About three seconds of looper time, long enough for a failure to show, with no wait for
        // the screen to finish.
        for (i in 0 until 60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
        assertFalse(options.isFinishing)
        // Collects every started activity until the queue is empty.
        val started = generateSequence { shadowOf(options).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(started.toString(), ShowCompressActivity::class.java.name in started)
    }

    @Test
    fun autoCompressCopiesBesideTheOriginalsAndTheHistoryListsNewestFirst() {
        val a = photo("a.jpg", 200, 150)
        val aSize = a.length()
        val result = compressPhotos { }
        result.findViewById<View>(R.id.copy)!!.performClick()
        until { result.isFinishing }

        // Copy leaves the original at its size.
        assertEquals(aSize, a.length())
        val copy = File(CompressResultRepository.loadFiles().single()!!.compressedFilePath)
        assertEquals(a.parentFile, copy.parentFile)
        // The copy holds at least one byte and fewer bytes than the original.
        assertTrue(copy.length() in 1 until aSize)

        // An older row with time 1000, so it sorts after the copy made in this test.
        CompressResultRepository.insert2(CompressResult(0, "/x/old.mp4", "old.mp4", 9, "/x/old_ck_copy.mp4", "old_ck_copy.mp4", 5, 1000L, 2))
        // the history opens from the compress screen's right-hand action
        SPUtils.getInstance().put("type_tab", "tab_photo_compress")
        val list = Robolectric.buildActivity(PhotoCompressActivity::class.java).setup().get()
        val entry = ArrayList<View>()
        // Finds the history action by its text.
        list.window.decorView.findViewsWithText(entry, list.getString(R.string.tab_compress_history), View.FIND_VIEWS_WITH_TEXT)
        entry.single().performClick()
        val history = next(list, CompressHistoryActivity::class.java)
        // Waits for both rows: the copy and the inserted one.
        until { (history.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as BaseQuickAdapter<*, *>).data.size == 2 }
        val shown = (history.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as BaseQuickAdapter<*, *>).data
        assertEquals(listOf(copy.name, "old_ck_copy.mp4"), shown.map { (it as CompressResult).compressedFilename })
    }

    @Test
    fun videoCompressWritesASmallerCopyBesideTheSourceAndStoresItsRow() {
        val source = File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4")
        source.parentFile!!.mkdirs()
        // Two seconds at 25 fps gives 50 frames; -crf 5 keeps quality high, so the source is large
        // enough for a smaller copy.
        ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25",
            "-t", "2", "-c:v", "libx264", "-crf", "5", source.path).start().waitFor()
        MediaScreensTest.MediaTable.files += source

        SPUtils.getInstance().put("type_tab", "tab_video_compress")
        val list = Robolectric.buildActivity(VideoCompressActivity::class.java).setup().get()
        until { !list.viewModel.selectMode && list.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount > 1 }
        // Taps the video at position 1, then the compress action of the dialog that opens.
        row(list, 1).findViewById<View>(R.id.photo)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.compress)!!.performClick()
        val detail = next(list, VideoCompressDetailActivity::class.java)
        // The low setting is chosen before compressing.
        detail.findViewById<View>(R.id.radioLow)!!.performClick()
        detail.findViewById<View>(R.id.compress)!!.performClick()
        until { detail.isFinishing }
        // the bar's total stays ffmpeg's frame count (50), so its percentage ends at 100
        val bar = ShadowDialog.getLatestDialog().findViewById<android.widget.ProgressBar>(t.sdk.api.R.id.progress_bar)!!
        assertEquals(50 to 50, bar.max to bar.progress)
        val shown = next(detail, VideoCompressResultActivity::class.java)

        // The copy is named after the source with _ck_copy before the extension, in the same
        // folder.
        val copy = File(source.parentFile, "clip_ck_copy.mp4")
        assertTrue(copy.length() in 1 until source.length())
        val row = CompressResultRepository.loadFiles().single()!!
        assertEquals(source.path to copy.path, row.originalFilePath to row.compressedFilePath)
        assertEquals(copy.path, shown.findViewById<TextView>(R.id.newPath)!!.text.toString())
    }
}
