/*
 * Scans one installed app's storage, groups the files it finds into categories and lets the user
 * tick and delete them. The package arrives as a parcelable extra and initEvents stores it in the
 * view model. startScan, run from onResume, fills viewModel.files off the main thread and steps a
 * progress bar through timed delays. distributeCategories then splits those files by type into
 * fixed category slots, and refreshJunkState wires the clean button and the checkbox listeners.
 * Category rows and viewModel.files hold the same file objects, so a checked flag set in either
 * place is seen by updateCheckedSize and by delete; selections made on a category detail screen
 * are merged back through onActivityResult.
 */
package com.sort.smart.cleandab.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.ads.NativeAdManager
import app.media.FormatRegistry
import app.media.VideoCompressor
import app.utils.AppHolder
import app.utils.UiDateUtils
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.enums.PopupAnimation
import com.sort.smart.cleandab.adapter.AppDetailAdapter
import com.sort.smart.cleandab.bean.AppBean
import com.sort.smart.cleandab.bean.CachingDocumentFile
import com.sort.smart.cleandab.databinding.ActivityAppDetailBinding
import com.sort.smart.cleandab.dialog.DeleteDialog
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.cleandab.ui.model.AppCleanModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.log
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import android.os.Environment
import java.io.File
import tp.ai.common.msg.impl.AdType
import tp.ai.common.msg.impl.NativeAdUIType

/**
 * Screen bound to AppCleanModel, which carries packageInfo, files, categories, totalSize and the
 * scanning, showAll and cancelled flags that the methods below read and write.
 */
class AppDetailActivity : TopActivity<AppCleanModel, ActivityAppDetailBinding>() {
    private val adapter: AppDetailAdapter by lazy {
        AppDetailAdapter()
    }

    /**
     * Matched in onActivityResult: 3333 for the folder-tree picker result and 4444 for the
     * category detail result, so the two values must stay different.
     */
    private val requestCodeOpenTree = 3333
    private val requestCodeItemDetail = 4444
    /**
     * Handle returned by showMrecAd and handed back to hideAndQueueAd when the screen is
     * destroyed.
     */
    private var adType: AdType? = null

    companion object Launcher {
        /**
         * The PackageInfo goes under the key "data", the same key getPageTitle and initEvents
         * read, so renaming it means changing all three places.
         */
        fun newIntent(context: Context, item: PackageInfo): Intent {
            val intent = Intent(
                context,
                AppDetailActivity::class.java
            )
            intent.putExtra("data", item)
            return intent
        }
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_app_detail
    }

    /**
     * With no packageInfo the header icon and category rows are skipped, but the ad still loads; a
     * package whose applicationInfo is null makes the !! throw here.
     */
    override fun initData() {
        binding.rvData.layoutManager = LinearLayoutManager(this)
        binding.rvData.adapter = adapter
        val packageInfo = viewModel.packageInfo
        packageInfo?.let {
            binding.ivIcon.setImageDrawable(packageManager.getApplicationIcon(it.applicationInfo!!))
            // initCategories builds the category rows before setList; the rows hold no files until
            // distributeCategories fills them after the scan.
            viewModel.initCategories()
            adapter.setList(viewModel.categories)
            adapter.notifyDataSetChanged()
        }

        loadNativeAd()
    }

    override fun initEvents() {
        super.initEvents()

        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_green)
            .statusBarDarkFont(false)
            .init()

        setTopBarBackground(R.color.bg_green)

        setTopTitleColor(getColor(t.sdk.api.R.color.white))
        setTopLeftIcon(R.mipmap.back_white)
        // A missing extra yields null here, so initData skips the header and startScan finds no
        // package name to scan.
        viewModel.packageInfo = intent?.getParcelableExtra("data")
    }

    private fun showDeleteDialog(onCancel: () -> Unit, onDelete: () -> Unit) {
        // The custom dialog gets both callbacks wrapped in a DeleteListener; the popup is
        // destroyed on dismiss, and a tap outside or the back key also dismisses it.
        val dialog = DeleteDialog(this, DeleteListener(onCancel, onDelete))
        XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(dialog)
            .show()
    }

    override fun getPageTitle(): String {
        var name = getString(R.string.tab_app_cleaner)
        intent?.let {
            // The view model does not exist yet when the title is built: initEvents stores the
            // launched package in viewModel.packageInfo, where initData and startScan read it.
            it.getParcelableExtra<PackageInfo>("data")?.let { item ->
               name = packageManager.getApplicationLabel(item.applicationInfo!!).toString()
            }
        }
        return name
    }

    override fun inflateBinding(view: View): ViewBinding {
        return ActivityAppDetailBinding.bind(view)
    }

    /**
     * adType is assigned by loadNativeAd; it stays null when the placement is disabled.
     */
    private fun destroyNativeAd() {
        // The layout type and root view must match those passed in loadNativeAd so that the same
        // slot is released.
        NativeAdManager.hideAndQueueAd(this, adType, NativeAdUIType.layout_mrec_mini, binding.adBar.nativeRoot)
    }

    private fun loadNativeAd() {
        adType = NativeAdManager.showMrecAd(this, NativeAdUIType.layout_mrec_mini, binding.adBar.nativeRoot)
    }

    /**
     * The total is rebuilt from scratch over all of viewModel.files, counting only checked entries. An
     * empty list or no checked files gives 0.
     */
    private fun updateCheckedSize() {
        // Example: files of 100, 250 and 40 bytes with only the first two checked give a total of
        // 350.
        var total = 0L
        for (file in viewModel.files) {
            if (file.checked) total += file.file.length()
        }
        viewModel.totalSize = total
    }

    /**
     * Merges selections returned from CleanItemActivity: each returned item is matched to a child
     * of category position by uri and its checked flag copied over. A null list skips the merge,
     * but the category flag and the button label are still recomputed.
     */
    private fun applyCheckedItems(list: ArrayList<CachingDocumentFile>?, position: Int) {
        list?.let {
            for (item in it) {

                viewModel.categories[position].childNodes?.let { nodes ->
                    for (node in nodes) {
                        if (item.uri == node.uri) {
                            node.checked = item.checked
                            // The total is rebuilt after every match; the end result equals a
                            // single call made after the loop.
                            updateCheckedSize()
                        }
                    }
                }

                "!item - ${item.file.name} - ${item.checked}".log()
            }
        }

        // The category counts as checked when at least one child is; null or empty childNodes
        // leave it unchecked.
        var checked = false

        viewModel.categories[position].childNodes?.let { nodes ->
            for (node in nodes) {
                if (node.checked) {
                    checked = true
                    break
                }
            }
        }
        viewModel.categories[position].checked = checked
        adapter.notifyItemChanged(position)

        // A total of 0 makes the button show "0B"; any positive total is formatted by
        // byte2FitMemorySize.
        if (viewModel.totalSize > 0) {
            binding.tvClean.text = getString(
                R.string.clear_click,
                if (viewModel.totalSize < 0) "0B"
                else ConvertUtils.byte2FitMemorySize(viewModel.totalSize, 0x1)
            )
        } else {
            binding.tvClean.text = getString(R.string.clear_click, "0B")
        }
    }

    /**
     * Entries found through a document tree (isUri) are deleted through DocumentFile on the given
     * uri, and all others through java.io.File. The boolean result of delete is not checked, and
     * the log line is written either way. delete calls this on the IO dispatcher.
     */
    fun deleteFile(uri: Uri, item: CachingDocumentFile) {
        if (item.isUri) {
            val docFile = DocumentFile.fromSingleUri(this, uri)
            docFile?.delete()
            Log.w("MyAppClean", "delete from uri :$uri")
        } else {
            Log.w("MyAppClean", "delete from path :${item.file.absolutePath}")
            item.file.delete()
        }
    }

    /**
     * 按文件类型过滤列表
     */
    private fun filterByType(
        allFiles: List<CachingDocumentFile>,
        fileType: String,
    ): List<CachingDocumentFile> = try {
        val filtered = mutableListOf<CachingDocumentFile>()

        // Items are added as the same objects found in allFiles. So childNodes share their checked
        // flags with viewModel.files, which updateCheckedSize reads.
        for (item in allFiles) {
            val path = item.file?.absolutePath
            // notCache is true only when a path exists and does not contain "cache"
            // (case-sensitive). A null path therefore matches no type at all. Example:
            // ".../cache/a.jpg" lands in "cache" only, while ".../Cache/a.jpg" counts as an image.
            val notCache = path?.contains("cache") == false

            val matched = when (fileType) {
                "image" -> notCache &&
                        FormatRegistry.isImageFile(item.file.absolutePath)

                "video" -> notCache &&
                        FormatRegistry.isVideoFile(item.file.absolutePath)

                "audio" -> notCache &&
                        FormatRegistry.isAudioFile(item.file.absolutePath)

                "document" -> notCache &&
                        (FormatRegistry.isDocumentFile(item.file.absolutePath) ||
                                FormatRegistry.isTextDocumentUri(AppHolder.appContext, item.uri))

                "cache" -> path?.contains("cache") == true

                else -> false
            }
            if (matched) {
                filtered.add(item)
            }
        }
        filtered
    } catch (e: Exception) {
        mutableListOf()
    }

    /**
     * When every category size is 0, the button shows no_junk and no listeners are installed.
     * Otherwise the button, row clicks and category checkboxes are all wired. It runs after each
     * distributeCategories, so every scan sets the listeners again.
     */
    private fun refreshJunkState() {
        var hasNoJunk = true
        for (item in viewModel.categories) {
            Log.w("MyAppClean", "AppBean  = $item, size = ${item.size}")
            if (item.size > 0) hasNoJunk = false
        }

        if (hasNoJunk) {
            binding.tvClean.setText(R.string.no_junk)
        } else {
            delayTouch(binding.tvClean) {
                // Delete removes the checked files, then plays the cleaning animation that opens
                // CleanFinishActivity with the freed size.
                showDeleteDialog({ }, DeleteAction(this))
            }

            adapter.setOnItemClickListener { adapter, view, position ->
                onItemClick(adapter, view, position)
            }
            // the adapter gives the listener only to rows it creates: the shown rows are made again
            binding.rvData.adapter = adapter

            // The label starts at "0B" because nothing is counted as checked until a box is
            // ticked.
            binding.tvClean.setText(
                getString(R.string.clear_click, "0B")
            )

            // Ticking a category copies its state to every child. The size is then recomputed from
            // viewModel.files, which holds the same objects.
            adapter.itemCheckListener = { item, position ->
                viewModel.categories[position].childNodes?.let { nodes ->
                    for (node in nodes) {
                        node.checked = item.checked
                    }
                }

                updateCheckedSize()

                if (viewModel.totalSize > 0) {
                    binding.tvClean.setText(
                        getString(
                            R.string.clear_click,
                            if (viewModel.totalSize < 0) "0B"
                            else ConvertUtils.byte2FitMemorySize(viewModel.totalSize, 1)
                        )
                    )

                } else {
                    binding.tvClean.setText(
                        getString(R.string.clear_click, "0B")
                    )
                }
            }
        }
    }

    /**
     * Row 0 does nothing. Any other row with children opens CleanItemActivity with its title,
     * type, index and child list, and the result returns under requestCodeItemDetail. The cast to
     * ArrayList relies on filterByType building its list with mutableListOf.
     */
    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        val data = adapter.getItem(position) as AppBean
        when (position) {
            0 -> {

            }

            else -> {
                data.childNodes?.let { list ->
                    if (list.isNotEmpty()) {
                        val intent = CleanItemActivity.createIntent(
                            this@AppDetailActivity,
                            data.title,
                            data.type,
                            position, data.childNodes as ArrayList<CachingDocumentFile>
                        )
                        startActivityForResultAnimated(intent, requestCodeItemDetail)
                    }
                }
            }
        }
    }

    /**
     * Sets the scanning subtitle. Index 0, and any index above 6, leaves it unchanged; startScan
     * passes only 1 to 5, so the label for 6 is not reached from there.
     */
    private fun setCategoryLabel(index: Int) {
        when (index) {
            0 -> {

            }

            1 -> {
                binding.tvSub.text = getString(R.string.temporary)
            }

            2 -> {
                binding.tvSub.text = getString(R.string.photo)
            }

            3 -> {
                binding.tvSub.text = getString(R.string.video)
            }

            4 -> {
                binding.tvSub.text = getString(R.string.audio)
            }

            5 -> {
                binding.tvSub.text = getString(R.string.file)
            }

            6 -> {
                binding.tvSub.text = getString(R.string.voice)
            }
        }
    }

    /**
     * 完成扫描后，将不同类型的文件分门别类放入对应分类节点
     */
    private fun distributeCategories() {
        // Each call makes its own pass over viewModel.files. An item whose path contains "cache"
        // can only land in tempFiles, since every other type requires notCache.
        val imageFiles = filterByType(viewModel.files, "image")
        val videoFiles = filterByType(viewModel.files, "video")
        val docFiles = filterByType(viewModel.files, "document")
        val audioFiles = filterByType(viewModel.files, "audio")
        val tempFiles = filterByType(viewModel.files, "cache")

        // Each block assigns a filtered list to one slot and sums its file lengths: slot 0 gets
        // cache, 1 images, 2 video, 3 audio and 5 documents. Slot 4 and any later slots keep what
        // initCategories gave them. The casts work because filterByType returns mutable lists.
        val tempTotalSize = viewModel.categories[0].apply {
            childNodes = tempFiles as MutableList<CachingDocumentFile>
        }.let { list ->
            var size = 0L
            for (item in tempFiles) size += item.file?.length() ?: 0L
            size
        }

        val photoTotalSize = viewModel.categories[1].apply {
            childNodes = imageFiles as MutableList<CachingDocumentFile>
        }.let { list ->
            var size = 0L
            for (item in imageFiles) size += item.file?.length() ?: 0L
            size
        }

        val videoTotalSize = viewModel.categories[2].apply {
            childNodes = videoFiles as MutableList<CachingDocumentFile>
        }.let { list ->
            var size = 0L
            for (item in videoFiles) size += item.file?.length() ?: 0L
            size
        }

        val musicTotalSize = viewModel.categories[3].apply {
            childNodes = audioFiles as MutableList<CachingDocumentFile>
        }.let { list ->
            var size = 0L
            for (item in audioFiles) size += item.file?.length() ?: 0L
            size
        }

        val docTotalSize = viewModel.categories[5].apply {
            childNodes = docFiles as MutableList<CachingDocumentFile>
        }.let { list ->
            var size = 0L
            for (item in docFiles) size += item.file?.length() ?: 0L
            size
        }

        viewModel.categories[0].size = tempTotalSize
        viewModel.categories[1].size = photoTotalSize
        viewModel.categories[2].size = videoTotalSize
        viewModel.categories[3].size = musicTotalSize
        viewModel.categories[5].size = docTotalSize

        // Example: sizes of 1000, 500, 0, 0 and 2000 bytes give 3500, which byte2FitMemorySize
        // formats with one decimal place.
        val sum = tempTotalSize + photoTotalSize + videoTotalSize + musicTotalSize + docTotalSize

        binding.tvTotalSize.text = if (sum < 0) "0B"
        else ConvertUtils.byte2FitMemorySize(sum, 1)
        // The rows are redrawn with their new sizes before refreshJunkState decides between
        // no_junk and the clean button.
        adapter.notifyDataSetChanged()
        binding.llComplete.visibility = View.VISIBLE

        refreshJunkState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled picker or detail screen, leave all
        // state as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeOpenTree) {
                data?.let {
                    val treeUri = it.data
                    Log.w("MyAppClean", "onActivityResult : treeUri = $treeUri")
                    // Only a tree equal to VideoCompressor.androidDataTreeUri is accepted. Its
                    // read and write grant is persisted, and showAll makes startScan scan through
                    // scanPackageData instead of listing plain files. Any other folder clears
                    // showAll and shows an error toast after 50 ms.
                    if (treeUri != null && treeUri.toString().equals(VideoCompressor.androidDataTreeUri)) {
                        ("tree uri " + treeUri).log()
                        contentResolver.takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        viewModel.showAll = true

                        startScan()
                    } else {
                        ("tree uri " + treeUri).log()
                        lifecycleScope.launch() {
                            delay(50)
                            ToastUtils.showShort(R.string.data_takepersistableerror)
                        }
                        viewModel.showAll = false
                    }
                }
                ("ok $data").log()
            } else if (requestCode == requestCodeItemDetail) {
                data?.run {
                    // The list and position are the extras CleanItemActivity returns; a missing
                    // position defaults to 0, the first category.
                    val list = getParcelableArrayListExtra<CachingDocumentFile>("list")
                    val position = getIntExtra("position", 0)
                    applyCheckedItems(list, position)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Marks the view model cancelled before the ad slot is released.
        viewModel.cancelled = true
        destroyNativeAd()
    }

    /**
     * The first resume scans; coming back from a category keeps the scan and its checked files.
     */
    override fun onResume() {
        super.onResume()
        // scanning is set at the start of startScan's coroutine, and nothing in this class clears
        // it, so later resumes skip the scan.
        if (!viewModel.scanning) startScan()
    }

    fun onFilesDeleted() = showCleaningAnimation()

    /**
     * 删除选中文件
     */
    fun delete() {
        // Runs on the lifecycle scope and returns before any file is removed. Only categories
        // whose own checked flag is set are visited, and within them only checked children. Files
        // are deleted one at a time on the IO dispatcher, and categories with null childNodes are
        // skipped.
        lifecycleScope.launch {
            val categories = viewModel.categories.filter { it.checked }
            for (category in categories) {
                val nodes = category.childNodes ?: continue
                for (item: CachingDocumentFile in nodes) {
                    if (item.checked) {
                        withContext(Dispatchers.IO) {
                            deleteFile(item.uri, item)
                        }
                    }
                }
            }
        }
    }

    fun cleanByCategory(category: String) {
        // Every file that scanPackageData reports for the given category is passed to
        // FileSelectedHandler in its own coroutine.
        viewModel.scanPackageData(this@AppDetailActivity, category) { file ->
            lifecycleScope.launch {
                FileSelectedHandler(this@AppDetailActivity)(file)
            }
        }
    }

    /**
     * 显示清理动画
     */
    fun showCleaningAnimation() {
        // Hides the main panel and shows the animation layers. The cleaning animation plays for at
        // least 1200 ms, after which the finish animation starts with a CleanAnimatorListener
        // attached; delay suspends without blocking on either dispatcher.
        lifecycleScope.launch {
            UiDateUtils.hide(binding.llMain)

            UiDateUtils.show(binding.flAnim)
            UiDateUtils.show(binding.cleaning)

            binding.cleaning.playAnimation()

            withContext(Dispatchers.IO) {
                delay(1200)
            }

            UiDateUtils.hide(binding.cleaning)
            UiDateUtils.show(binding.cleanFinish)
            binding.cleanFinish.playAnimation()
            binding.cleanFinish.addAnimatorListener(CleanAnimatorListener(this@AppDetailActivity))
        }
    }

    fun startScan() {
        // Shows the scanning panel and clears files from the previous scan, so the result lists
        // are rebuilt from scratch each time.
        UiDateUtils.setVisible(binding.llComplete, false)
        UiDateUtils.setVisible(binding.llScan, true)
        binding.lottie.playAnimation()
        lifecycleScope.launch {
            "scan !".log()

            viewModel.scanning = true
            viewModel.files.clear()

            binding.tvTitle.text = getString(
                R.string.scanning_new, viewModel.packageInfo?.applicationInfo?.let { applicationInfo ->
                    packageManager.getApplicationLabel(applicationInfo)
                }
            )

            // With no package name the coroutine ends here, and the scanning panel stays visible.
            val prev = viewModel.packageInfo?.packageName

            prev?.let { app ->
                if (app.equals("com.whatsapp")) {
                    // The bar starts at 1 of 6. The loop below maps indexes 0 to 4 to progress 2
                    // to 6, so it ends full.
                    binding.progressBar.max = 6
                    binding.progressBar.progress = 1
                    setCategoryLabel(1)

                    // A child coroutine does the work, so the outer coroutine finishes right after
                    // launching it. After the scan, the visible wait is 1200 + 5 × 400 + 100 +
                    // 2000 = 5300 ms.
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) { viewModel.scanWhatsappMedia { } }
                        delay(1200)

                        // 依次设置分类 + 更新进度
                        listOf(1, 2, 3, 4, 5).forEachIndexed { index, category ->
                            delay(400)
                            setCategoryLabel(category)
                            binding.progressBar.progress = index + 2
                        }
                        delay(100)

                        // The scan above filled viewModel.files, which distributeCategories reads.
                        // The scanning view stays visible for another 2 000 ms before the result
                        // panels appear.
                        delay(2000)
                        UiDateUtils.setVisible(binding.llScan, false)
                        UiDateUtils.setVisible(binding.flAnim, false)

                        binding.llMain.visibility = View.VISIBLE
                        binding.llComplete.visibility = View.VISIBLE
                        distributeCategories()
                    }
                } else {
                    binding.progressBar.max = 6
                    binding.progressBar.progress = 1
                    setCategoryLabel(1)

                    lifecycleScope.launch {
                        // The app's folder under Android/data: through the granted tree (showAll), else
                        // as plain files; an unreadable folder gives no files.
                        val storageDir = Environment.getExternalStorageDirectory()
                        // A null storage directory skips the scan entirely, and the scanning panel
                        // stays on screen.
                        if (storageDir != null) {
                            withContext(Dispatchers.IO) {
                                // runCatching swallows failures from the tree scan; the categories
                                // are then built from whatever files were collected before the
                                // failure.
                                if (viewModel.showAll) runCatching { viewModel.scanPackageData(this@AppDetailActivity, app) { } }
                                else viewModel.scanFileDir(File(storageDir, "Android/data/$app")) { }
                            }

                            delay(1200)

                            // 依次设置分类 + 更新进度
                            listOf(1, 2, 3, 4, 5).forEachIndexed { index, category ->
                                delay(400)
                                setCategoryLabel(category)
                                binding.progressBar.progress = index + 2
                            }
                            delay(100)

                            delay(2000)
                            UiDateUtils.setVisible(binding.llScan, false)
                            UiDateUtils.setVisible(binding.flAnim, false)

                            binding.llMain.visibility = View.VISIBLE
                            binding.llComplete.visibility = View.VISIBLE
                            // The categories are filled after the result panels become visible, so
                            // the panels first show the rows from initCategories until this call
                            // redraws them.
                            distributeCategories()

                        }
                    }
                }
            }

        }
    }
}
