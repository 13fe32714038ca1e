/*
 * Writes the file's absolute path into the activity's tvScan text view.
 */
package com.sort.smart.cleandab.ui

import com.sort.smart.cleandab.bean.CachingDocumentFile

suspend fun FilePathTextCoroutine(activity: AppDetailActivity, file: CachingDocumentFile) {
    activity.binding.tvScan.text = file.file.absolutePath
}
