/*
 * Popup that shows spanned tip text, a checkbox and grant and cancel buttons, then reports the
 * user's choice through the two callbacks. The binding is created in onCreate, so it must not be
 * read before then.
 */
package com.sort.smart.cleandab.dialog

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import com.app.security.antivirus.gp.R
import com.lxj.xpopup.core.BasePopupView
import com.sort.smart.cleandab.databinding.DialogAntivirusAlertBinding
import app.view.delay.delayTouch

class AntivirusAlertDialog(
    context: Context,
    private var content: SpannableString,
    val listener: () -> Unit,
    val cancel: () -> Unit,
) : BasePopupView(context) {
    override fun getInnerLayoutId(): Int {
        return R.layout.dialog_antivirus_alert
    }

    lateinit var binding: DialogAntivirusAlertBinding


    override fun onCreate() {
        super.onCreate()
        binding = DialogAntivirusAlertBinding.bind(rootView.findViewById<View>(R.id.ll_main)!!)
        binding.tvTip.text = content
        // Without LinkMovementMethod, clickable spans in content would not respond to taps.
        binding.tvTip.movementMethod = LinkMovementMethod.getInstance()
        // Grant runs listener and closes the popup only when the box is checked. Otherwise it
        // makes textView16 visible and keeps the popup open.
        delayTouch(binding.tvGrant) {
            if (binding.checkBox.isChecked) {
                listener()
                dismiss()
            } else {
                binding.textView16.visibility = View.VISIBLE
            }
        }
        delayTouch(binding.tvCancel) {
            cancel()
            dismiss()
        }

    }
}
