/*
 * Permission prompt whose grant and cancel buttons each run a callback set by the caller and then
 * dismiss the popup.
 */
package com.sort.smart.cleandab.dialog

import android.content.Context
import android.view.View
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.lxj.xpopup.core.BasePopupView
import com.sort.smart.cleandab.databinding.DialogCheckPermissionBinding

class PermissionDialog(context: Context) : BasePopupView(context) {
    private lateinit var binding: DialogCheckPermissionBinding

    /**
     * Both lambdas are lateinit and must be assigned before either button is tapped, or invoking
     * them throws UninitializedPropertyAccessException.
     */
    lateinit var listener: () -> Unit

    lateinit var cancel:() -> Unit

    override fun onCreate() {
        super.onCreate()

        binding = DialogCheckPermissionBinding.bind(rootView.findViewById<View>(R.id.viewLay)!!)

        delayTouch(binding.grant) {
            listener.invoke()
            dismiss()
        }
        delayTouch(binding.cancel){
            cancel.invoke()
            dismiss()
        }
    }

    override fun getInnerLayoutId(): Int {
        return R.layout.dialog_check_permission
    }
}
