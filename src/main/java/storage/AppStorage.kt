package storage

import app.media.VideoCompressor
import java.io.File

object AppStorage {
    /** Where compressed photos are written: the app's cache folder media_compress. */
    fun compressDir(): File = VideoCompressor.cacheDir
}
