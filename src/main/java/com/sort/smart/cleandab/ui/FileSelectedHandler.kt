/*
 * Reacts to each file passed to it by launching a coroutine that shows that file's path on the
 * activity's screen.
 */
package com.sort.smart.cleandab.ui

import androidx.lifecycle.lifecycleScope
import com.sort.smart.cleandab.bean.CachingDocumentFile
import kotlinx.coroutines.launch

class FileSelectedHandler(private val activity: AppDetailActivity) : (CachingDocumentFile) -> Unit {
    override fun invoke(file: CachingDocumentFile) {
        handleFile(file)
    }

    private fun handleFile(file: CachingDocumentFile) {
        // lifecycleScope runs on the main thread, which the text view update needs, and is
        // cancelled when the activity is destroyed.
        activity.lifecycleScope.launch {
            FilePathTextCoroutine(activity, file)
        }
    }
}
