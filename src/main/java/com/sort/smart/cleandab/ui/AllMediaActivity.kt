/*
 * Shows a four-column grid of media files for the tab stored under the "type_tab" preference,
 * fills it while a scan runs, and lets the user select and delete files. Each tab's scan feeds the
 * adapter, either day groups built here or groups built by the view model, and writes a running
 * count onto the clean button. When the scan ends, viewModel.selectMode is set false, and that
 * flag then lets the screen dialog, select-all and clean button act. Row checks and the select-all
 * toggle update hasSelection and selectAll, which control whether the clean button is green and
 * clickable. A deletion starts an 8 second timer and deleteChecked together, and the result is
 * shown only after both have finished.
 */
package com.sort.smart.cleandab.ui

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.sort.smart.cleandab.adapter.PhotoNodeAdapter
import com.sort.smart.cleandab.bean.FileData
import com.sort.smart.cleandab.bean.FirstNode
import com.sort.smart.cleandab.databinding.ActivityAllMediaBinding
import com.sort.smart.cleandab.databinding.LayRightActionBinding
import com.sort.smart.cleandab.dialog.BaseScreenDialog
import com.sort.smart.cleandab.dialog.ChildScreenDialog
import com.sort.smart.cleandab.dialog.DeleteDialog
import com.sort.smart.cleandab.dialog.DetailDialog
import com.sort.smart.cleandab.dialog.NoScreenDialog
import com.sort.smart.cleandab.i.OnItemCheckedListener
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.cleandab.ui.model.AllMediaModel
import app.ads.NativeAdManager
import app.constants2.Constants
import app.media.ImageComparer
import app.media.PopupHelper
import app.utils.UiDateUtils
import app.view.delay.delayTouch
import com.lxj.xpopup.XPopup
import logging.AppLogger
import tree.TreeNode
import java.io.File
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class AllMediaActivity : TopActivity<AllMediaModel, ActivityAllMediaBinding>() {


    /**
     * The adapter is created lazily on first use, so initData's assignment to the RecyclerView
     * creates it. Tapping a FileData row opens its detail dialog; other node types are ignored on
     * click. Any check change recomputes the select-all and clean button state.
     */
    private val adapter by lazy {
        PhotoNodeAdapter(object : OnItemCheckedListener {
            override fun onItemClick(childNode: TreeNode) {
                when (childNode) {
                    is FileData -> {
                        // 点击文件项时显示详情对话框
                        showFileDetail(childNode)
                    }
                }
            }


            override fun onItemCheck() {
                updateSelectAllState()
            }
        })
    }

    /**
     * Held so that updateSelectAllState can change the select-all icon later; it stays null until
     * getCustomRightView inflates the right-hand actions.
     */
    private var rightActionBinding: LayRightActionBinding? = null // 保存右侧操作区 Binding

    override fun getCustomRightView(): View? {
        // The view is inflated with no parent, and the host adds it to the title bar. Because
        // bindRightActions is called right after the binding is stored, its null check passes
        // here.
        val view = LayoutInflater.from(this).inflate(R.layout.lay_right_action, null)
        rightActionBinding = LayRightActionBinding.bind(view)
        bindRightActions() // 绑定按钮事件
        return view
    }

    override fun inflateBinding(view: View): ViewBinding {
        return ActivityAllMediaBinding.bind(view)
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_all_media
    }

    override fun getPageTitle(): String {
        // Each known tab key maps to its title string. An unknown or missing key gives an empty
        // title.
        return when (SPUtils.getInstance().getString("type_tab")) {
            "tab_similar_photo" -> getString(R.string.tab_similar_photo)
            "tab_blurry_photo" -> getString(R.string.tab_blurry_photo)
            "tab_non_photo" -> getString(R.string.tab_non_photo)
            "tab_all_video" -> getString(R.string.tab_all_video)
            "tab_all_image" -> getString(R.string.tab_all_image)
            else -> ""
        }
    }

    override fun initData() {
        binding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.adapter = adapter
        // The empty layout is shown while the adapter has no rows, for example before the first
        // scan result arrives.
        adapter.setEmptyView(R.layout.lay_empty)
        loadMediaAsync()
        bindCleanButton()
        // Opens a loading screen through NativeAdManager while the scan starts.
        NativeAdManager.openFileLoading(true)
    }

    /**
     * This is filled from the preference in initEvents. If it is still empty when loadMediaAsync
     * runs, no branch of its when matches and nothing is scanned.
     */
    private var tabType = ""

    override fun initEvents() {
        super.initEvents()
        tabType = SPUtils.getInstance().getString("type_tab")
    }

    private fun loadMediaAsync() {
        // 启动协程进行异步扫描
        lifecycleScope.launch {
            // The tab key is logged so that the branch taken can be traced.
            AppLogger.log(tabType)
            when (tabType) {
                "tab_similar_photo" -> {
                    // 直接调用 ViewModel 的扫描函数，并传入回调更新进度和 UI
                    viewModel.loadImageGroups(
                        callback = { node ->
                            // 当扫描到一个新的分组时更新 UI
                            adapter.addData(node)
                        },
                        count = {
                            viewModel.currentPosition += 1
                            showScanProgress(viewModel.currentPosition.toString())
                        },
                        onComplete = {
                            viewModel.selectMode = false
                            updateCleanButton()
                        }
                    )
                }
                "tab_non_photo" -> {
                    // When the flow ends the scan is ended the same way the other branches'
                    // onComplete ends it.
                    viewModel.queryMedia(tabType).onCompletion {
                        viewModel.selectMode = false
                        updateCleanButton()
                        filterByCategory()
                    }.collect { fileData ->
                        val scan = !ImageComparer.hasCameraModel(fileData.path)
                        viewModel.currentPosition += 1
                        showScanProgress(viewModel.currentPosition.toString())
                        if (scan) {
                            viewModel.items.add(fileData)
                            // 查找是否已有相同日期的分组节点
                            val group = adapter.data.firstOrNull {
                                it is FirstNode && it.title == UiDateUtils.formatDay(fileData.lastModified)
                            }
                            if (group == null) {
                                // 如果没有对应日期的分组，则新建一个
                                val firstNode =
                                    FirstNode(arrayListOf(fileData), UiDateUtils.formatDay(fileData.lastModified))
                                adapter.addData(firstNode)
                            } else {
                                // 已存在对应日期的分组，将新项作为子节点插入（追加到子列表尾部）
                                // The file goes into the group's own child list, and is shown
                                // among that group's rows in the adapter.
                                adapter.nodeAddData(group, fileData) // 通知该项插入了对应位置
                            }
                        }
                    }
                }
                "tab_blurry_photo" -> {
                    // The view model calls back once per blurry file, so this branch groups files
                    // by day here. Unlike the other flows, nothing is added to viewModel.items in
                    // this branch.
                    viewModel.scanBlurryImages(callback = { fileData ->
                        // 查找是否已有相同日期的分组节点
                        val group = adapter.data.firstOrNull {
                            it is FirstNode && it.title == UiDateUtils.formatDay(fileData.lastModified)
                        }
                        if (group == null) {
                            // 如果没有对应日期的分组，则新建一个
                            val firstNode =
                                FirstNode(arrayListOf(fileData), UiDateUtils.formatDay(fileData.lastModified))
                            adapter.addData(firstNode)
                        } else {
                            // 已存在对应日期的分组，将新项作为子节点插入（追加到子列表尾部）
                            adapter.nodeAddData(group, fileData)
                        }
                    }, count = {
                        viewModel.currentPosition += 1
                        showScanProgress(viewModel.currentPosition.toString())
                    }, onComplete = {
                        viewModel.selectMode = false
                        updateCleanButton()
                    })
                }
                "tab_all_image", "tab_all_video" -> {
                    // 图片、视频分类扫描外部存储
                    viewModel.scanExternalStorage().onCompletion {
                        viewModel.selectMode = false
                        updateCleanButton()
                        filterByCategory()
                    }.collect { fileData ->
                        val scan = when (tabType) {
                            "tab_all_video" -> ImageComparer.isVideoFile(fileData.path)
                            "tab_all_image" -> ImageComparer.isImageFile(fileData.path)
                            else -> false
                        }
                        viewModel.currentPosition += 1
                        showScanProgress(viewModel.currentPosition.toString())
                        if (scan) {
                            viewModel.items.add(fileData)
                            // 查找是否已有相同日期的分组节点
                            val group = adapter.data.firstOrNull {
                                it is FirstNode && it.title == UiDateUtils.formatDay(fileData.lastModified)
                            }
                            if (group == null) {
                                // 如果没有对应日期的分组，则新建一个
                                val firstNode =
                                    FirstNode(arrayListOf(fileData), UiDateUtils.formatDay(fileData.lastModified))
                                adapter.addData(firstNode)
                            } else {
                                // 已存在对应日期的分组，将新项作为子节点插入（追加到子列表尾部）
                                adapter.nodeAddData(group, fileData) // 通知该项插入了对应位置
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showScanProgress(msg: String) {
        // For example, after 37 files the button reads the scanning label followed by "  [37]".
        // The same text is passed on to NativeAdManager.pendingTag.
        val text = "${getString(R.string.scanning)}  [$msg]"
        binding.cleanBtn.text = text
        NativeAdManager.pendingTag = text
    }

    private fun bindCleanButton() {
        delayTouch(binding.cleanBtn) {
            // Deletion is offered only after the scan has ended. While scanning, the button shows
            // progress and taps do nothing.
            if (!viewModel.selectMode) {
                showDeleteDialog(cancelAction = {}) {
                    // The result timer starts before deletion; the outcome is shown once both the
                    // 8 seconds have passed and deleteChecked has called back.
                    scheduleRefresh()
                    // Reset before each deletion so that a failed or unanswered deleteChecked
                    // leads onDeleteResult to show the failure toast.
                    deleteSuccess = false
                    viewModel.deleteChecked(adapter) { success ->
                        if (success) {
                            // After a successful delete, the clean button goes back to grey and
                            // unclickable until something is checked again.
                            hasSelection = false
                            deleteSuccess = true
                        }
                        updateCleanButton()
                        deleteFinished = true
                        // If the 8 second post has already fired, the result is shown now.
                        // Otherwise the post shows it when it fires.
                        if (resultDelayEnded) onDeleteResult()
                    }
                }
            }
        }
    }

    private var hasSelection = false
    private fun updateCleanButton() {
        // Nothing changes while scanning, so the progress text written by showScanProgress stays
        // on the button.
        if (!viewModel.selectMode) {
            binding.tips.text =
                getString(R.string.scan_finish_tips_start) + " ${viewModel.currentPosition} " + getString(
                    R.string.scan_finish_tips_end
                )
            // Clickability follows hasSelection, so an empty selection cannot open the delete
            // dialog.
            binding.cleanBtn.isClickable = hasSelection
            if (hasSelection) {
                binding.cleanBtn.text =
                    getString(R.string.clean_up) + "[${adapter.getCheckedSummary().first}/${adapter.getCheckedSummary().second}]"
                binding.cleanBtn.setBackgroundResource(R.color.bg_green)
            } else {
                binding.cleanBtn.text = getString(R.string.select_tips)
                binding.cleanBtn.setBackgroundResource(R.color.rpg_808080)
            }
            // Tells NativeAdManager that the result state is now on screen.
            NativeAdManager.resultShown = true
        }
    }

    /**
     * Set only from the deleteChecked callback and read in onDeleteResult.
     */
    var deleteSuccess = false
    private var deleteFinished = false
    private var resultDelayEnded = false
    /**
     * Bound to the main looper, so the delayed result always runs on the UI thread. onDestroy
     * clears it.
     */
    private val deleteResultHandler = Handler(Looper.getMainLooper())
    /**
     * Shows the success or failure toast. On success it also opens the success page with this
     * page's title and tab code, using 0 when the tab is unknown. The loading screen is closed in
     * both cases.
     */
    private fun onDeleteResult() {
        // deleteSuccess is read once the delayed post has fired and deleteChecked has reported
        // back, whichever comes later.
        if (deleteSuccess) {
            ToastUtils.showShort(R.string.delete_success)
            NativeAdManager.openProcessSuccess(
                getPageTitle(),
                getString(R.string.delete_success),
                getTabIdOrNull() ?: 0,
                this
            )
        } else {
            ToastUtils.showShort(R.string.delete_failed)
        }
        NativeAdManager.closeLoadingActivity()
    }

    /**
     * Both completion flags are cleared before the timer is posted, so results from an earlier
     * deletion cannot count. If deleteChecked finishes after 3 seconds, the result appears at 8
     * seconds. If it finishes after 10 seconds, the result appears at 10 seconds.
     */
    fun scheduleRefresh() {
        NativeAdManager.openAntivirusProcess()
        deleteFinished = false
        resultDelayEnded = false
        postDeleteResult(8000L)
    }

    // 延时后在主线程展示删除结果
    private fun postDeleteResult(delay: Long) {
        // Whichever of the timer and the delete callback finishes second calls onDeleteResult.
        // Each flag is set before the other one is checked, so the result is shown once per
        // deletion.
        deleteResultHandler.postDelayed({
            resultDelayEnded = true
            if (deleteFinished) onDeleteResult()
        }, delay)
    }

    fun applyTabFilter() {
        // Reports the guide step code for the current tab to NativeAdManager. An unknown tab
        // reports nothing.
        when (SPUtils.getInstance().getString("type_tab")) {
            "tab_similar_photo" -> NativeAdManager.completeGuideStep(Constants.CODE_10)
            "tab_blurry_photo" -> NativeAdManager.completeGuideStep(Constants.CODE_11)
            "tab_non_photo" -> NativeAdManager.completeGuideStep(Constants.CODE_12)
            "tab_all_video" -> NativeAdManager.completeGuideStep(Constants.CODE_9)
            "tab_all_image" -> NativeAdManager.completeGuideStep(Constants.CODE_8)
        }
    }

    /**
     * 清空列表后按分类重新加载分组数据
     *
     * @param category 分类，默认为 0
     */
    private fun filterByCategory(category: Int = 0) {
        // The list is cleared and redrawn before regrouping, so rows from the scan or from an
        // earlier filter never mix with the new groups.
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        viewModel.groupBySize(category) { node ->
            adapter.addData(node)
        }
    }

    /**
     * 显示删除确认弹框
     *
     * @param cancelAction 点击取消时的回调
     * @param deleteAction 点击删除时的回调
     */
    private fun showDeleteDialog(
        cancelAction: () -> Unit,
        deleteAction: () -> Unit
    ) {
        // Only the two listener callbacks are forwarded. Dismissal is left to XPopup's
        // autoDismiss.
        val deleteDialog = DeleteDialog(this, object : DeleteDialog.OnDeleteListener {
            override fun onCancel(dialog: DeleteDialog) {
                cancelAction.invoke()
            }

            override fun onDelete(dialog: DeleteDialog) {
                deleteAction.invoke()
            }
        })
        XPopup.Builder(this)
            .hasShadowBg(true)
            .isDestroyOnDismiss(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .autoDismiss(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(deleteDialog)
            .show()
    }

    /**
     * 显示文件详情弹框
     *
     * @param fileData 当前文件数据
     */
    private fun showFileDetail(fileData: FileData) {
        val detailDialog = DetailDialog(this, fileData, object : DetailDialog.OnDetailListener {
            override fun onOpen(dialog: DetailDialog) {
                // Opens the file with PopupHelper and then closes the detail dialog.
                PopupHelper.openFile(this@AllMediaActivity, File(fileData.path))
                dialog.dismiss()
            }

            // The compress action does nothing on this page.
            override fun onCompress(dialog: DetailDialog) {
            }
        })
        XPopup.Builder(this)
            .isDestroyOnDismiss(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .autoDismiss(true)
            .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
            .asCustom(detailDialog)
            .show()
    }


    private fun showScreenDialog(tab: String) {
        // The similar and blurry tabs get a dialog with a threshold and checkStatus. All other
        // tabs get one with checkStatus only. Each applied choice clears the list and regroups
        // through the view model.
        val dialog: BaseScreenDialog = when (tab) {
            "tab_similar_photo" -> ChildScreenDialog(
                this,
                tab,
                viewModel.getSimilarityThreshold(),
                viewModel.checkStatus,
            ) { i, list ->
                viewModel.setSimilarityThreshold(i)
                // The cast requires the dialog to return an ArrayList. Any other List type would
                // throw a ClassCastException.
                viewModel.checkStatus = list as ArrayList<Boolean>
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                showLoading()
                // The loading view is dismissed on the first group received and again on
                // completion, so an empty result still clears it.
                viewModel.groupSimilarFiles(callback = {
                    dismissLoading()
                    adapter.addData(it)
                }) {
                    dismissLoading()
                }
            }

            "tab_blurry_photo" -> ChildScreenDialog(
                this,
                tab,
                viewModel.getBlurThreshold(),
                viewModel.checkStatus,
            ) { i, list ->
                viewModel.setBlurThreshold(i)
                viewModel.checkStatus = list as ArrayList<Boolean>
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                showLoading()
                // Like the similar tab, but the blur threshold is saved first and the files are
                // regrouped by date.
                viewModel.groupFilesByDate(callback = {
                    dismissLoading()
                    adapter.addData(it)
                }) {
                    dismissLoading()
                }
            }

            else -> NoScreenDialog(this, viewModel.checkStatus, object : NoScreenDialog.OnActionListener {

                override fun onAction(list: List<Boolean>) {
                    viewModel.checkStatus = list as ArrayList<Boolean>
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                    showLoading()
                    // These tabs have no threshold, so only the check flags change before the
                    // regrouping by date.
                    viewModel.groupByDate(callback = {
                        dismissLoading()
                        adapter.addData(it)
                    }) {
                        dismissLoading()
                    }
                }
            })
        }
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


    /**
     * Returns the same tab-to-code mapping as applyTabFilter. An unknown tab gives null.
     */
    private fun getTabIdOrNull(): Int? = when (SPUtils.getInstance().getString("type_tab")) {
        "tab_non_photo" -> Constants.CODE_12
        "tab_blurry_photo" -> Constants.CODE_11
        "tab_similar_photo" -> Constants.CODE_10
        "tab_all_video" -> Constants.CODE_9
        "tab_all_image" -> Constants.CODE_8
        else -> null
    }

    override fun onLeftClick() {
        super.onLeftClick()
        // Both the title-bar back button and the system back report the guide step after the
        // parent handles the event.
        applyTabFilter()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        applyTabFilter()
    }

    override fun onDestroy() {
        // Removes any pending result post so that onDeleteResult cannot run after the activity is
        // destroyed.
        deleteResultHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Tracks the select-all toggle. updateSelectAllState also rewrites it, so the next toggle
     * starts from the real check state.
     */
    private var selectAll = false

    /**
     * 绑定右侧按钮事件：
     * - 筛选：弹出筛选弹框
     * - 全选：切换全选/全不选
     */
    private fun bindRightActions() {
        // Returns without binding anything when the right view has not been inflated.
        val rightBinding = rightActionBinding ?: return
        // 1. 筛选按钮：扫描结束后才弹出筛选弹框
        rightBinding.screen?.let { view ->
            delayTouch(view) {
                if (!viewModel.selectMode) {
                    // tabType is passed rather than read again from preferences, so the dialog
                    // matches the tab that was scanned.
                    showScreenDialog(tabType)
                }
            }
        }

        // 2. 全选按钮
        rightBinding.checkAll?.let { view ->
            delayTouch(view) {
                // selectAll is toggled here and kept in step with item checks. setAllChecked applies
                // the new state to every row.
                selectAll = !selectAll
                if (selectAll) {
                    view.setImageResource(R.mipmap.icon_check_yes)
                } else {
                    view.setImageResource(R.mipmap.icon_check_no)
                }
                // The toggle applies even during a scan. The clean button, however, is updated
                // only after the scan has ended.
                adapter.setAllChecked(selectAll)
                if (!viewModel.selectMode) {
                    // Selecting all in an empty list still leaves the clean button disabled.
                    hasSelection = selectAll && adapter.data.isNotEmpty() // 根据勾选状态调整可点击状态
                    updateCleanButton() // 更新清理按钮样式
                }
            }
        }
    }

    private fun updateSelectAllState() {
        var allSelected = true
        // 遍历所有分组与文件，若有未选中的项，则取消全选状态
        val fileList = adapter.data as List<TreeNode>;
        var sum = 0
        // For example, one checked group with two checked files gives a sum of 3 and keeps
        // allSelected true. One unchecked file makes allSelected false but still gives a sum of 2.
        for (data in fileList) {
            when (data) {
                // 分组未勾选时取消全选状态
                is FirstNode -> if (!data.checked) {
                    allSelected = false
                } else {
                    // 分组已勾选时计数加一
                    sum += 1
                }
                // 文件项已勾选时计数加一，否则取消全选状态
                is FileData -> {
                    if (data.isChecked) {
                        sum += 1
                    } else {
                        allSelected = false
                    }
                }
            }
        }
        // 根据统计结果写入 UI 和状态变量
        if (allSelected) {
            // 全部已选中，UI 上显示全选状态
            rightActionBinding?.checkAll?.setImageResource(R.mipmap.icon_check_yes)
        } else {
            // 并非全部勾选，恢复未全选状态
            rightActionBinding?.checkAll?.setImageResource(R.mipmap.icon_check_no)
        }
        // An empty list leaves allSelected true, so the icon shows checked while the sum stays 0.
        selectAll = allSelected
        if (!viewModel.selectMode) {
            // Any single checked group or file enables the clean button.
            hasSelection = sum >= 1// 根据勾选状态调整可点击状态
            updateCleanButton() // 更新清理按钮样式
        }
    }

}
