package com.sort.smart.cleandab.ui

import android.animation.Animator
import com.blankj.utilcode.util.ConvertUtils
import com.sort.smart.cleandab.ui.model.AppCleanModel

/**
 * Opens the clean finish screen with the size of the checked files once the animation ends
 */
class CleanAnimatorListener(private val activity: AppDetailActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        var totalSize = 0L
        try {
            // Calculate total size from selected files
            val checkedFiles = (activity.viewModel as AppCleanModel).files.filter { it.checked }
            // Starts again from zero, so only the checked files are counted.
            totalSize = 0L
            for (file in checkedFiles) {
                totalSize += file.size
            }
        } catch (e: Exception) {
            // Ignored; the size counted so far is shown
        }

        // A negative total, for example after a sum that overflowed, is shown as 0B.
        val memorySize = if (totalSize < 0) {
            "0B"
        } else {
            // One decimal place, for example 1536 bytes gives 1.5KB.
            ConvertUtils.byte2FitMemorySize(totalSize, 1)
        }

        // Navigate to clean finish screen
        activity.startActivityAnimated(
            CleanFinishActivity.createIntent(
                activity, memorySize
            )
        )
        // Closes this screen so that back does not return to the cleaned list.
        activity.finish()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
