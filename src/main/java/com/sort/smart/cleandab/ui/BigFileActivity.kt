/*
 * Scans for large files, lists them under day headers, lets the user check entries and deletes the
 * checked ones. While viewModel.scanLargeFiles() emits, each file joins the header for its
 * formatted modification day. When the flow ends, the list is rebuilt through groupBySize and the
 * clean button is enabled. Check changes from items or the check-all icon update allChecked and
 * hasChecked, which updateBottomButton reads. A delete joins a fixed 8000 ms delay with the
 * deleteChecked callback before showDeleteResult runs.
 */
package com.sort.smart.cleandab.ui

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.ads.NativeAdManager
import app.constants2.Constants
import app.media.PopupHelper
import app.utils.UiDateUtils
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.sort.smart.cleandab.adapter.NodeAdapter
import com.sort.smart.cleandab.bean.FileData
import com.sort.smart.cleandab.bean.FirstNode
import com.sort.smart.cleandab.databinding.ActivityBigFileBinding
import com.sort.smart.cleandab.databinding.LayRightActionBinding
import com.sort.smart.cleandab.dialog.ChildScreenDialog
import com.sort.smart.cleandab.dialog.DeleteDialog
import com.sort.smart.cleandab.dialog.DetailDialog
import com.sort.smart.cleandab.i.OnItemCheckedListener
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.cleandab.ui.model.BigFileModel
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import com.lxj.xpopup.XPopup
import tree.TreeNode
import java.io.File

/**
 * 大文件
 */
class BigFileActivity : TopActivity<BigFileModel, ActivityBigFileBinding>() {

    /**
     * Bound in getCustomRightView, so it stays null until the toolbar asks for the custom view;
     * every use is null-safe for that reason.
     */
    private var rightActionBinding: LayRightActionBinding? = null

    /**
     * Mirrors the check-all icon; set by updateCheckState and flipped by a tap on checkAll.
     */
    private var allChecked = false
    /**
     * Decides whether the clean button is clickable and green; only changed once the scan has
     * ended.
     */
    private var hasChecked = false
    /**
     * Cleared before each delete and set true only when deleteChecked reports success;
     * showDeleteResult reads it.
     */
    var deleteSuccess = false
    /**
     * The two flags of the delete-result join; whichever side sets its flag second calls
     * showDeleteResult.
     */
    private var deleteFinished = false
    private var resultDelayEnded = false

    /**
     * Passed to groupBySize when the scan ends; nothing in this class changes it.
     */
    private var sortType = 5

    /**
     * Posts to the main looper so the delayed result touches views on the UI thread; its callbacks
     * are cleared in onDestroy.
     */
    private val deleteResultHandler = Handler(Looper.getMainLooper())

    /**
     * Built on first use in initData; taps on FileData rows open the detail popup, and any check
     * change recounts the selection.
     */
    private val adapter by lazy {
        NodeAdapter(object : OnItemCheckedListener {
            override fun onItemClick(node: TreeNode) {
                if (node is FileData) {
                    showFileDetail(node)
                }
            }

            override fun onItemCheck() {
                updateCheckState()
            }
        })
    }


    /**
     * The adapter is attached before observeScanFlow so the first emitted file already has a list
     * to join.
     */
    override fun initData() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.lay_empty)
        observeScanFlow()
        bindCleanButton()
        NativeAdManager.openFileLoading(true)
    }


    override fun getPageTitle(): String = getString(R.string.tab_big_file)

    override fun getChildLayoutId(): Int = R.layout.activity_big_file

    override fun inflateBinding(view: View): ViewBinding {
        return ActivityBigFileBinding.bind(view)
    }

    override fun onLeftClick() {
        super<TopActivity>.onLeftClick()
        NativeAdManager.completeGuideStep(Constants.CODE_4)
    }

    override fun getCustomRightView(): View {
        val customRightView =
            LayoutInflater.from(this).inflate(R.layout.lay_right_action, null)
        rightActionBinding = LayRightActionBinding.bind(customRightView)
        bindRightActions()
        return customRightView
    }


    /**
     * Counts checked top-level entries: FirstNode by checked, FileData by isChecked; other node
     * types are skipped. On an empty list, all stays true, so the icon shows checked. Example: two
     * headers with one checked gives count 1 and all false, so the icon is unchecked and
     * hasChecked is true. During the scan, only the icon and allChecked change.
     */
    private fun updateCheckState() {
        var count = 0
        var all = true
        adapter.data.forEach {
            when (it) {
                is FirstNode -> {
                    if (it.checked) count++ else all = false
                }
                is FileData -> {
                    if (it.isChecked) count++ else all = false
                }
            }
        }
        rightActionBinding?.checkAll?.let {
            if (all) {
                it.setImageResource(R.mipmap.icon_check_yes)
            } else {
                it.setImageResource(R.mipmap.icon_check_no)
            }
        }
        allChecked = all
        if (!viewModel.selectMode) {
            hasChecked = count >= 1
            updateBottomButton()
        }
    }


    private fun bindRightActions() {
        rightActionBinding?.screen?.let {
            // The filter dialog opens only after the scan has ended.
            delayTouch(it) {
                if (!viewModel.selectMode) {
                    showFilterDialog()
                }
            }
        }

        rightActionBinding?.checkAll?.let { checkAll ->
            delayTouch(checkAll) {
                // This flips the current state, which item checks keep in step.
                allChecked = !allChecked
                if (allChecked) {
                    checkAll.setImageResource(R.mipmap.icon_check_yes)
                } else {
                    checkAll.setImageResource(R.mipmap.icon_check_no)
                }
                adapter.setAllChecked(allChecked)
                if (!viewModel.selectMode) {
                    // Requiring non-empty data keeps the button disabled when check-all is tapped
                    // on an empty list.
                    hasChecked = allChecked && adapter.data.isNotEmpty()
                    updateBottomButton()
                }
            }
        }
    }


    private fun showFileDetail(item: FileData) {
        val popupView = DetailDialog(
            this,
            item,
            object : DetailDialog.OnDetailListener {
                override fun onOpen(dialog: DetailDialog) {
                    // Opens the file at the item's path, then closes the popup.
                    PopupHelper.openFile(this@BigFileActivity, File(item.path))
                    dialog.dismiss()
                }

                override fun onCompress(dialog: DetailDialog) {

                }

            })
        XPopup.Builder(this)
            .isDestroyOnDismiss(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .autoDismiss(true)
            .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
            .asCustom(popupView)
            .show()
    }


    /**
     * Forwards the dialog's cancel and delete buttons to the two lambdas; autoDismiss closes it
     * after either.
     */
    private fun showDeleteDialog(onCancelAction: () -> Unit, onDeleteAction: () -> Unit) {
        val popupView = DeleteDialog(this, object : DeleteDialog.OnDeleteListener {
            override fun onCancel(dialog: DeleteDialog) {
                onCancelAction()
            }

            override fun onDelete(dialog: DeleteDialog) {
                onDeleteAction()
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
     * Clears deleteFinished, so it has to run before deleteChecked can report; bindCleanButton
     * calls it just before deleteChecked.
     */
    fun startDeleting() {
        NativeAdManager.openAntivirusProcess()
        // The result is read from deleteSuccess once both this 8000 ms delay has ended and
        // deleteChecked has reported back, whichever comes later.
        deleteFinished = false
        resultDelayEnded = false
        postDeleteResult(8000)
    }


    /**
     * Opens with the current minSizeMb and checkStatus. On confirm, it stores the new values,
     * empties the list and shows loading. loadFileGroups then adds each group through the first
     * lambda, and the second lambda hides loading.
     */
    private fun showFilterDialog() {
        val popupView =
            ChildScreenDialog(
                this,
                "tab_big_file",
                viewModel.minSizeMb,
                viewModel.checkStatus,
                { minSize, type ->
                    // A change of the size or of the dates alone reloads the groups.
                    viewModel.minSizeMb = minSize
                    viewModel.checkStatus = type as ArrayList<Boolean>
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                    showLoading()
                    viewModel.loadFileGroups({
                        adapter.addData(it)
                    }, {
                        dismissLoading()
                        adapter.notifyDataSetChanged()
                    })
                })
        XPopup.Builder(this)
            .hasShadowBg(true)
            .isDestroyOnDismiss(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .autoDismiss(false)
            .hasStatusBar(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(popupView)
            .show()

    }

    /**
     * The tip shows currentPosition, the number of files the scan emitted. With a selection, the
     * label appends getCheckedSummary as [first/second], so a pair of 2 and 5 reads "[2/5]".
     * Without one, the label asks the user to select and the button is grey and unclickable.
     */
    private fun updateBottomButton() {
        binding.tips.text =
            "${getString(R.string.scan_finish_tips_start)} ${viewModel.currentPosition} ${
                getString(
                    R.string.scan_finish_tips_end
                )
            }"
        binding.cleanButton.isClickable = hasChecked
        if (hasChecked) {
            binding.cleanButton.text =
                "${getString(R.string.clean_up)}[${adapter.getCheckedSummary().first}/${adapter.getCheckedSummary().second}]"
            binding.cleanButton.setBackgroundResource(R.color.bg_green)
        } else {
            binding.cleanButton.text = getString(R.string.select_tips)
            binding.cleanButton.setBackgroundResource(R.color.rpg_808080)
        }
        NativeAdManager.resultShown = true
    }

    /**
     * Replaces the whole list with the groups groupBySize returns for the given type.
     */
    private fun sortList(type: Int) {
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        viewModel.groupBySize(type, {
            adapter.addData(it)
        })
    }


    /**
     * Only writes the progress while the scan is running; afterwards updateBottomButton owns the
     * label.
     */
    private fun showScanningProgress(progress: String) {
        if (viewModel.selectMode) {
            val text = "${getString(R.string.scanning)}  [$progress]"
            binding.cleanButton.text = text
            NativeAdManager.pendingTag = text
        }
    }


    /**
     * Example: if deleteChecked reports at 2 s, the result waits until 8 s; if it reports at 10 s,
     * its own callback shows the result, since resultDelayEnded is already true.
     */
    private fun postDeleteResult(delay: Long) {
        deleteResultHandler.postDelayed({
            resultDelayEnded = true
            if (deleteFinished) showDeleteResult()
        }, delay)
    }


    private fun observeScanFlow() {
        // Collected in lifecycleScope, so collection stops when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.scanLargeFiles()
                .onCompletion {
                    // Runs when the scan flow ends.
                    viewModel.selectMode = false
                    updateBottomButton()
                    // Throws away the day-grouped list built during the scan and regroups it
                    // through groupBySize.
                    sortList(sortType)
                }
                .collect { fileItem ->
                    viewModel.currentPosition++
                    viewModel.items.add(fileItem)
                    showScanningProgress(viewModel.currentPosition.toString())

                    // Linear search for a header whose title is the file's formatted day. Example:
                    // two files from the same day give one header; the second file is appended
                    // through nodeAddData.
                    val existNode = adapter.data.firstOrNull {
                        it is FirstNode && it.title == UiDateUtils.formatDay(fileItem.lastModified)
                    }

                    if (existNode == null) {
                        val newChildren = mutableListOf<TreeNode>()
                        newChildren.add(fileItem)
                        val newFirstNode =
                            FirstNode(newChildren, UiDateUtils.formatDay(fileItem.lastModified))
                        adapter.addData(newFirstNode)
                    } else {
                        adapter.nodeAddData(existNode, fileItem)
                    }

                }
        }
    }


    private fun bindCleanButton() {
        delayTouch(binding.cleanButton) {
            // Ignored while the scan is still running.
            if (!viewModel.selectMode) {
                showDeleteDialog({}, {
                    startDeleting()
                    // Reset after startDeleting and before deleteChecked, so a failed delete
                    // leaves it false.
                    deleteSuccess = false
                    viewModel.deleteChecked(adapter) {
                        // On failure, hasChecked keeps its value, so the button still shows the
                        // selection.
                        if (it) {
                            hasChecked = false
                            deleteSuccess = true
                        }
                        updateBottomButton()
                        deleteFinished = true
                        if (resultDelayEnded) showDeleteResult()
                    }
                })
            }
        }
    }


    /**
     * Shows a toast either way; only success opens the success screen. The loading activity is
     * closed in both cases.
     */
    private fun showDeleteResult() {
        if (deleteSuccess) {
            ToastUtils.showShort(R.string.delete_success)
            NativeAdManager.openProcessSuccess(
                getString(R.string.tab_big_file),
                StringUtils.getString(R.string.delete_success),
                Constants.CODE_4,
                this
            )
        } else {
            ToastUtils.showShort(R.string.delete_failed)
        }
        NativeAdManager.closeLoadingActivity()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Both back paths, this one and onLeftClick, report the same guide step.
        NativeAdManager.completeGuideStep(Constants.CODE_4)
    }

    override fun onDestroy() {
        // Drops a pending delayed result so it cannot run against a destroyed activity.
        deleteResultHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
