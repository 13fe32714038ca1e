/*
 * Shows a guide popup whose only control, the grant button, just dismisses it, so nothing is
 * reported back to the caller.
 */
package com.sort.smart.cleandab.dialog

import android.content.Context
import android.view.View
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.lxj.xpopup.core.BasePopupView
import com.sort.smart.cleandab.databinding.DialogGuideAppBinding

class GuideDataFileDialog(context: Context) : BasePopupView(context) {
    private lateinit var binding: DialogGuideAppBinding

    override fun onCreate() {
        super.onCreate()
        // The binding comes from the viewLay view inside rootView, so the inner layout must
        // contain that id.
        binding = DialogGuideAppBinding.bind(rootView.findViewById<View>(R.id.viewLay)!!)
        val grant= binding.grant
        delayTouch(grant) {
            this@GuideDataFileDialog.dismiss()
        }
    }

    override fun getInnerLayoutId(): Int {
        return R.layout.dialog_guide_app
    }
}
