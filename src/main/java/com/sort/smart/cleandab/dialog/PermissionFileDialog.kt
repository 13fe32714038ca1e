/*
 * File permission prompt that shows an HTML-formatted tip and runs one of two callbacks passed to
 * its constructor, each followed by dismissal.
 */
package com.sort.smart.cleandab.dialog

import android.content.Context
import android.text.Html
import android.view.View
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.lxj.xpopup.core.BasePopupView
import com.sort.smart.cleandab.databinding.DialogPermissionFileBinding

class PermissionFileDialog(
    context: Context,
    val listener: () -> Unit,
    val cancel: () -> Unit
) : BasePopupView(context) {

    private lateinit var binding: DialogPermissionFileBinding

    override fun onCreate() {
        super.onCreate()
        // Unlike the other dialogs here, the binding root is ll_main, so the layout must contain
        // that id.
        binding = DialogPermissionFileBinding.bind(rootView.findViewById<View>(R.id.ll_main)!!)

        // The tip string is parsed as HTML, so markup in the resource shows as styled text instead
        // of raw tags.
        binding.tipText.text = Html.fromHtml(context.getString(R.string.tip1))

        delayTouch(binding.grantText) {
            listener.invoke()
            dismiss()
        }
        delayTouch(binding.cancelText) {
            cancel.invoke()
            dismiss()
        }
    }

    override fun getInnerLayoutId(): Int {
        return R.layout.dialog_permission_file
    }
}
