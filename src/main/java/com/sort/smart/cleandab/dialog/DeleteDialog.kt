/*
 * Confirmation popup with cancel and delete buttons, each wired through delayTouch. Each button
 * dismisses the popup and then calls the matching OnDeleteListener method with this dialog.
 */
package com.sort.smart.cleandab.dialog

import android.content.Context
import android.view.View
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.lxj.xpopup.core.BasePopupView
import com.sort.smart.cleandab.databinding.DialogDeleteBinding

class DeleteDialog(context: Context, val listener: OnDeleteListener) : BasePopupView(context) {

    override fun getInnerLayoutId(): Int = R.layout.dialog_delete

    interface OnDeleteListener {
        fun onCancel(dialog: DeleteDialog)
        fun onDelete(dialog: DeleteDialog)
    }

    private lateinit var binding: DialogDeleteBinding

    override fun onCreate() {
        super.onCreate()
        binding = DialogDeleteBinding.bind(findViewById<View>(R.id.viewLay)!!)
        // dismiss runs before the callback, so the listener receives a dialog that is already
        // closing.
        delayTouch(binding.cancel) {
            dismiss()
            listener.onCancel(this)
        }
        delayTouch(binding.delete) {
            dismiss()
            listener.onDelete(this)
        }
    }
}
