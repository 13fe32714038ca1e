/*
 * Draws grayscale bitmaps pixel by pixel, saves them as lossless PNGs in the app cache folder and
 * wraps them in FileData. It then checks ImageComparer's duplicate test and its low-deviation blur
 * test on them. NATIVE graphics mode gives the bitmaps real pixels, so encoding and decoding work
 * on actual image data.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.sort.smart.cleandab.bean.FileData
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The rules of the similar and blurry photo tabs, on images the test draws. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageComparerTest {
    /**
     * color is called for every (x, y) of a size × size bitmap; the FileData carries the saved
     * file's name, path, byte length and modification time.
     */
    private fun image(name: String, size: Int = 64, color: (Int, Int) -> Int): FileData {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        for (x in 0 until size) for (y in 0 until size) bitmap.setPixel(x, y, color(x, y))
        val file = File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return FileData(name, file.path, file.length(), file.lastModified(), "image/png")
    }

    private fun gray(v: Int) = Color.rgb(v, v, v)

    @Test
    fun nearIdenticalImagesAreDuplicatesAndDifferentOnesAreNot() {
        // Left half light (220), right half dark (40).
        val leftLight = image("a.png") { x, _ -> gray(if (x < 32) 220 else 40) }
        // the same picture a little darker, with a few stray pixels
        val sameDarker = image("b.png") { x, y -> gray(if (x < 32) 190 else if ((x + y) % 17 == 0) 90 else 20) }
        // The same two grays split top and bottom instead: the same share of light and dark
        // pixels, so only the layout tells it apart from leftLight.
        val topLight = image("c.png") { _, y -> gray(if (y < 32) 220 else 40) }

        assertTrue(ImageComparer.isDuplicate(leftLight, sameDarker))
        assertFalse(ImageComparer.isDuplicate(leftLight, topLight))
    }

    @Test
    fun blurDecisionSeparatesSharpFromBlurred() {
        // A checkerboard of 4 × 4 squares in near-white 250 and near-black 5, with strong edges
        // everywhere.
        val sharp = image("sharp.png", 128) { x, y -> gray(if ((x / 4 + y / 4) % 2 == 0) 250 else 5) }
        // a soft ramp with no edges
        val blurred = image("blurred.png", 128) { x, y -> gray(60 + (x + y) / 2) }

        assertFalse(ImageComparer.isLowDeviation(sharp.path, 50))
        // At threshold 50 the ramp counts as low deviation and the checkerboard does not; the ramp
        // only spans 60 to 187, since (127 + 127) / 2 = 127.
        assertTrue(ImageComparer.isLowDeviation(blurred.path, 50))
    }
}
