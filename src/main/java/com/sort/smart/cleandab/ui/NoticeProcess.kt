/*
 * Builds a list of pending notices and shows it with a native ad. The list can hold a
 * battery-optimization prompt, shown only when the app is not exempt and the prompt was not closed
 * before, plus guide steps whose guideArr entry is zero or less. Every row reports completion
 * through one shared callback, which stores the result, removes the row and lowers noticeCount.
 * refreshTitle then turns noticeCount into an orange counted title or a black plain one. onResume
 * checks the exemption again, the ad is shown in initData, and it is released in onDestroy.
 */
package com.sort.smart.cleandab.ui

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.StringUtils
import com.sort.smart.cleandab.adapter.NoticeItemAdapter
import com.sort.smart.cleandab.bean.MainItemBean
import com.sort.smart.cleandab.callback.MyCallback
import com.sort.smart.cleandab.data.AppDataMgr
import com.sort.smart.cleandab.databinding.ActivityMainBinding
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel
import com.sort.smart.common.tools.MyItemDecoration
import app.ads.NativeAdManager
import app.media.PermissionHelper
import app.utils.UiDateUtils
import tp.ai.common.msg.impl.AdType
import tp.ai.common.msg.impl.NativeAdUIType

class NoticeProcess : TopActivity<BaseViewModel, ActivityMainBinding>() {
    private lateinit var adType: AdType
    /**
     * Counts the battery row and at most the first two guide rows (type 2); later guide rows (type
     * 1) are never counted.
     */
    private var noticeCount = 0 //引导数据显示提醒条数
    private var batteryNoticePending = false  // 检查是否正在等待权限回调

    private val adapter by lazy {
        NoticeItemAdapter()
    }

    override fun getCustomRightView(): View? = null
    override fun getPageTitle(): String = this.getString(R.string.tab_antivius)
    override fun getChildLayoutId(): Int = R.layout.activity_main

    override fun initData() {
        loadNoticeItems()
        binding.recyclerView.layoutManager = GridLayoutManager(this ,1)
        binding.recyclerView.addItemDecoration(MyItemDecoration(1,UiDateUtils.dpToPx(0),true))
        binding.recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.lay_empty)
        showNativeAd()
    }

    override fun inflateBinding(view: View): ViewBinding = ActivityMainBinding.bind(view)

    /**
     * Dispatches on the row index: guide rows use their guideArr index (1 and up), the battery row
     * uses 100.
     */
    private var callback = object : MyCallback {
        override fun onSuccess(position: Int) {
            runOnUiThread {
                // 不管是引导项还是电池项都走这里
                if (position < 100) {
                    //执行了指定项，做条目已经处里过的缓存
                    NativeAdManager.markGuideStepDone(position)
                }else {
                    // Persists the closed flag so loadNoticeItems skips the battery row on later
                    // loads.
                    AppDataMgr.GetSingletion().Prefs.haveCloseBatteryMessage = true
                    AppDataMgr.Save()
                }
                val list = adapter.data
                // Rows are matched by index, so a position with no remaining row leaves list and
                // title unchanged.
                var bean = list.find { it.index == position }
                bean?.let {
                    adapter.remove(it)
                    // 刷新标题
                    if (it.type != 1 && noticeCount > 0) {
                        // Type 1 rows were never counted, so only other types lower the count, and
                        // the guard keeps it from going below zero.
                        noticeCount = noticeCount -1
                        refreshTitle()
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
        override fun onSuccess() {
            TODO("Not yet implemented")
        }
        override fun onError(msg: String)  {
            // Any reported error closes the page.
            finish()
        }
    }

    private fun showNativeAd() {
      // The returned AdType is kept so onDestroy can hand the same ad back.
      adType = NativeAdManager.showMrecAd(this, NativeAdUIType.layout_mrec_mini, binding.adBar.nativeRoot)
    }

    private fun releaseNativeAd() {
        NativeAdManager.hideAndQueueAd(this, adType, NativeAdUIType.layout_mrec_mini, binding.adBar.nativeRoot)
    }

    private fun loadNoticeItems() {
        val list = ArrayList<MainItemBean>()
        // Reset because the count is rebuilt from scratch on each load.
        noticeCount = 0
        //加载后台权限申请
        val isIgnoringBatteryOptimizations = PermissionHelper.isBatteryOptimizationIgnored(this)
        if (!isIgnoringBatteryOptimizations && !AppDataMgr.GetSingletion().Prefs.haveCloseBatteryMessage) {
            val name = getString(R.string.battery_notice_title)
            // Index 100 routes this row to the battery branch of the callback; type 3 is not in
            // the counted-guide check and is counted here directly.
            val bean = MainItemBean("tab_battery_message", R.mipmap.icon_zft, name, 100, 3,callback)
            batteryNoticePending = true
            list.add(bean)
            noticeCount += 1
        }

        //加载引导列表数据
        if (AppDataMgr.GetSingletion().Prefs != null && AppDataMgr.GetSingletion().Prefs.guideArr != null && AppDataMgr.GetSingletion().Prefs.guideArr.size > 0) {
            val durSize = AppDataMgr.GetSingletion().Prefs.guideArr.size
            var showGuide = 0
            // Starts at 1, so entry 0 of guideArr never produces a row.
            for (i in 1 until durSize) {
                if (AppDataMgr.GetSingletion().Prefs.guideArr[i] <= 0) {
                    // A null item adds no row and does not advance showGuide.
                    NativeAdManager.createMainItem(i)?.let {
                        it.callback = callback
                        //前两条设为类型2并计入提醒条数
                        if (showGuide <= 1) {
                            // Example: guideArr [5, 0, 1, 0, 0] gives rows 1, 3 and 4; rows 1 and
                            // 3 become type 2 (count +2) and row 4 becomes type 1.
                            it.type = 2
                            noticeCount += 1
                        }else {
                            it.type = 1
                        }

                        list.add(it)
                        showGuide += 1
                    }
                }
            }
        }

        //显示通知数据
        adapter.setList(list)
        //刷新标题
        refreshTitle()
    }

    private fun refreshTitle() {
        if (noticeCount > 0) {
            topTitle.text = StringUtils.getString(R.string.notice_title, noticeCount)
            topTitle.setTextColor(Color.rgb(255, 121, 0))
        }else {
            topTitle.setText(R.string.message_title)
            topTitle.setTextColor(Color.BLACK)
        }
    }

    /**
     * Back presses do nothing here, since super is not called.
     */
    override fun onBackPressed() {}

    override fun onResume() {
        super.onResume()
        // Only runs when a battery row was added at load, so the exemption is checked again each
        // time the page resumes.
        if (batteryNoticePending) {
            if (PermissionHelper.isBatteryOptimizationIgnored(this)) {
                val list = adapter.data
                var bean = list.find { it.key == "tab_battery_message" }
                bean?.let {
                    // The pending flag is cleared only once the row is actually found and removed.
                    batteryNoticePending = false
                    adapter.remove(it)
                    if (noticeCount > 0) {
                        noticeCount--
                        refreshTitle()
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad stored by showNativeAd into the same container.
        releaseNativeAd()
    }
}
