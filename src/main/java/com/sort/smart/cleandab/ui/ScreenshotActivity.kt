/*
 * Scans screenshots into a four-column grid grouped under day headers and lets the user check
 * items and delete them. observeFiles collects viewModel.screenshots and appends each file to its
 * day's FirstNode, or creates that node. When the flow ends, it clears selectMode and rebuilds the
 * list through groupBySize. Check changes go through refreshSelectionState, which keeps the
 * checkAll icon and the clean button in step. A confirmed delete runs deleteChecked against an
 * 8000 ms timer and shows the result only after both have finished.
 */
package com.sort.smart.cleandab.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import app.ads.NativeAdManager
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.sort.smart.cleandab.adapter.PhotoNodeAdapter
import com.sort.smart.cleandab.bean.FileData
import com.sort.smart.cleandab.bean.FirstNode
import com.sort.smart.cleandab.databinding.ActivityScreenshotBinding
import com.sort.smart.cleandab.databinding.LayRightActionBinding
import com.sort.smart.cleandab.dialog.DeleteDialog
import com.sort.smart.cleandab.dialog.NoScreenDialog
import com.sort.smart.cleandab.i.OnItemCheckedListener
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.cleandab.ui.model.ScreenshotModel
import app.constants2.Constants
import app.utils.UiDateUtils.formatDay
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.lxj.xpopup.XPopup
import logging.AppLogger
import node.TreeNode
import app.media.PopupHelper
import app.view.delay.delayTouch
import java.io.File

class ScreenshotActivity : TopActivity<ScreenshotModel, ActivityScreenshotBinding>() {

    override fun getChildLayoutId(): Int = R.layout.activity_screenshot

    /**
     * Built on first access from initData. Clicking a FileData opens a preview of its path and
     * clicking a header does nothing. Any checkbox change recounts the selection.
     */
    private val photoAdapter: PhotoNodeAdapter by lazy {
        PhotoNodeAdapter(object : OnItemCheckedListener {
            override fun onItemClick(item: TreeNode) {
                if (item is FileData) {
                    PopupHelper.showMediaPreview(this@ScreenshotActivity, File(item.path))
                }
            }

            override fun onItemCheck() {
                refreshSelectionState()
            }

        })
    }
    private var hasCheckedItems = false //是否有选中项
    /**
     * Mirrors the checkAll icon: refreshSelectionState sets it from a recount and a checkAll tap
     * flips it.
     */
    private var allChecked: Boolean = false
    /**
     * Reset to false at the start of each delete and set true only when deleteChecked reports
     * success; showDeleteResult reads it.
     */
    var deleteSuccess: Boolean = false
    /**
     * deleteFinished and resultDelayEnded form a join: whichever event sets its flag second calls
     * showDeleteResult.
     */
    private var deleteFinished = false
    private var resultDelayEnded = false
    /**
     * Bound to the main looper so the delayed result runs on the UI thread; onDestroy clears it.
     */
    private val deleteResultHandler = Handler(Looper.getMainLooper())
    /**
     * Null until getCustomRightView inflates the view, so the safe calls skip icon updates made
     * before that.
     */
    private var rightActionBinding: LayRightActionBinding? = null

    @SuppressLint("SetTextI18n")
    override fun initData() {
        binding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.adapter = photoAdapter
        // Shown whenever the adapter data is empty.
        photoAdapter.setEmptyView(R.layout.lay_empty)
        observeFiles()
        bindCleanButton()
        NativeAdManager.openFileLoading(true)

    }

    override fun onLeftClick() {
        super.onLeftClick()
        NativeAdManager.completeGuideStep(Constants.CODE_13)
    }


    override fun getCustomRightView(): View {
        // Inflated with no parent; the binding is kept so bindRightActions and
        // refreshSelectionState can reach checkAll and screen.
        val view = LayoutInflater.from(this).inflate(R.layout.lay_right_action, null)
        rightActionBinding = LayRightActionBinding.bind(view)
        bindRightActions()
        return view
    }

    @SuppressLint("SetTextI18n")
    private fun refreshSelectionState() {
        // Checked headers and checked files both count, so selectedCount mixes groups and files.
        // Other node types neither count nor clear allSelected. Empty data leaves allSelected
        // true, so the icon shows checked while selectedCount is 0.
        var selectedCount = 0
        var allSelected = true
        photoAdapter.data.forEach { node ->
            if (node is FirstNode) {
                if (node.checked) {
                    selectedCount++
                } else {
                    allSelected = false
                }
            } else if (node is FileData) {
                if (node.isChecked) {
                    selectedCount++
                } else {
                    allSelected = false
                }
            }
        }

        if (allSelected) {
            rightActionBinding?.checkAll?.setImageResource(R.mipmap.icon_check_yes)
        } else {
            rightActionBinding?.checkAll?.setImageResource(R.mipmap.icon_check_no)
        }
        allChecked = allSelected

        // During a scan the button is left alone so showScanProgress keeps its progress text.
        if (!viewModel.selectMode) {
            hasCheckedItems = selectedCount >= 1
            updateCleanButton()
        }
    }

    private fun bindRightActions() {
        rightActionBinding?.screen?.let { view ->
            delayTouch(view) {
                // Ignored while a scan is in select mode.
                if (!viewModel.selectMode) {
                    showNoScreenDialog()
                }
            }
        }
        rightActionBinding?.checkAll?.let { view ->
            delayTouch(view) {
                allChecked = !allChecked // 切换状态
                if (allChecked) {
                    view.setImageResource(R.mipmap.icon_check_yes)
                } else {
                    view.setImageResource(R.mipmap.icon_check_no)
                }
                // The button state comes from the toggle and the list size rather than a recount.
                // For example, turning all on with an empty list leaves hasCheckedItems false.
                photoAdapter.setAllChecked(allChecked)
                if (!viewModel.selectMode) {
                    hasCheckedItems = allChecked && photoAdapter.data.isNotEmpty()
                    updateCleanButton()
                }
            }
        }
    }

    private fun bindCleanButton() {
        delayTouch(binding.cleanBtn) {
            if (!viewModel.selectMode) {
                // The cancel callback does nothing; only confirming starts a delete.
                showDeleteDialog({

                }, {
                    // Must run before deleteChecked. If the callback came back synchronously
                    // first, this reset would clear deleteFinished and the result would never
                    // appear.
                    onDeleteStarted()
                    deleteSuccess = false
                    viewModel.deleteChecked(photoAdapter) { success ->
                        if (success) {
                            hasCheckedItems = false
                            deleteSuccess = true
                        }
                        updateCleanButton()
                        deleteFinished = true
                        // If the timer has already fired, show the result now; otherwise the
                        // timer's runnable shows it.
                        if (resultDelayEnded) showDeleteResult()
                    }
                })
            }
        }
    }

    fun onDeleteStarted() {
        NativeAdManager.openAntivirusProcess()
        // The result is read from deleteSuccess once both this 8000 ms delay has ended and
        // deleteChecked has reported back, whichever comes later.
        deleteFinished = false
        resultDelayEnded = false
        postShowResult(8000) //8秒后显示结果
    }

    /**
     * Example: a delete that reports after 3 s sets deleteFinished and shows nothing, then at 8 s
     * this runnable shows the result. A delete that takes 10 s finds resultDelayEnded already true
     * and shows the result itself.
     */
    private fun postShowResult(delayMs: Long) {
        deleteResultHandler.postDelayed({
            resultDelayEnded = true
            if (deleteFinished) showDeleteResult()
        }, delayMs)
    }

    /**
     * Both outcomes close the loading activity; only success also opens the success page with the
     * page title and CODE_13.
     */
    private fun showDeleteResult() {
        if (deleteSuccess) {
            ToastUtils.showShort(R.string.delete_success)
            NativeAdManager.openProcessSuccess(getPageTitle(), getString(R.string.delete_success), Constants.CODE_13, this)
        } else {
            ToastUtils.showShort(R.string.delete_failed)
        }
        NativeAdManager.closeLoadingActivity()
    }

    private fun showDeleteDialog(cancel: () -> Unit, delete: () -> Unit) {
        // Adapts the two lambdas to DeleteDialog's listener and shows it as a centered popup with
        // a shadow background.
        val popupView = DeleteDialog(this, object : DeleteDialog.OnDeleteListener {
            override fun onDelete(dialog: DeleteDialog) {
                delete.invoke()
            }

            override fun onCancel(dialog: DeleteDialog) {
                cancel.invoke()
            }
        })
        XPopup.Builder(this)
            .hasShadowBg(true)
            .isDestroyOnDismiss(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .autoDismiss(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(popupView)
            .show()
    }

    /**
     * Empties the list and lets groupBySize refill it node by node, starting from pos, which
     * defaults to 0.
     */
    private fun loadScreenshots(pos: Int = 0) {
        photoAdapter.data.clear()
        photoAdapter.notifyDataSetChanged()
        viewModel.groupBySize(pos) { node ->
            photoAdapter.addData(node)
        }
    }


    private fun showNoScreenDialog() {
        // Passes the current checkStatus so the dialog starts from the previous choices.
        val dialog = NoScreenDialog(
            this,
            viewModel.checkStatus, object : NoScreenDialog.OnActionListener {
                override fun onAction(checkedList: List<Boolean>) {
                    // The cast requires the dialog to hand back an ArrayList at runtime; any other
                    // List type throws ClassCastException.
                    viewModel.checkStatus = checkedList as ArrayList<Boolean>
                    photoAdapter.data.clear()
                    photoAdapter.notifyDataSetChanged()
                    showLoading()
                    // Both callbacks dismiss the loading view, but only success adds nodes, so a
                    // failure leaves the list empty.
                    viewModel.groupByDate({ result ->
                        dismissLoading()
                        photoAdapter.addData(result)

                    }, {
                        dismissLoading()
                    })
                }

            })
        XPopup.Builder(this)
            .hasShadowBg(true)
            .isDestroyOnDismiss(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .autoDismiss(false)
            .hasStatusBar(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(dialog)
            .show()
    }

    @SuppressLint("SetTextI18n")
    private fun updateCleanButton() {
        // currentPosition counts the files seen so far in the scan.
        binding.tips.text = getString(R.string.scan_finish_tips_start) + " " + (viewModel.currentPosition) + " " + getString(R.string.scan_finish_tips_end)
        binding.cleanBtn.isClickable = hasCheckedItems
        if (hasCheckedItems) {
            binding.cleanBtn.text =
                getString(R.string.clean_up) + "[" + photoAdapter.getCheckedSummary().first + "/" + photoAdapter.getCheckedSummary().second + "]"
            binding.cleanBtn.setBackgroundResource(R.color.bg_green)
        } else {
            binding.cleanBtn.text = getString(R.string.select_tips)
            binding.cleanBtn.setBackgroundResource(R.color.rpg_808080)
        }
        NativeAdManager.resultShown = true

    }

    private fun showScanProgress(text: String) {
        // Only during a scan; pendingTag gets the same text the button shows.
        if (viewModel.selectMode) {
            val cleanBtnText =
                getString(R.string.scanning) + "  [" + text + "]"
            binding.cleanBtn.text = cleanBtnText
            NativeAdManager.pendingTag = cleanBtnText
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        NativeAdManager.completeGuideStep(Constants.CODE_13)
    }

    override fun onDestroy() {
        // Drops a pending result runnable so it cannot run after the activity is gone.
        deleteResultHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    override fun getPageTitle(): String = getString(R.string.tab_screenshot)

    private fun observeFiles() {
        lifecycleScope.launch {
            // When the screenshot flow ends, this leaves select mode, refreshes the button and
            // rebuilds the list with groupBySize.
            viewModel.screenshots.onCompletion {
                viewModel.selectMode = false
                updateCleanButton()
                loadScreenshots()
            }.collectLatest { photoData ->
                viewModel.currentPosition++
                AppLogger.log(photoData.path)
                viewModel.items.add(photoData)

                showScanProgress(viewModel.currentPosition.toString())

                val node =
                    photoAdapter.data.find { it is FirstNode && it.title == formatDay(photoData.lastModified) }
                if (node == null) { //该日期尚无分组
                    val list = ArrayList<TreeNode>()
                    list.add(photoData)
                    photoAdapter.addData(
                        FirstNode(
                            list,
                            formatDay(photoData.lastModified)
                        )
                    )
                } else { //已有该日期分组
                    // The file goes both into its header's children and into the flat adapter
                    // data. For example, a second file from the same day leaves one header holding
                    // two children, and the adapter data gains one more entry.
                    val childList = node.childNode
                    childList?.add(photoData)
                    photoAdapter.addData(photoData)
                }
            }
        }
    }

    override fun inflateBinding(rootView: View): ViewBinding {
        return ActivityScreenshotBinding.bind(rootView)
    }
}
