/*
 * Shows the items taken from a shared list and lets the user choose automatic or custom
 * compression, then asks the view model to compress them when the next button is tapped. The radio
 * buttons switch custom mode, which enables the quality and resolution checkboxes. Those
 * checkboxes write flags into the view model and turn on per-item controls in the adapter. The
 * compress call takes three callbacks: one shows the popup, one builds a result for each
 * compressed file by pairing it by index with the input list, and one handles errors. When the
 * popup is dismissed and no failure was flagged, the collected results go to ShowCompressActivity
 * and this screen finishes.
 */
package com.sort.smart.cleandab.ui

import android.content.Intent
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.NativeAdManager
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.sort.smart.cleandab.adapter.CompressAdapter
import com.sort.smart.cleandab.bean.CompressList
import com.sort.smart.cleandab.bean.CompressResult
import com.sort.smart.cleandab.databinding.ActivityCompressDetailBinding
import com.sort.smart.cleandab.dialog.CompressDialog
import com.sort.smart.cleandab.i.OnCompressItemListener
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.cleandab.ui.model.CompressModel
import logging.AppLogger
import com.lxj.xpopup.XPopup
import popup.callback.PopupCallbackAdapter
import app.utils.setVisible

class CompressDetailActivity : TopActivity<CompressModel, ActivityCompressDetailBinding>() {

    /**
     * Replaced in setupList by the shared list. Its order must match the list of compressed files,
     * because the success callback pairs the two by index.
     */
    private var compressList = arrayListOf<CompressList>()
    /**
     * Changed only by applyCustomMode and passed to compress on each tap of the next button.
     */
    private var customMode: Boolean = false
    /**
     * Cleared on each tap of the next button and filled by the success callback. It is read when
     * the popup is dismissed.
     */
    private var results = arrayListOf<CompressResult>()
    /**
     * Lets the dismissal handler tell an error dismissal from a normal one, so an error keeps the
     * user on this screen.
     */
    private var compressFailed = false

    private val adapter by lazy {
        CompressAdapter(object : OnCompressItemListener {
            override fun setEditFocusListener(b: Boolean) {

            }
        })
    }

    /**
     * A single lazy instance, used as the popup content on every run. It is told when results are
     * ready and dismissed on error.
     */
    private val compressDialog by lazy {
        CompressDialog(this)
    }

    override fun getChildLayoutId(): Int = R.layout.activity_compress_detail

    override fun getPageTitle() = getString(R.string.tab_compress_options)

    override fun inflateBinding(view: View) = ActivityCompressDetailBinding.bind(view)

    override fun initData() {
        setupList()
        setupListeners()
        // Shows the next label followed by the total size and count, e.g. "[2.1MB/5]".
        binding.nextButton.text = getString(R.string.next) + "[" + adapter.getSummary().first + "/" + adapter.getSummary().second + "]"

        // Stays disabled until the quality checkbox is checked.
        binding.seekBar.isEnabled = false
    }


    private fun setupList() {
        @Suppress("UNCHECKED_CAST")
        compressList = NativeAdManager.legacyList as ArrayList<CompressList>
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Shown in place of the list when compressList is empty.
        adapter.setEmptyView(R.layout.lay_empty)
        adapter.setList(compressList)
    }

    private fun setupListeners() {

        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioAuto -> applyCustomMode(false)
                R.id.radioCustom -> applyCustomMode(true)
            }

        }

        binding.qualityCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                // If the bar was elsewhere, moving it to 100 fires the seek bar listener, so
                // viewModel.quality also becomes 100.
                binding.seekBar.progress = 100
            }
            binding.seekBar.isEnabled = isChecked
            viewModel.useListQuality = isChecked
            adapter.setSeekBarEnabled(viewModel.useListQuality)
            adapter.notifyDataSetChanged()
        }

        binding.resolutionCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.downsample = isChecked
            adapter.setEditSizeEnabled(viewModel.downsample)
            adapter.notifyDataSetChanged()

        }



        // Runs on every progress change, whether from the user or from code. It keeps the label
        // and viewModel.quality in step with the bar.
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.seekNum.text = "$progress%"
                viewModel.quality = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })

        // 点下一步时，执行压缩
        delayTouch(binding.nextButton) {
            // Resets both fields before each run, so results from an earlier tap are not sent
            // again and an earlier failure does not block navigation.
            results.clear()
            compressFailed = false
            viewModel.compress(this, compressList, customMode, {
                showResultPopup()
            }, { compressedFilesList ->
                //这是全部压缩成功后执行的代码块
                compressedFilesList.forEachIndexed { index, compressedFile ->
                    val compressResult = CompressResult(
                        0,
                        compressList[index].path,
                        compressList[index].name,
                        compressList[index].size,

                        compressedFile.path,
                        if (compressList[index].name == compressedFile.name) {
                            // The new name keeps the output from repeating the input name. For
                            // example, an input and output both named "a.jpg" gives
                            // "a_lb_copy_<millis>.jpg". The extension is always ".jpg".
                            compressedFile.nameWithoutExtension + "_lb_copy_" +System.currentTimeMillis()+".jpg"
                        } else {
                            compressedFile.name
                        },
                        compressedFile.length(),
                        compressedFile.lastModified(),
                        1
                    )

                    AppLogger.log(
                        "压缩成功 ${compressedFile.path} +\n old ${compressList[index].name} +\n new ${compressedFile.name} +\n ${compressResult.originalFilename}\n ${compressResult.compressedFilename}"
                    )

                    results.add(compressResult)
                }
                // Lets the dialog know that every file has its result.
                compressDialog.markResultReady()
            }, { errorMsg ->
                //这是出错是执行的代码块
                AppLogger.log("压缩失败 $errorMsg")
                // Must be set before dismiss, because dismissing runs onDismiss, which checks this
                // flag.
                compressFailed = true
                compressDialog.dismiss()
                ToastUtils.showShort(R.string.compress_fail)
            }
            )
        }
    }


    /**
     *更改压缩模式
     */
    private fun applyCustomMode(custom: Boolean) {
        customMode = custom
        binding.topTips.setVisible(!custom)
        binding.seekLayout.setVisible(custom)
        binding.qualityCheckBox.isEnabled = custom
        binding.resolutionCheckBox.isEnabled = custom

        // Unchecking the boxes fires their listeners, which also clears useListQuality and
        // downsample in the view model and turns off the adapter's per-item controls.
        if (!custom){
            binding.qualityCheckBox.isChecked = false
            binding.resolutionCheckBox.isChecked = false
            binding.seekBar.progress = 100
        }
        adapter.setItemEnabled(custom)
        adapter.notifyDataSetChanged()

    }

    private fun showResultPopup() {
        // Builds a new popup each time around the same compressDialog. Touching outside does not
        // close it, so it ends only through the dialog or the error path.
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .hasShadowBg(true)
            .isDestroyOnDismiss(true)
            .isDarkTheme(true)
            .setPopupCallback(object : PopupCallbackAdapter() {
                // Runs on every dismissal of the popup; unless compression failed, the results are
                // passed as they stand at that moment.
                override fun onDismiss(popupView: BasePopupView) {
                    super.onDismiss(popupView)
                    if (compressFailed) return
                    val intent =
                        Intent(this@CompressDetailActivity, ShowCompressActivity::class.java)
                    intent.putParcelableArrayListExtra("tab_compress_result", results)
                    startActivity(intent)
                    // Finishing removes this screen, so pressing back from the results does not
                    // return here.
                    finish()
                }
            })
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(
                compressDialog
            )
            .show()
    }


}
