/*
 * Lists video files in a four-column grid under day headers, then regroups them by size once the
 * scan finishes. observeFiles collects the view model's video flow and files each item under a
 * FirstNode titled with its formatted day, skipping paths already listed there. Its onCompletion
 * clears selection mode and calls groupBySizeFor. Tapping a file opens a detail dialog that can
 * open it or start VideoCompressDetailActivity, and the right-hand screen button opens a filter
 * that regroups by date. The activity registers itself and a callback with NativeAdManager; that
 * callback's success reruns the scan, and onDestroy clears both only while this instance is still
 * the registered one.
 */
package com.sort.smart.cleandab.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import app.ads.NativeAdManager
import app.constants2.Constants
import app.media.PopupHelper
import app.utils.UiDateUtils.formatDay
import app.utils.hide
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.sort.smart.cleandab.adapter.PhotoNodeAdapter
import com.sort.smart.cleandab.bean.FileData
import com.sort.smart.cleandab.bean.FirstNode
import com.sort.smart.cleandab.callback.MyCallback
import com.sort.smart.cleandab.databinding.ActivityVideoCompressBinding
import com.sort.smart.cleandab.databinding.LayRightActionBinding
import com.sort.smart.cleandab.dialog.DetailDialog
import com.sort.smart.cleandab.dialog.NoScreenDialog
import com.sort.smart.cleandab.i.OnItemCheckedListener
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.cleandab.ui.model.CompressModel
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import tree.TreeNode
import java.io.File

class VideoCompressActivity : TopActivity<CompressModel, ActivityVideoCompressBinding>() {
    override fun getPageTitle(): String = getString(R.string.tab_video_compress)

    override fun getChildLayoutId(): Int = R.layout.activity_video_compress

    /**
     * Built on first use. Only FileData nodes react to a click, by opening the detail dialog;
     * other node types are ignored, and check changes are not handled here.
     */
    private val adapter by lazy {
        PhotoNodeAdapter(object : OnItemCheckedListener {
            override fun onItemClick(node: TreeNode) {
                if (node is FileData) showDetailDialog(node)
            }

            override fun onItemCheck() {
            }
        }, true)
    }
    /**
     * Set in getCustomRightView and null before that, so bindRightActionClick returns early if it
     * runs first.
     */
    private var rightActionBinding: LayRightActionBinding? = null

    override fun initData() {
        binding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.lay_empty)

        // Starts the scan before the ad manager is configured below, so files begin appearing
        // while those settings are still being applied.
        observeFiles()

        onDataEmpty()
        NativeAdManager.openFileLoading(false)
        NativeAdManager.adEnabled = true
        NativeAdManager.cleanActivity = this
        // Only the no-argument onSuccess acts. It posts resetEmptyView to the main thread so that
        // the adapter is changed there.
        NativeAdManager.successCallback = object : MyCallback {
            override fun onSuccess(index: Int) {
            }

            override fun onSuccess() {
                runOnUiThread { resetEmptyView() }
            }

            override fun onError(msg: String) {
            }
        }
    }

    private fun showDetailDialog(fileData: FileData) {
        val detailDialog = DetailDialog(this, fileData, object : DetailDialog.OnDetailListener {
            override fun onOpen(dg: DetailDialog) {
                PopupHelper.openFile(this@VideoCompressActivity, File(fileData.path))
                dg.dismiss()
            }

            override fun onCompress(dg: DetailDialog) {
                val intent = Intent(this@VideoCompressActivity, VideoCompressDetailActivity::class.java)
                // The whole FileData travels in the intent under this key, which putExtra accepts
                // only if the type is Parcelable or Serializable.
                intent.putExtra("tab_compress_video_data", fileData)
                startActivity(intent)
                dg.dismiss()
            }

        }, type = "tab_video_compress")
        // The sheet cannot be closed by touching outside it, but it can be dragged, and it is
        // destroyed on dismiss so it is not reused.
        XPopup.Builder(this).dismissOnTouchOutside(false).hasShadowBg(true)
            .isDestroyOnDismiss(true)
            .enableDrag(true)
            .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
            .asCustom(detailDialog).show()
    }

    private fun bindRightActionClick() {
        val binding = rightActionBinding ?: return

        binding.screen?.let {
            delayTouch(it) {
                // The filter opens only outside selection mode; taps during selection do nothing.
                if (!viewModel.selectMode) showFilterDialog()
            }
        }
    }


    private fun showFilterDialog() {
        val filterDialog =
            NoScreenDialog(this, viewModel.checkStatus, object : NoScreenDialog.OnActionListener {
                override fun onAction(checked: List<Boolean>) {
                    viewModel.checkStatus = checked as ArrayList<Boolean>
                    // The grid is emptied and a loading indicator shown first. Both the success
                    // and the failure callbacks dismiss the indicator, so it cannot stay stuck on
                    // either outcome.
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                    showLoading()
                    viewModel.groupByDate({
                        dismissLoading()
                        adapter.addData(it)
                    }, {
                        dismissLoading()
                    })
                }
            })

        XPopup.Builder(this).hasStatusBar(true).dismissOnTouchOutside(false).hasShadowBg(true)
            .isDestroyOnDismiss(true)
            .enableDrag(false)
            .isRequestFocus(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(filterDialog).show()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun groupBySizeFor(size: Int = 0) {
        // With the default size of 0, as called from the scan's completion, the view model decides
        // the grouping, and each group it reports is appended.
        adapter.data.clear()
        viewModel.groupBySize(size) {
            adapter.addData(it)
        }
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("InflateParams")
    override fun getCustomRightView(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.lay_right_action, null)
        val rightActionBinding = LayRightActionBinding.bind(view)
        this.rightActionBinding = rightActionBinding
        // Only the screen button is used on this page, so the select-all control is hidden.
        rightActionBinding.checkAll?.hide()

        bindRightActionClick()

        // The inflated row goes to CompressHistoryActivity.addEntry before it is returned as the
        // toolbar's right view.
        CompressHistoryActivity.addEntry(view as ViewGroup)
        return view
    }

    override fun inflateBinding(view: View): ViewBinding {
        return ActivityVideoCompressBinding.bind(view)
    }

    override fun onLeftClick() {
        super.onLeftClick()
        // The toolbar back button and the system back button both mark guide step Constants.CODE_7
        // complete.
        NativeAdManager.completeGuideStep(Constants.CODE_7)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        NativeAdManager.completeGuideStep(Constants.CODE_7)
    }

    override fun onDestroy() {
        // The identity check leaves the registration alone if another instance has replaced this
        // one since.
        if (NativeAdManager.cleanActivity === this) {
            NativeAdManager.cleanActivity = null
            NativeAdManager.successCallback = null
        }
        super.onDestroy()
    }

    private fun resetEmptyView() {
        adapter.setEmptyView(R.layout.lay_empty)
        // Starts a fresh collection. The path check in observeFiles keeps a rescan from listing a
        // file twice under a day header that is already shown.
        observeFiles()
    }

    private fun showMessage(message: String) {

    }

    private fun onDataEmpty() {

    }

    private fun observeFiles() {
        lifecycleScope.launch {
            viewModel.queryVideos().onCompletion {
                // When the scan ends, regroup by size
                viewModel.selectMode = false
                groupBySizeFor()
            }.collect { file ->
                viewModel.currentPosition++
                showMessage("${viewModel.currentPosition}")
                // Headers are matched by their formatted day. For example, two videos modified on
                // the same day share one header, and a third video from another day gets a new
                // FirstNode. The counter above counts every emitted file, including those skipped
                // as duplicates.
                val firstNode = adapter.data.firstOrNull {
                    it is FirstNode && it.title == formatDay(file.lastModified)
                }

                if (firstNode != null) {
                    // Skip files already listed under this day
                    var isNeedAdd = true
                    // Linear scan of the header's children by path; a match means the file is
                    // already listed.
                    for (child in firstNode.childNode!!) {
                        if ((child as FileData).path == file.path) {
                            isNeedAdd = false
                            break
                        }
                    }

                    if (isNeedAdd) {
                        // An added file is kept in three places: viewModel.items, the header's
                        // children, and the adapter's flat list.
                        viewModel.items.add(file)
                        firstNode.childNode?.add(file)
                        adapter.addData(file)
                    }
                } else {
                    viewModel.items.add(file)
                    val fileNodes: MutableList<TreeNode> = mutableListOf()
                    fileNodes.add(file)
                    val node = FirstNode(fileNodes, formatDay(file.lastModified))
                    // Only the new header is added to the adapter; its first file travels inside
                    // it as a child.
                    adapter.addData(node)
                }
            }
        }
    }

}
