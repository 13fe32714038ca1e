/*
 * Shows a progress bar that a CountDownTimer fills from 0 to 100 over five seconds, ticking every
 * 100 ms. When the timer finishes and markResultReady has been called, in either order, the
 * progress layout is swapped for an animation view. The animation's end dismisses the popup, so
 * dismissal waits for both conditions. The timerFinished and resultReady flags let each side check
 * whether the other has already happened.
 */
package com.sort.smart.cleandab.dialog

import android.view.View
import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.lifecycleScope
import com.app.security.antivirus.gp.R
import com.lxj.xpopup.core.BasePopupView
import com.sort.smart.cleandab.databinding.DialogCompressBinding
import app.utils.UiDateUtils
import kotlinx.coroutines.launch

class CompressDialog(context: Context) : BasePopupView(context) {

    override fun getInnerLayoutId(): Int = R.layout.dialog_compress

    private val durationMillis = 5000L
    private val maxProgress = 100

    private lateinit var binding: DialogCompressBinding
    private var countDownTimer: CountDownTimer? = null
    private var timerFinished = false
    private var resultReady = false

    override fun onCreate() {
        super.onCreate()
        binding = DialogCompressBinding.bind(findViewById<View>(R.id.viewLay)!!)
        binding.progress.setProgress(0)

        countDownTimer = object : CountDownTimer(durationMillis, 100L) {
            override fun onTick(millisUntilFinished: Long) {
                // Multiplying before dividing keeps the Long arithmetic from truncating to zero;
                // for example, 3800 ms left gives (5000 - 3800) * 100 / 5000 = 24.
                val progress = ((durationMillis - millisUntilFinished) * maxProgress / durationMillis).toInt()
                binding.progress.setProgress(progress)
            }

            override fun onFinish() {
                // Ticks always report some remaining time, so the bar would stop short of 100
                // without this explicit set.
                binding.progress.setProgress(maxProgress)
                timerFinished = true
                // 如果结果也已就绪，直接播动画
                if (timerFinished && resultReady) {
                    playCompleteAnimation()
                }
            }
        }

        lifecycleScope.launch {
            countDownTimer?.start()
        }

        binding.animView.addAnimatorListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}
            // This listener is the only place the popup dismisses itself.
            override fun onAnimationEnd(animation: android.animation.Animator) {
                dismiss()
            }
            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
        })
    }

    // The finish animation plays once both the timer has run out and the result is ready.
    fun markResultReady() {
        resultReady = true
        // If the timer is still running, onFinish plays the animation instead.
        if (timerFinished) {
            playCompleteAnimation()
        }
    }

    private fun playCompleteAnimation() {
        // Hiding the progress layout first means only the animation view is visible while it
        // plays.
        UiDateUtils.hide(binding.progressLay)
        UiDateUtils.show(binding.animView)
        binding.animView.playAnimation()
    }

    override fun onDismiss() {
        super.onDismiss()
        try {
            // Cancelling stops further ticks from updating the binding after the popup has been
            // dismissed.
            countDownTimer?.cancel()
            countDownTimer = null
        } catch (e: Exception) {
        }
    }
}
