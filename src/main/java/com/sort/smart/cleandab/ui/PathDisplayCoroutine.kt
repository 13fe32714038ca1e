/*
 * Sets the activity's tvScan text to the file's absolute path, as FilePathTextCoroutine does.
 */
package com.sort.smart.cleandab.ui

import com.sort.smart.cleandab.bean.CachingDocumentFile

suspend fun PathDisplayCoroutine(activity: AppDetailActivity, file: CachingDocumentFile) {
    activity.binding.tvScan.text = file.file.absolutePath
}
