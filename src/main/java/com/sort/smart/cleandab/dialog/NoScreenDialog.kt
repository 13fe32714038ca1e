/*
 * Screen dialog variant with no custom content view; setting it up turns off the shared filter
 * flag, and confirming passes the check states to the listener before dismissing.
 */
package com.sort.smart.cleandab.dialog

import android.content.Context
import android.view.View

class NoScreenDialog(
    context: Context,
     checkStatus:  MutableList<Boolean>,
    val listener:OnActionListener
) : BaseScreenDialog(context, checkStatus) {
    override fun createContentView(): View? =null

    override fun setupViews() {
         FilterStateHolder.filterEnabled=false
    }

    override fun onConfirm(checkStatus: List<Boolean>) {
         listener.onAction(checkStatus)
         dismiss()
    }

    interface OnActionListener{
        fun onAction(checkStatus:List<Boolean>)
    }
}
