/*
 * Shows photos in a four-column grid grouped under day headers, lets the user check them, and
 * hands the checked ones to CompressDetailActivity through NativeAdManager.legacyList. On start,
 * loadTypeNodes collects the view model's media flow and places each item under the FirstNode for
 * its day while the button shows a running count. When the flow completes, the list is rebuilt
 * through groupBySize. Checks from the adapter and the checkAll toggle update hasSelection and
 * allChecked, which updateCleanButton turns into the button's text, colour and clickability unless
 * selectMode is set. The success callback registered in initData starts a fresh scan.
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
import app.utils.UiDateUtils
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.sort.smart.cleandab.adapter.PhotoNodeAdapter
import com.sort.smart.cleandab.bean.CompressList
import com.sort.smart.cleandab.bean.FileData
import com.sort.smart.cleandab.bean.FirstNode
import com.sort.smart.cleandab.callback.MyCallback
import com.sort.smart.cleandab.databinding.ActivityPhotoCompressBinding
import com.sort.smart.cleandab.databinding.LayRightActionBinding
import com.sort.smart.cleandab.dialog.DetailDialog
import com.sort.smart.cleandab.dialog.NoScreenDialog
import com.sort.smart.cleandab.i.OnItemCheckedListener
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.cleandab.ui.model.CompressModel
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import tree.TreeNode
import java.io.File

class PhotoCompressActivity : TopActivity<CompressModel, ActivityPhotoCompressBinding>() {

    /**
     * Built lazily so ItemListener gets a fully constructed activity; item taps go to
     * showDetailDialog and check changes go to updateSelectState.
     */
    private val adapter by lazy {
        PhotoNodeAdapter(
            listener = ItemListener(this)
        )
    }
    /**
     * Stays null until the title bar asks for getCustomRightView, so every use goes through a safe
     * call.
     */
    private var rightActionBinding: LayRightActionBinding? = null

    /**
     * True when at least one node is checked; only updateCleanButton reads it.
     */
    private var hasSelection = false
    /**
     * Mirrors the checkAll icon so the next toggle flips from the state on screen.
     */
    private var allChecked = false
    /**
     * The same list instance is assigned to legacyList, so the next press's clear() also empties
     * what legacyList refers to.
     */
    private val selectedList = ArrayList<CompressList>()

    override fun initData() {
        setupRecyclerView()
        setupCleanButton()
        NativeAdManager.openFileLoading(false)
        NativeAdManager.adEnabled = false
        NativeAdManager.cleanActivity = this@PhotoCompressActivity
        // Only the no-argument onSuccess does anything; it rescans through resetOnUiThread so the
        // callback can be invoked from any thread.
        NativeAdManager.successCallback = object :MyCallback{
            override fun onSuccess(i: Int) {
            }

            override fun onSuccess() {
                resetOnUiThread()
            }

            override fun onError(s: String?) {
            }

        }

    }
    /**
     * Open launches the file through PopupHelper and closes the dialog; the popup is kept after
     * dismiss because isDestroyOnDismiss is false.
     */
    private fun showDetailDialog(fileData: FileData) {
        val dialog = DetailDialog(
            this@PhotoCompressActivity,
            fileData,
            object : DetailDialog.OnDetailListener {
                override fun onOpen(dialog: DetailDialog) {
                    val file = File(fileData.path)
                    PopupHelper.openFile(this@PhotoCompressActivity, file)
                    dialog.dismiss()
                }

                override fun onCompress(dialog: DetailDialog) {

                }

            }
        )

        XPopup.Builder(
            this@PhotoCompressActivity
        )
            .isDestroyOnDismiss(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .autoDismiss(true)
            .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
            .asCustom(dialog)
            .show()
    }

    override fun onLeftClick() {
        super.onLeftClick()
        // The guide step is completed after the title-bar back action, just as it is in
        // onBackPressed.
        NativeAdManager.completeGuideStep(Constants.CODE_6)
    }

    override fun getCustomRightView(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.lay_right_action, null)
        // setupRightAction reads rightActionBinding, so the binding must be assigned before it is
        // called.
        rightActionBinding = LayRightActionBinding.bind(view)
        setupRightAction()
        CompressHistoryActivity.addEntry(view as ViewGroup)
        return view
    }
    override fun inflateBinding(root: View): ViewBinding {
       return ActivityPhotoCompressBinding.bind(root)
    }
    private fun setupCleanButton() {
        // Nothing happens while selectMode is set; otherwise the list is rebuilt from the checked
        // FileData nodes, skipping FirstNode headers.
        delayTouch(binding.cleanBtn) {
            if (!viewModel.selectMode) {
                selectedList.clear()
                adapter.data.forEach {
                    if (it is FileData && it.isChecked) {
                        val compressList = CompressList(
                            name = it.name,
                            path = it.path,
                            size = it.size,
                            lastModified = it.lastModified,
                            width = it.width.toInt(),
                            height = it.height.toInt()
                        )
                        selectedList.add(compressList)
                    }

                }
                val intent =
                    Intent(this@PhotoCompressActivity, CompressDetailActivity::class.java)
                NativeAdManager.legacyList = selectedList
                startActivity(intent)
            }
        }
    }

    private fun setupRecyclerView() {
        // Four items per row.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.lay_empty)
        loadTypeNodes()
    }

    private fun loadTypeNodes() {
        // The saved tab key selects which media the view model queries.
        val tab = SPUtils.getInstance().getString("type_tab")
        lifecycleScope.launch {
            // When the query flow ends, this leaves select mode, refreshes the button and
            // regroups with loadNodes() with tab index 0.
            viewModel.queryMedia(tab).onCompletion {
                viewModel.selectMode = false
                updateCleanButton()
                loadNodes()
            }
                .collectLatest {fileData ->
                viewModel.currentPosition++
                setScanningText("${viewModel.currentPosition}")
                // A file joins an existing header when the header title matches its formatted day;
                // two photos modified on the same day therefore share one FirstNode.
                val res =adapter.data.find {
                    it is FirstNode && it.title==UiDateUtils.formatDay(fileData.lastModified)}

                if(res !=null){//时间相同则添加child
                    // A path already under that header is dropped. This also keeps a rescan from
                    // duplicating items that are still in the adapter.
                    if (res.childNode!!.find { (it as FileData).path == fileData.path } == null){
                        viewModel.items.add(fileData)
                        res.childNode?.add(fileData)
                        adapter.addData(fileData)
                    }
                }else{
                    viewModel.items.add(fileData)
                    // A file from a new day gets its own header, created with that file as its
                    // first child.
                    val firstNode = FirstNode(arrayListOf(fileData), UiDateUtils.formatDay(fileData.lastModified))
                    adapter.addData(firstNode)
                }

            }
        }

    }

    private fun setupRightAction() {
        rightActionBinding?.screen?.let { screen ->
            delayTouch(screen) {
                if (!viewModel.selectMode) {
                    showFilterDialog()
                }
            }
        }
        rightActionBinding?.checkAll?.let { checkAll ->
            delayTouch(checkAll) {
                // The flag is flipped locally rather than read from the adapter; updateSelectState
                // resynchronises it after individual checks.
                allChecked = !allChecked
                if (allChecked) {
                    checkAll.setImageResource(R.mipmap.icon_check_yes)
                } else {
                    checkAll.setImageResource(R.mipmap.icon_check_no)
                }
                adapter.setAllChecked(allChecked)
                if (!viewModel.selectMode) {
                    // With an empty list, checking all still leaves the button disabled.
                    hasSelection = allChecked && adapter.data.isNotEmpty()
                    updateCleanButton()
                }
            }
        }
    }

    /**
     * A nested class rather than an inner one, so it holds the activity only through this explicit
     * reference.
     */
    private class ItemListener(private val activity: PhotoCompressActivity) : OnItemCheckedListener {
        override fun onItemClick(node: TreeNode) {
            if (node is FileData) {
                activity.showDetailDialog(node)
            }
        }

        override fun onItemCheck() {
            activity.updateSelectState()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadNodes(tabIndex: Int = 0) {
        adapter.data.clear()
        adapter.notifyDataSetChanged()

            viewModel.groupBySize(tabIndex){
                adapter.addData(it)
            }

    }
    /**
     * Headers and files are both counted. For example, one unchecked header with three files, two
     * of them checked, gives total 4 and checked 2, so allChecked is false and hasSelection is
     * true.
     */
    private fun updateSelectState() {
        var total = 0
        var checked = 0
        adapter.data.forEach {
            if (it is FirstNode) {
                total++
                if (it.checked) checked++
            }
            if (it is FileData) {
                total++
                if (it.isChecked) checked++
            }
        }

        // The field is kept in step so the checkAll toggle starts from the current state. With
        // no nodes, total and checked are both 0 and the icon shows as checked.
        allChecked = total == checked
        rightActionBinding?.checkAll?.setImageResource(
            if (allChecked) {
                R.mipmap.icon_check_yes
            } else {
                R.mipmap.icon_check_no
            }
        )
        if (!viewModel.selectMode) {
            hasSelection = (checked >= 1)
            updateCleanButton()
        }
    }
    /**
     * With currentPosition at 12, the button reads the scanning string followed by "[12]".
     */
    private fun setScanningText(text: String) {
        binding.cleanBtn.text = getString(R.string.scanning) + "[$text]"
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun showFilterDialog() {
        val dialog = NoScreenDialog(this@PhotoCompressActivity,viewModel.checkStatus,
            object :NoScreenDialog.OnActionListener{
                override fun onAction(checkStatus: List<Boolean>) {
                    viewModel.checkStatus = checkStatus as ArrayList<Boolean>
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                    showLoading()
                    viewModel.groupByDate({
                        dismissLoading()
                        adapter.addData(it)
                    },{
                        dismissLoading()
                    })
                }
            })
        // autoDismiss(false) keeps the dialog open after an action until it is dismissed
        // explicitly.
        XPopup.Builder(this@PhotoCompressActivity)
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

    private fun updateCleanButton() {
        // While selectMode is set, the button keeps whatever text and state it already has.
        if (viewModel.selectMode) return
        binding.cleanBtn.isClickable = hasSelection

        if (hasSelection) {
            // The button shows both values of getCheckedSummary in brackets and turns green;
            // otherwise it shows the hint text and turns grey.
            val summary = adapter.getCheckedSummary()
            binding.cleanBtn.text =
                getString(R.string.next) + "[${summary.first}/${summary.second}]"
            binding.cleanBtn.setBackgroundResource(R.color.bg_green)
        } else {
            binding.cleanBtn.text = getString(R.string.select_tips)
            binding.cleanBtn.setBackgroundResource(R.color.rpg_808080)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        NativeAdManager.completeGuideStep(Constants.CODE_6)
    }
    override fun onDestroy() {
        // The identity check keeps a newer instance's registration from being cleared when an
        // older one is destroyed.
        if (NativeAdManager.cleanActivity === this) {
            NativeAdManager.cleanActivity = null
            NativeAdManager.successCallback = null
        }
        super.onDestroy()
    }
    override fun getPageTitle(): String = getString(R.string.tab_photo_compress)

    override fun getChildLayoutId(): Int = R.layout.activity_photo_compress

    private fun resetOnUiThread() {
        runOnUiThread {
            resetAndLoad()
        }
    }
    private fun resetAndLoad() {
        // The adapter is not cleared here. Existing nodes stay until the scan's onCompletion runs
        // loadNodes, and the path check in loadTypeNodes prevents duplicates meanwhile.
        adapter.setEmptyView(R.layout.lay_empty)
        loadTypeNodes()
    }

}
