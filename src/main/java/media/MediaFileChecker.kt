package media

import app.media.FormatRegistry
import app.media.ImageComparer

/** File kinds by extension, for the big-file list's icons. */
object MediaFileChecker {
    fun isImage(path: String) = ImageComparer.isImageFile(path) || FormatRegistry.isImageFile(path)

    fun isVideo(path: String) = ImageComparer.isVideoFile(path)

    fun isMovie(path: String) = FormatRegistry.isVideoFile(path)
}
