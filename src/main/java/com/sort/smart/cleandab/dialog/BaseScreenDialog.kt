/*
 * Provides a popup with four filter checkboxes, confirm and close buttons, and a slot that holds a
 * subclass's own content view. The checkboxes mirror the caller's checkStatus list, which the
 * dialog changes in place. onCreate fills the slot, syncs and wires the boxes, and calls
 * setupViews last.
 */
package com.sort.smart.cleandab.dialog

import android.content.Context
import android.view.View
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BasePopupView
import com.sort.smart.cleandab.databinding.DialogBaseScreenBinding
import app.view.delay.delayTouch

abstract class BaseScreenDialog(
    context: Context,
    val checkStatus: MutableList<Boolean>,
) : BasePopupView(context) {

    protected lateinit var binding: DialogBaseScreenBinding

    abstract fun setupViews()
    abstract fun onConfirm(checkStatus: List<Boolean>)

    abstract fun createContentView(): View?

    override fun getInnerLayoutId(): Int {
        return R.layout.dialog_base_screen
    }

    override fun onCreate() {
        this.binding = DialogBaseScreenBinding.bind(rootView.findViewById<View>(R.id.viewLay)!!)
        createContentView()?.let {
            binding.layChild.removeAllViews()
            binding.layChild.addView(createContentView())
        }
        try {
            // Entries past index 3 are ignored, so a longer list only restores the first four
            // boxes.
            checkStatus.forEachIndexed { index, isCheck ->
                when (index) {
                    0 -> binding.checkSix.isChecked = isCheck
                    1 -> binding.checkTwelve.isChecked = isCheck
                    2 -> binding.checkThree.isChecked = isCheck
                    3 -> binding.checkThreeMore.isChecked = isCheck
                }
            }
        } catch (_: Exception) {
        }
        binding.checkSix.setOnCheckedChangeListener { _, isChecked ->
            checkStatus[0] = isChecked
        }
        binding.checkTwelve.setOnCheckedChangeListener { _, isChecked ->
            checkStatus[1] = isChecked
        }
        binding.checkThree.setOnCheckedChangeListener { _, isChecked ->
            checkStatus[2] = isChecked
        }
        binding.checkThreeMore.setOnCheckedChangeListener { _, isChecked ->
            checkStatus[3] = isChecked
        }

        delayTouch(binding.okBtn) {
            // At least one filter option must stay selected
            if (checkStatus.none { it }) {
                ToastUtils.showShort(R.string.filter_tip)
                return@delayTouch
            }
            onConfirm(checkStatus)
        }
        delayTouch(binding.close) {
            dismiss()
        }
        // Runs after the content view is attached, so subclasses can use the views they created.
        setupViews()
    }
}
