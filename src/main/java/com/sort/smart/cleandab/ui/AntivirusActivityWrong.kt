/*
 * Lists the file paths saved in AppDataMgr prefs as antivirusFiles, one issue row per path, and
 * deletes a file after the user picks its row. A row click stores the item in selectItemData,
 * opens the process screen through NativeAdManager and schedules a delete on the main looper. When
 * the delete fires, the file is deleted if present, the row and its prefs entry are removed, and
 * prefs are saved. DeleteResultCallback then closes the loading activity and shows a toast with
 * the outcome.
 */
package com.sort.smart.cleandab.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.ads.AnalyticsEvents
import app.ads.NativeAdManager
import app.constants2.Constants
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.app.security.antivirus.gp.R
import com.sort.smart.cleandab.adapter.IssuesItemAdapter
import com.sort.smart.cleandab.bean.IssuesItemBean
import com.sort.smart.cleandab.callback.IssueItemCallback
import com.sort.smart.cleandab.data.AppDataMgr
import com.sort.smart.cleandab.databinding.ActivityAntiviusWrongBinding
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel
import java.io.File

class AntivirusActivityWrong : TopActivity<BaseViewModel, ActivityAntiviusWrongBinding>() {
    private val issuesAdapterLazy = lazy { IssuesItemAdapter() }

    private val issuesAdapter: IssuesItemAdapter
        get() = issuesAdapterLazy.value

    /**
     * Assigned only by itemCallback and again by the posted delete; deleteSelectedItem reads it,
     * and the click path always sets it before a delete is scheduled.
     */
    private lateinit var selectItemData: IssuesItemBean

    private val itemCallback = object : IssueItemCallback {
        override fun onClick(issueItemBean: IssuesItemBean?) {
            issueItemBean?.let {
                selectItemData = it
                // Every row built in initData has key 1, so any click that delivers a non-null
                // item starts a delete.
                if (selectItemData.key == 1) {
                    startDeleteTimer()
                }
            }
        }
    }

    override fun inflateBinding(view: View): ViewBinding = ActivityAntiviusWrongBinding.bind(view)

    override fun getCustomRightView(): View? = null

    override fun getPageTitle(): String = getString(R.string.issues_title)

    override fun getChildLayoutId(): Int = R.layout.activity_antivius_wrong

    override fun initData() {
        binding.wrongContainer.layoutManager = LinearLayoutManager(this)
        binding.wrongContainer.adapter = issuesAdapter
        // names gets each file name followed by a comma, e.g. paths ending in a.apk and b.apk give
        // "a.apk,b.apk,", and it is reported together with the number of paths.
        var names = ""
        val prefs = com.sort.smart.cleandab.data.AppDataMgr.GetSingletion().Prefs
        for (path in prefs.antivirusFiles) {
            names += "${File(path).name},"
            val title = StringUtils.getString(R.string.issues_title1)
            val info = StringUtils.getString(R.string.issues_info1, path)
            val remove = StringUtils.getString(R.string.issues_remove)
            val issueItem = IssuesItemBean(1, title, info, remove, path, itemCallback)
            issuesAdapter.addData(issueItem)
        }
        issuesAdapter.notifyDataSetChanged()
        AnalyticsEvents.reportAntivirus(names, prefs.antivirusFiles.size)
        onEmptyStateSet()
    }

    fun onEmptyStateSet() {}

    private fun startDeleteTimer() {
        NativeAdManager.openAntivirusProcess()
        // The delete runs 10000 ms (10 s) later on the item selected when the timer started. A
        // click on another item inside that window starts its own delete.
        postDelayedDelete(10000L)
    }

    private fun deleteSelected() {
        deleteSelectedItem(issuesAdapter, DeleteResultCallback)
    }

    private fun deleteSelectedItem(
        adapter: IssuesItemAdapter,
        onDeleteResult: (Boolean) -> Unit
    ) {

        // isSuccess stays false when the file no longer exists, so a missing file reports
        // delete_failed even though its row and prefs entry are still removed below.
        var isSuccess = false
        val item = selectItemData
        val filePath = item.path
        val file = File(filePath)
        if (file.exists()) {
            isSuccess = file.delete()
        }
        adapter.remove(item)
        adapter.notifyDataSetChanged()
        val prefs = AppDataMgr.GetSingletion().Prefs
        // The loop stops right after remove, so only the first matching path is dropped and
        // iteration does not continue over the changed list.
        for (path in prefs.antivirusFiles) {
            if (path == item.path) {
                prefs.antivirusFiles.remove(path)
                break
            }
        }
        AppDataMgr.Save()

        // The posted runnable already runs on the main looper, so runOnUiThread invokes the
        // callback immediately here.
        runOnUiThread {
            invokeCallbackWithResult(onDeleteResult, isSuccess)
        }
    }

    fun invokeCallbackWithResult(callback: (Boolean) -> Unit, isSuccess: Boolean) {
        callback.invoke(isSuccess)
    }

    fun postDelayedDelete(delayMillis: Long) {
        val item = selectItemData
        Handler(Looper.getMainLooper()).postDelayed({
            // deleteSelectedItem reads selectItemData, so restoring the captured item here makes
            // it the one deleted, not whichever row was clicked last.
            selectItemData = item
            deleteSelected()
        }, delayMillis)
    }

    /**
     * A stateless singleton used for every delete result: it asks NativeAdManager to close the
     * loading activity, then shows delete_success or delete_failed according to the File.delete
     * result.
     */
    private object DeleteResultCallback : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            NativeAdManager.closeLoadingActivity()
            if (success) {
                ToastUtils.showShort(R.string.delete_success)
            } else {
                ToastUtils.showShort(R.string.delete_failed)
            }
        }
    }
    override fun onLeftClick() {
        super.onLeftClick()
        // Both exits from this screen complete guide step CODE_1, as the result screen does.
        NativeAdManager.completeGuideStep(Constants.CODE_1)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        NativeAdManager.completeGuideStep(Constants.CODE_1)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
