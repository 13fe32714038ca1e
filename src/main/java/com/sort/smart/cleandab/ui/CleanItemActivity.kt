/*
 * Shows a list of files passed in by Intent and lets the user check items, see the total size of
 * the checked files on the OK button, and delete the checked files. createIntent packs the list,
 * type, position and title, and initEvents copies them into the view model that initData and the
 * list setup read. Every check change reruns updateSelectAllIcon and updateSelectedSize, and the
 * second one also rebuilds viewModel.children, which delete() works from. Leaving by back or OK
 * returns the position and item list with RESULT_OK.
 */
package com.sort.smart.cleandab.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.media.PopupHelper
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.sort.smart.cleandab.adapter.ImageAdapter
import com.sort.smart.cleandab.adapter.OtherAdapter
import com.sort.smart.cleandab.bean.CachingDocumentFile
import logging.AppLogger
import com.sort.smart.cleandab.databinding.ActivityCleanItemBinding
import com.sort.smart.cleandab.databinding.LayRightActionBinding
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.cleandab.ui.model.CleanItemModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CleanItemActivity : TopActivity<CleanItemModel, ActivityCleanItemBinding>() {

    companion object {
        /**
         * The extra keys "data", "position", "type" and "title" must match the ones read in
         * initEvents and getPageTitle; "position" is sent back unchanged by returnResult.
         */
        fun createIntent(
            context: Context, title: String, type: Int, position: Int,
            list: ArrayList<CachingDocumentFile>,
        ): Intent {
            val intent = Intent(context, CleanItemActivity::class.java)
            intent.putParcelableArrayListExtra("data", list)
            intent.putExtra("position", position)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            return intent
        }
    }

    /**
     * Set only in getCustomRightView and null until then, so every use goes through a safe call.
     */
    private var rightActionBinding: LayRightActionBinding? = null
    /**
     * Each adapter is built only when first read through its getter, but the select-all toggle
     * reads both.
     */
    private val imageAdapterLazy = lazy { ImageAdapter() }
    private val otherAdapterLazy = lazy { OtherAdapter() }

    override fun initData() {
        // Types 1 and 2 get the image grid; any other value, including the default 0 when the
        // extra is missing, gets the linear list.
        if (viewModel.type == 1 || viewModel.type == 2) {
            setupImageList()
        } else {
            setupOtherList()
        }
        updateSelectAllIcon()
        updateSelectedSize()

        rightActionBinding?.checkAll?.let {
            delayTouch(it) {
                // If all are checked, this clears every item; otherwise it checks all. Both
                // adapters get the call, so this also creates the one that is not shown.
                imageAdapter.setAllChecked(!imageAdapter.isAllChecked())
                otherAdapter.setAllChecked(!otherAdapter.isAllChecked())
                updateSelectAllIcon()
                updateSelectedSize()
            }
        }

        // The OK button deletes nothing itself; it takes the back path, so the caller gets the
        // result.
        delayTouch(binding.okButton) {
            onBackPressed()
        }
    }

    override fun initEvents() {
        super.initEvents()
        intent?.let {
            // The list is null if the extra is missing, which the list setup checks before calling
            // setList.
            viewModel.items = it.getParcelableArrayListExtra("data")
            viewModel.type = it.getIntExtra("type", 0)
            // The incoming "position" extra is stored as count and echoed back under the same key.
            viewModel.count = it.getIntExtra("position", 0)
            AppLogger.log("list size " + viewModel.items?.size)
            viewModel.items?.forEach {
                AppLogger.log("!!!checked ${it.checked}")
            }
        }
    }

    override fun getCustomRightView(): View {
        val rootView = LayoutInflater.from(this).inflate(R.layout.lay_right_action, null)
        this.rightActionBinding = LayRightActionBinding.bind(rootView)
        return rootView
    }

    override fun inflateBinding(rootView: View): ViewBinding = ActivityCleanItemBinding.bind(rootView)

    /**
     * Uri-backed items are deleted through DocumentFile, and others through their File. The result
     * is null only when fromSingleUri gives no DocumentFile, and delete() counts null the same as
     * false.
     */
    private fun deleteFile(uri: Uri, cachingDocumentFile: CachingDocumentFile): Boolean? {
        if (cachingDocumentFile.isUri) {
            val df = DocumentFile.fromSingleUri(this, uri)
            AppLogger.log("delete from uri")
            return df?.delete()
        } else {
            AppLogger.log("delete from path " + cachingDocumentFile.file.absolutePath)
            return cachingDocumentFile.file.delete()
        }
    }

    private fun returnResult() {
        val intent = Intent()
        intent.putExtra("position", viewModel.count)
        intent.putParcelableArrayListExtra("list", viewModel.items)
        setResult(Activity.RESULT_OK, intent)
    }

    private fun updateSelectAllIcon() {
        if (viewModel.type == 1 || viewModel.type == 2) {
            // The icon follows the same all-checked test that the select-all toggle uses.
            if (imageAdapter.isAllChecked()) {
                rightActionBinding?.checkAll?.setImageResource(R.mipmap.icon_check_yes)
            } else {
                rightActionBinding?.checkAll?.setImageResource(R.mipmap.icon_check_no)
            }
        } else {
            if (otherAdapter.isAllChecked()) {
                rightActionBinding?.checkAll?.setImageResource(R.mipmap.icon_check_yes)
            } else {
                rightActionBinding?.checkAll?.setImageResource(R.mipmap.icon_check_no)
            }
        }
    }

    private fun setupImageList() {
        // Shows four thumbnails per row.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.adapter = imageAdapter
        // Shows "0B" until updateSelectedSize runs and replaces it with the real total.
        binding.okButton.text = getString(R.string.ok_clear, "0B")

        imageAdapter.checkListener = {
            updateSelectAllIcon()
            updateSelectedSize()
        }
        if (viewModel.items != null) {
            imageAdapter.setList(viewModel.items!!)
        }
        imageAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CachingDocumentFile
            PopupHelper.openUri(this, item.uri)
        }
        imageAdapter.notifyDataSetChanged()
    }

    private fun setupOtherList() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = otherAdapter
        binding.okButton.text = getString(R.string.ok_clear, "0B")

        otherAdapter.checkListener = {
            updateSelectAllIcon()
            updateSelectedSize()
        }
        if (viewModel.items != null) {
            otherAdapter.setList(viewModel.items!!)
        }
        otherAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CachingDocumentFile
            PopupHelper.openUri(this, item.uri)
        }
        otherAdapter.notifyDataSetChanged()
    }


    private fun updateSelectedSize() {
        // Sums File.length() over the checked items of the adapter on screen; for example, checked
        // files of 1024 and 512 bytes give 1536, which is shown with one decimal place.
        val list = if (viewModel.type == 1 || viewModel.type == 2) imageAdapter.data.filter { it.checked }
        else otherAdapter.data.filter { it.checked }
        val sum = list.sumOf { it.file.length() }

        // Builds children from viewModel.items, not from the adapter data, and so needs items to
        // be non-null for the cast.
        viewModel.children = viewModel.items?.filter { it.checked } as ArrayList<CachingDocumentFile>

        // A zero sum, which includes nothing being checked, shows "0B".
        if (sum > 0) binding.okButton.text =
            getString(R.string.ok_clear, ConvertUtils.byte2FitMemorySize(sum, 1))
        else binding.okButton.text = getString(R.string.ok_clear, "0B")
    }

    override fun onBackPressed() {
        // The result must be set before finishing, or the caller does not receive it.
        returnResult()
        finishWithAnimation()
    }

    private val imageAdapter: ImageAdapter
        get() = imageAdapterLazy.value

    private val otherAdapter: OtherAdapter
        get() = otherAdapterLazy.value

    override fun getChildLayoutId(): Int {
        return R.layout.activity_clean_item
    }

    override fun getPageTitle(): String {
        // A missing title becomes the text "null", because toString is called on the nullable
        // extra.
        return intent?.getStringExtra("title").toString()
    }


    /**
     * Deletes each file in children on the IO dispatcher and removes its entry through the
     * iterator, whether or not the delete succeeded, then posts the adapter removal and a success
     * or failure toast to the main thread.
     */
    fun delete() {
        //删除所有被选中的文件
        lifecycleScope.launch {
            showLoading()
            withContext(Dispatchers.IO) {
                viewModel.children?.listIterator()?.run {
                    while (hasNext()) {
                        val item = next()
                        val deleteStatus = deleteFile(item.uri, item)
                        remove()
                        lifecycleScope.launch(Dispatchers.Main) {
                            // Both adapters are asked to remove the item, though only one of them
                            // is on screen.
                            imageAdapter.remove(item)
                            otherAdapter.remove(item)
                            if (deleteStatus == true) {
                                ToastUtils.showShort(getString(R.string.delete_success))
                            } else {
                                ToastUtils.showShort(getString(R.string.delete_fail))
                            }
                        }
                    }
                }
            }
            // Back on the main thread, this refreshes the icon and total, and the total step
            // rebuilds children from the checked entries still in items.
            dismissLoading()
            updateSelectAllIcon()
            updateSelectedSize()
        }
    }
}
