/*
 * Applies the chosen folder path, then starts the model's WhatsApp media scan with a
 * FileSelectedHandler as its callback.
 */
package com.sort.smart.cleandab.ui

import com.sort.smart.cleandab.ui.model.AppCleanModel

suspend fun ModelObserverCoroutine(activity: AppDetailActivity, s: String) {
    activity.applyFolderPath(s)
    (activity.viewModel as AppCleanModel).scanWhatsappMedia(FileSelectedHandler(activity))
}
