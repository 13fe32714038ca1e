/*
 * Passes a cached document file and its URI to the activity's handleDocument.
 */
package com.sort.smart.cleandab.ui

import com.sort.smart.cleandab.bean.CachingDocumentFile

suspend fun FileActionCoroutine(activity: AppDetailActivity, file: CachingDocumentFile) {
    activity.handleDocument(file.uri, file)
}
