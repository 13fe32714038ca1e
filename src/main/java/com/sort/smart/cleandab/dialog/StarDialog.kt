/*
 * Rating popup that reacts once the user picks stars and uses SPUtils to record that the prompt
 * was answered or dismissed.
 */
package com.sort.smart.cleandab.dialog

import android.content.Context
import app.media.PopupHelper
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BasePopupView
import com.sort.smart.common.view.star.StarBar

class StarDialog(context: Context) : BasePopupView(context) {

    private var starBar: StarBar? = null

    override fun onCreate() {
        super.onCreate()
        starBar = this.findViewById(R.id.starBar)
        // Only ratings above 4 open the store listing, so 5 goes to the store while 4 or lower
        // shows a thank-you toast; either way code_rate_us is stored and the dialog closes.
        starBar?.onRatingListener = { ratingBar, rating ->
            if (rating > 4) {
                // top rating: send the user to the store page of this app
                PopupHelper.openStoreListing(context, context.packageName)
            } else {
                ToastUtils.showShort(R.string.thank_you)
            }
            SPUtils.getInstance().put("code_rate_us", true)
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // This also runs after the rating handler's dismiss, so the flag is set whether or not a
        // rating was given.
        SPUtils.getInstance().put("code_rate_us_dismiss", true)
    }

    override fun getInnerLayoutId(): Int {
        return R.layout.dialog_star
    }
}
