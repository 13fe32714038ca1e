/*
 * Adds a slider under the base dialog's checkboxes, with a range and label that depend on type,
 * and reports the chosen value with the checkbox states on confirm. createContentView inflates the
 * slider layout and binds binding2, setupViews configures it, the listener keeps progress in step,
 * and onConfirm hands both values to onScreenChange before dismissing.
 */
package com.sort.smart.cleandab.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import com.app.security.antivirus.gp.R
import com.sort.smart.cleandab.databinding.DialogChildScreenBinding

class ChildScreenDialog(
    context: Context,
    val type: String,
    val defaultNum: Int,
    checkStatus: MutableList<Boolean>,
    val onScreenChange: (progress: Int, checkList: List<Boolean>) -> Unit,
) : BaseScreenDialog(context, checkStatus) {
    /**
     * Starts at defaultNum and changes only through the slider listener, so confirming without
     * touching the slider reports defaultNum.
     */
    var progress = defaultNum
    private lateinit var binding2: DialogChildScreenBinding
    override fun setupViews() {
        binding2.seekBar.progress = defaultNum
        // Resets this shared flag each time the dialog sets up its views.
        FilterStateHolder.changed = false
        when (type) {
            "tab_similar_photo" -> {
                binding2.seekBar.max = 100
                binding2.defaultNum.text =
                    context.getString(R.string.filter_similar, "$defaultNum%")
            }

            "tab_big_file" -> {
                binding2.seekBar.max = 500
                // Sets the floor at defaultNum: with defaultNum 50, the slider spans 50 to 500 MB.
                binding2.seekBar.min = defaultNum
                binding2.defaultNum.text =
                    context.getString(R.string.filter_file, "${defaultNum}MB")
            }

            "tab_blurry_photo" -> {
                binding2.seekBar.max = 200
                binding2.defaultNum.text =
                    context.getString(R.string.filter_blurry, defaultNum.toString())
            }
        }
        binding2.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Runs for both user drags and programmatic changes, since fromUser is ignored; an
            // unknown type leaves the label untouched but still updates progress.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                when (type) {
                    "tab_similar_photo" -> {
                        binding2.defaultNum.text =
                            context.getString(R.string.filter_similar, "$progress%")
                    }

                    "tab_big_file" -> {
                        binding2.defaultNum.text =
                            context.getString(R.string.filter_file, "${progress}MB")
                    }

                    "tab_blurry_photo" -> {
                        binding2.defaultNum.text =
                            context.getString(R.string.filter_blurry, progress.toString())
                    }
                }
                this@ChildScreenDialog.progress = progress

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
    }

    override fun onConfirm(checkStatus: List<Boolean>) {
        onScreenChange(this.progress, checkStatus)
        dismiss()
    }

    override fun createContentView(): View {
        // Each call inflates a fresh layout and rebinds binding2, so binding2 refers to whichever
        // view was inflated last.
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_child_screen, null)
        binding2 = DialogChildScreenBinding.bind(root)
        return root
    }
}
