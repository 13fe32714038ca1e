/*
 * Adapts two plain callbacks to DeleteDialog's listener interface, forwarding cancel and delete
 * events.
 */
package com.sort.smart.cleandab.ui

import com.sort.smart.cleandab.dialog.DeleteDialog

class DeleteListener(
    private val onCancelAction: () -> Unit,
    private val onDeleteAction: () -> Unit
) : DeleteDialog.OnDeleteListener {
    /**
     * The dialog argument is not passed on to either callback.
     */
    override fun onCancel(dialog: DeleteDialog) {
        onCancelAction()
    }

    override fun onDelete(dialog: DeleteDialog) {
        onDeleteAction()
    }
}
