package app.media

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** File kinds by extension, as the app-cache lists sort full paths (dotted package folders included). */
class FormatRegistryTest {
    @Test
    fun kindComesFromTheTextAfterTheLastDot() {
        val dir = "/storage/emulated/0/Android/data/com.video.app/files"
        assertTrue(FormatRegistry.isImageFile("$dir/shot.JPG"))
        assertTrue(FormatRegistry.isVideoFile("$dir/clip.v2.mp4"))
        assertTrue(FormatRegistry.isAudioFile("$dir/ring.mid"))
        assertTrue(FormatRegistry.isDocumentFile("$dir/report.pdf"))
        assertFalse(FormatRegistry.isImageFile("$dir/noextension"))
        assertEquals(null, FormatRegistry.findFormat("/sdcard/readme"))
    }
}
