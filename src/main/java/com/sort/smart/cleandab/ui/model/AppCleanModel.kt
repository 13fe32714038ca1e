/*
 * Holds the state of an app-cleaning scan: six category entries for display, one shared list of
 * found files and a cancel flag. Two recursive walkers, one over java.io.File trees and one over
 * DocumentFile trees, append each regular file to files as a CachingDocumentFile and pass it to
 * the caller's callback at once. Both walkers check cancelled before each entry, so setting it
 * stops further descent and additions.
 */
package com.sort.smart.cleandab.ui.model

import android.content.Context
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Environment
import androidx.documentfile.provider.DocumentFile
import app.utils.AppHolder as AppHelper
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.UriUtils
import com.sort.smart.cleandab.bean.AppBean
import com.sort.smart.cleandab.bean.CachingDocumentFile
import com.sort.smart.common.base.BaseViewModel
import java.io.File
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

class AppCleanModel : BaseViewModel()  {

    var showAll = false
    var scanning = false
    /**
     * No scan method resets this flag, so it stays set until the caller clears it before a new
     * scan.
     */
    var cancelled = false
    var totalSize = 0L

    val categories: MutableList<AppBean> = arrayListOf()
    /**
     * Both walkers append to this list in discovery order, and nothing here clears it, so repeated
     * scans add to earlier results.
     */
    val files: MutableList<CachingDocumentFile> = arrayListOf()
    var packageInfo: PackageInfo? = null

    // Emits 1 to 5, one value per second.
    fun progressFlow() = flow {
        var progress = 0
        // Progress is raised before the delay and emit, so the last value is 5, and the first
        // arrives after about one second.
        while (progress <= 4) {
            progress++
            delay(1000)
            emit(progress)
        }
    }

    fun initCategories() {
        // The third argument runs from 0 to 5, matching each entry's position in categories.
        val temporaryFiles = AppBean(R.mipmap.app_cache, AppHelper.instance.getString(R.string.temporary), 0)
        val photo = AppBean(R.mipmap.app_image, AppHelper.instance.getString(R.string.photo), 1)
        val video = AppBean(R.mipmap.app_video, AppHelper.instance.getString(R.string.video), 2)
        val audio = AppBean(R.mipmap.app_music, AppHelper.instance.getString(R.string.audio), 3)
        val voice = AppBean(R.mipmap.app_voice, AppHelper.instance.getString(R.string.voice), 4)
        val file = AppBean(R.mipmap.app_file, AppHelper.instance.getString(R.string.file), 5)

        // Calling initCategories twice adds all six entries again, since the list is not cleared
        // first.
        categories.add(temporaryFiles)
        categories.add(photo)
        categories.add(video)
        categories.add(audio)
        categories.add(voice)
        categories.add(file)
    }

    /**
     * Only the first child of Android/data whose name equals packageName is scanned, then the
     * method returns. The match is by equality, not substring.
     */
    fun scanPackageData(context: Context, packageName: String, callback: (CachingDocumentFile) -> Unit) {
        val uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata")
        // The non-null assertion throws NullPointerException if fromTreeUri returns null.
        val root = DocumentFile.fromTreeUri(context, uri)!!
        root.listFiles().forEach {
            if (it.name == packageName) {
                scanDocumentDir(it, callback)
                // Inside the inline forEach, this return leaves scanPackageData itself, not just
                // the lambda.
                return
            }
        }
    }

    fun scanWhatsappMedia(callback: (CachingDocumentFile) -> Unit) {
        val path = "${Environment.getExternalStorageDirectory()}/Android/media/com.whatsapp"
        scanFileDir(File(path), callback)
    }

    fun scanFileDir(directory: File, callback: (CachingDocumentFile) -> Unit) {
        if (!directory.isDirectory) return
        // A null listing, as when the directory cannot be read, is skipped and yields nothing.
        directory.listFiles()?.forEach {
            if (it.isDirectory) {
                // Cancelling mid-listing does not end the loop; each remaining entry is still
                // visited but skipped.
                if (!cancelled) {
                    scanFileDir(it, callback)
                }
            } else if (it.isFile) {
                if (!cancelled) {
                    val uri = UriUtils.file2Uri(it)
                    val name = it.name ?: UUID.randomUUID().toString()
                    val lastModified = it.lastModified()
                    val size = it.length()
                    // The final flag is false for File-based entries and true for the DocumentFile
                    // ones in scanDocumentDir.
                    val child = CachingDocumentFile(uri, name, lastModified, size, false)
                    files.add(child)
                    callback.invoke(child)
                }
            }
        }
    }

    fun scanDocumentDir(directory: DocumentFile, callback: (CachingDocumentFile) -> Unit) {
        if (!directory.isDirectory) return
        directory.listFiles().forEach {
            if (it.isDirectory) {
                if (!cancelled) {
                    scanDocumentDir(it, callback)
                }
            } else if (it.isFile) {
                if (!cancelled) {
                    val uri = it.uri
                    // DocumentFile can report a null name, so a random UUID is used, giving each
                    // unnamed file a distinct name.
                    val name = it.name ?: UUID.randomUUID().toString()
                    val lastModified = it.lastModified()
                    val size = it.length()
                    val child = CachingDocumentFile(uri, name, lastModified, size, true)
                    files.add(child)
                    callback.invoke(child)
                }
            }
        }
    }
}
