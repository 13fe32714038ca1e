package app.media

import android.os.Looper
import com.arthenica.mobileffmpeg.ExecuteCallback
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The video compressor under the video screens: frame total, then a smaller copy with frame progress. */
@RunWith(RobolectricTestRunner::class)
class VideoCompressorTest {
    @Test
    fun countsFramesAndWritesASmallerCopyAtTheChosenQuality() {
        val source = File(VideoCompressor.cacheDir, "clip.mp4")
        // a 2 s, 25 fps test clip at high quality, made by the ffmpeg program
        ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25",
            "-t", "2", "-c:v", "libx264", "-crf", "5", source.path).start().waitFor()

        assertEquals(50, VideoCompressor.getFrameCount(source.path))

        val target = File(source.parentFile, "clip_ck_copy.mp4")
        val frames = mutableListOf<Int>()
        var returnCode: Int? = null
        VideoCompressor.compressVideo(source.path, target.path, 33, { frames += it }, ExecuteCallback { _, rc -> returnCode = rc })
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (returnCode != null) break
            Thread.sleep(50)
        }
        assertEquals(0, returnCode)
        assertTrue(target.length() in 1 until source.length())
        assertEquals(50, frames.last())
    }
}
