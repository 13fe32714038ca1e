package app.media

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import java.io.File
import java.util.Locale

/**
 * Opens files in an outside viewer and shows a file's picture in a popup.
 */
object PopupHelper {
    /** ACTION_VIEW on the file's content Uri (utilcodex's FileProvider), typed by its extension. */
    fun openFile(context: Context, file: File) {
        val uri = UriUtils.file2Uri(file) ?: return
        val ext = file.extension.lowercase(Locale.ROOT)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
        view(context, Intent(Intent.ACTION_VIEW).setDataAndType(uri, type))
    }

    fun openUri(context: Context, uri: Uri) {
        view(context, Intent(Intent.ACTION_VIEW).setDataAndType(uri, context.contentResolver.getType(uri) ?: "*/*"))
    }

    /** The store page of the package. */
    fun openStoreListing(context: Context, packageName: String) {
        view(context, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }

    /** A popup with the picture (or a video's frame) of the file; a tap closes it. */
    fun showMediaPreview(context: Context, file: File) {
        val dialog = Dialog(context)
        val image = ImageView(context)
        image.adjustViewBounds = true
        image.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(image, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        Glide.with(context).load(file).into(image)
        dialog.show()
    }

    private fun view(context: Context, intent: Intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
