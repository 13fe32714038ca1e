/*
 * Wraps mobile-ffmpeg and MediaMetadataRetriever for video work. compressVideo re-encodes a file
 * asynchronously and reports progress as frame numbers, getFrameCount runs a blocking FFmpeg pass
 * to count frames, and getVideoSize reads dimensions from metadata. CacheDirFactory builds a
 * media_compress folder under the app cache, which cacheDir exposes.
 */
package app.media

import android.media.MediaMetadataRetriever
import android.net.Uri
import app.common.createLazy
import app.log.AppLogger
import app.common.VideoSize
import app.utils.AppHolder
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.ExecuteCallback
import com.arthenica.mobileffmpeg.FFmpeg
import com.arthenica.mobileffmpeg.Statistics
import java.io.File

object VideoCompressor {
    /**
     * Document and tree forms of the Android/data folder on primary external storage;
     * androidDataPermissionUri returns the tree string.
     */
    val androidDataUri: Uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:Android%2Fdata")
    val androidDataTreeUri = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"
    val cacheDirLazy = createLazy(CacheDirFactory)
    
    /**
     * Passes the current frame number on as is, not a percentage.
     */
    private fun reportStatistics(progressCallback: (Int) -> Unit, statistics: Statistics) {
        progressCallback.invoke(statistics.videoFrameNumber)
    }

    fun compressVideo(sourcePath: String, targetPath: String, quality: Int, progressCallback: (Int) -> Unit, callback: ExecuteCallback): Boolean {
        AppLogger.log("quality $quality")
        // libx264 at a CRF equal to quality, where lower values keep more detail, so 23 becomes
        // "-crf", "23"; audio is copied unchanged and -y overwrites any existing target.
        val command = arrayOf("-i", sourcePath, "-c:v", "libx264", "-crf", quality.toString(), "-preset", "slow", "-c:a", "copy", "-y", targetPath)

        try {
            // Config holds one statistics callback, so this call replaces any earlier registration
            // and has to come before execution starts.
            Config.enableStatisticsCallback { statistics -> reportStatistics(progressCallback, statistics) }
            FFmpeg.executeAsync(command, callback)
            // True only means the job was started; the result arrives later through callback.
            return true
        } catch (e: Exception) {
            AppLogger.log("ffmpeg error $e")
            // Failures go through the same callback, with execution id 0 and return code -1, so
            // callers handle both outcomes in one place.
            callback.apply(0, -1)
            return false
        }
    }

    fun getVideoSize(videoPath: String): VideoSize? {
        val metadataRetriever = MediaMetadataRetriever()

        var width: Int? = null
        var height: Int? = null
        try {
            metadataRetriever.setDataSource(videoPath)

            width = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull()
            height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull()
        } finally {
            // Released even when setDataSource throws; that exception is not caught and reaches
            // the caller.
            metadataRetriever.release()
        }

        if (width != null && height != null) {
            return VideoSize(width, height)
        }

        return null
    }

    fun getFrameCount(path: String): Int {
        // Copies the first video stream to the null muxer and reads the frame count from the log
        val cmd = arrayOf("-i", path, "-map", "0:v:0", "-c", "copy", "-f", "null", "-")

        try {
            if (FFmpeg.execute(cmd) == Config.RETURN_CODE_SUCCESS) {
                val output = Config.getLastCommandOutput()
                val regex = Regex("frame=\\s*([0-9]+)")
                // ffmpeg prints a running count as it goes: the last one is the total
                val matchResult = regex.findAll(output).lastOrNull()
                return matchResult?.groupValues?.get(1)?.toInt() ?: -1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // -1 covers a failed run, output without any frame= line, and any exception, including a
        // count too large for Int.
        return -1
    }

    private object CacheDirFactory : () -> File {
        override fun invoke(): File {
            val dir = File(AppHolder.appContext.cacheDir.absolutePath + "/media_compress")

            if(!dir.exists()) {
                dir.mkdirs()
            }

            return dir
        }
    }

    val cacheDir get() = cacheDirLazy.value

    val androidDataPermissionUri get() = androidDataTreeUri
}
