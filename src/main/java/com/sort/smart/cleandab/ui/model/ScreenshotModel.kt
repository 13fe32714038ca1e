/*
 * Queries the shared image store for JPEG or PNG images whose display name contains "screenshot"
 * and streams each one as FileData, newest added first. The getter builds a new cold flow on every
 * access, so each collection runs its own query. The query, the cursor walk and the file reads run
 * on Dispatchers.IO through flowOn. Any error is logged by catch, which then ends the flow
 * normally instead of rethrowing it.
 */
package com.sort.smart.cleandab.ui.model

import android.content.ContentUris
import android.provider.MediaStore
import logging.AppLogger
import kotlinx.coroutines.Dispatchers
import app.utils.AppHolder
import com.sort.smart.cleandab.bean.FileData
import java.io.File
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ScreenshotModel:ToolsModel() {

    val screenshots: Flow<FileData>
        get() = flow<FileData> {
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATA)

            val selection = MediaStore.Images.Media.DISPLAY_NAME + " LIKE ? and (" + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?)"
            // The three values fill the placeholders in order: first the LIKE pattern, then the
            // two allowed MIME types.
            val selectionArgs = arrayOf("%screenshot%", "image/jpeg", "image/png")
            val cursor = AppHolder.appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs,
                MediaStore.Images.Media.DATE_ADDED + " DESC")
            // With no cursor, the flow completes without emitting anything.
            if (cursor == null) return@flow

            try {
            // An empty result makes moveToFirst return false, so nothing is emitted, and the
            // finally block still closes the cursor.
            if (cursor.moveToFirst()){
                val idCol = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                val nameCol = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                val dateCol = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
                val urlCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA)

                do {
                    var id = cursor.getLong(idCol)
                    var name = cursor.getString(nameCol)
                    var date = Date(cursor.getLong(dateCol))
                    var url = cursor.getString(urlCol)
                    var file = File(url)
                    file.lastModified()
                    var contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                    // Size and modification time come from the file on disk, not from the store
                    // row. For a path that no longer exists, File returns 0 for both.
                    var size = file.length()

                    var lastModified = file.lastModified()
                    var mimeType = getMimeType(file)
                    emit(FileData(name,url,size,lastModified,mimeType))

                }while (cursor.moveToNext())
            }
            } finally {
                cursor.close()
            }
        }.catch { error ->
            AppLogger.error("error "+error)
        }.flowOn(Dispatchers.IO)
}
