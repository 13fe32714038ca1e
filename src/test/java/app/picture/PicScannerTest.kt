/*
 * Checks PicScanner's two picture sources. findImagesOnDisk walks the emulated storage, and
 * queryMediaStoreImages reads rows from a provider the test registers under the media authority.
 * MediaTable's rows live in a companion list shared by all instances and are filled before the
 * provider is set up. JunkCleaner.appContext is set before the query runs.
 */
package app.picture

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore.Images.Media
import androidx.test.core.app.ApplicationProvider
import app.install.JunkCleaner
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The picture scans of the similar-photo engine: the storage walk and the MediaStore query. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PicScannerTest {
    /** MediaStore's image table as the test fills it: bucket name and path per row. */
    class MediaTable : ContentProvider() {
        /**
         * Ignores the projection, selection and order, and returns every row in the
         * PicScanner.MEDIA_PROJECTION columns. Each row carries the file name, the path, id i + 1
         * and the bucket name; the other columns are fixed values.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(PicScanner.MEDIA_PROJECTION).apply {
                rows.forEachIndexed { i, (bucket, path) ->
                    addRow(arrayOf<Any?>(File(path).name, path, i + 1L, 7L, bucket, 100L, "image/jpeg", "$i", "$i", null, 8, 8))
                }
            }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        /**
         * Shared by every provider instance and never cleared, so the rows stay for the life of
         * the class.
         */
        companion object { val rows = mutableListOf<Pair<String, String>>() }
    }

    /**
     * Writes a real 8 × 8 JPEG under the storage root, making parent folders, and returns its full
     * path.
     */
    private fun jpeg(path: String): String {
        val file = File(Environment.getExternalStorageDirectory(), path)
        file.parentFile!!.mkdirs()
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.path
    }

    @Test
    fun diskWalkAndMediaStoreQueryKeepOnlyVisibleCameraPictures() {
        val top = jpeg("top.jpg")
        val camera = jpeg("DCIM/Camera/a.jpg")
        // A picture in a folder whose name starts with a dot, expected to be left out.
        jpeg("DCIM/.thumbnails/t.jpg")
        // A picture one folder below Camera, expected to be left out.
        jpeg("DCIM/Camera/2024/deep.jpg")
        // A .jpg name holding text rather than image data, expected to be left out.
        File(Environment.getExternalStorageDirectory(), "DCIM/notes.jpg").writeText("not a picture")
        assertEquals(setOf(top, camera), PicScanner.findImagesOnDisk().map { (it as PicInfo).path }.toSet())

        val chat = jpeg("WhatsApp/b.jpg")
        // Three rows: the camera file, a file that exists in another bucket, and a DCIM row whose
        // file does not exist; only the camera file is expected back.
        MediaTable.rows += listOf("Camera" to camera, "WhatsApp" to chat, "DCIM" to "/sdcard/DCIM/gone.jpg")
        Robolectric.setupContentProvider(MediaTable::class.java, "media")
        JunkCleaner.appContext = ApplicationProvider.getApplicationContext()
        assertEquals(listOf(camera), PicScanner.queryMediaStoreImages().map { (it as PicInfo).path })
    }
}
