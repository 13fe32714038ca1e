/*
 * Runs the activity's delete step, then its onFilesDeleted callback, in that order.
 */
package com.sort.smart.cleandab.ui

class DeleteAction(private val activity: AppDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.delete()
        activity.onFilesDeleted()
    }
}
