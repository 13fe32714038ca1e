/*
 * Shows the junk found by an earlier scan, grouped into six categories in an expandable list, and
 * lets the user delete the selected entries. initData builds the six group beans and links each to
 * its own child list. It fills them from the lists stored in AppDataMgr's Prefs and registers a
 * callback with JunkManager, so the clean button's label and clickability follow JunkManager's
 * total size. Tapping the button with junk present opens a confirmation popup; confirming starts
 * the antivirus process screen and deletes the selection through JunkManager. 8000 ms later it
 * reports the result and, on success, closes the activity.
 */
package com.sort.smart.cleandab.ui

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ExpandableListView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.ads.NativeAdManager
import app.antivirus.JunkManager
import app.constants2.Constants
import app.view.delay.delayTouch
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.sort.smart.cleandab.callback.MyCallback
import com.sort.smart.cleandab.data.AppDataMgr
import com.sort.smart.cleandab.databinding.ActivityAppCacheFinishBinding
import com.sort.smart.cleandab.dialog.DeleteDialog
import com.sort.smart.cleandab.junk.AppCacheBean
import com.sort.smart.cleandab.junk.JunkChildBean
import com.sort.smart.cleandab.junk.JunkMotherBean
import com.sort.smart.cleandab.junk.NormalExpandableListAdapter
import com.sort.smart.cleandab.junk.SizeUtil
import com.sort.smart.cleandab.ui.base.TopActivity
import com.sort.smart.common.base.BaseViewModel
import kotlinx.coroutines.launch
import com.lxj.xpopup.XPopup
import tp.ai.red.ad.core.AdManager

class AppCacheFinishActivity :  TopActivity<BaseViewModel, ActivityAppCacheFinishBinding>() {

    /**
     * Looked up from the inflated root by id in initData and given the adapter there; it is null
     * until then.
     */
    var eplv: ExpandableListView? = null  //ExpandableListView控件

    /**
     * Records whether JunkManager's total size was above zero at the last setupButton call; the
     * clean button's handler opens the delete popup only when it is true.
     */
    private var hasJunk =false
    /**
     * Set to false just before deleteSelected and to true after it returns, then read by the
     * delayed result action to choose between the success and failure toasts.
     */
    var success = false  //判断删除是否成功

    private var groupCount = 5

    /**
     * Shared by reference with the adapter; the order in which initData adds groups is the order
     * they are shown.
     */
    private val groupList: ArrayList<JunkMotherBean> = ArrayList()
    private val adChildren = ArrayList<JunkChildBean>()
    private val apkChildren = ArrayList<JunkChildBean>()
    private val tmpChildren = ArrayList<JunkChildBean>()
    private val logChildren = ArrayList<JunkChildBean>()
    private val appCacheChildren = ArrayList<JunkChildBean>()
    /**
     * Each child list is attached to its group bean in initData, so adding to a list here changes
     * what that group shows without reassigning anything.
     */
    private val residualChildren = ArrayList<JunkChildBean>()

    private val adJunk = JunkMotherBean()
    private val apkJunk = JunkMotherBean()
    private val tmpJunk = JunkMotherBean()
    private val logJunk = JunkMotherBean()
    private val appCacheJunk = JunkMotherBean()
    private val residualJunk = JunkMotherBean()

    /**
     * Built on first use, which is in initData, with the same groupList instance that later
     * setItem calls pass again.
     */
    private val adapter by lazy {
        NormalExpandableListAdapter(groupList,this)
    }
    /**
     * Only the no-argument onSuccess reacts, recomputing the clean button from JunkManager's
     * total; the flag and error variants do nothing.
     */
    private var mCallback: MyCallback = object : MyCallback {
        override fun onSuccess(flag: Int) {
        }

        override fun onSuccess() {
            setupButton()
        }

        override fun onError(message: String?) {
        }

    }

    override fun initData() {
        //界面UI——绑定ExpandableListView
        eplv = binding.root.findViewById<View>(R.id.elv_main) as ExpandableListView
        //将adapter绑定到到ExpandableListView
        eplv!!.setAdapter(adapter)


        // Registered before loading, so JunkManager can refresh the button through mCallback while
        // this activity lives; onDestroy undoes it.
        JunkManager.getInstance().setCallback(mCallback)

        // Cleared so the list holds only the six groups added below; sizes are reset to zero
        // because loadJunkData adds every child's size onto them.
        groupList.clear()
        adJunk.junkChildrenItem = adChildren
        apkJunk.junkChildrenItem = apkChildren
        tmpJunk.junkChildrenItem = tmpChildren
        logJunk.junkChildrenItem = logChildren
        appCacheJunk.junkChildrenItem = appCacheChildren
        residualJunk.junkChildrenItem = residualChildren

        adJunk.name = resources.getString(R.string.ad_junk)
        apkJunk.name = resources.getString(R.string.apk_junk)
        tmpJunk.name = resources.getString(R.string.tmp_junk)
        logJunk.name = resources.getString(R.string.log_junk)
        appCacheJunk.name = resources.getString(R.string.app_cache_junk)
        residualJunk.name = resources.getString(R.string.residual_junk)

        adJunk.size = 0L
        apkJunk.size = 0L
        tmpJunk.size = 0L
        logJunk.size = 0L
        appCacheJunk.size = 0L
        residualJunk.size = 0L

        // Display order is ad, apk, app cache, residual, temp, log, which differs from the order
        // the fields are declared in.
        groupList.add(adJunk)
        groupList.add(apkJunk)
        groupList.add(appCacheJunk)
        groupList.add(residualJunk)
        groupList.add(tmpJunk)
        groupList.add(logJunk)

        adapter.setItem(groupList)
        // The groups are filled first, then setupButton sets the button from JunkManager's total,
        // and setupCleanBtn attaches the click handler.
        loadJunkData()
        setupButton()
        setupCleanBtn()


        // The trailing block, passed after the two empty listeners, calls showResultTab.
        AdManager.GetSingleton().ShowIntAll(this, "AppCacheSuccess",
            {
            },
            { message ->  }

        ) {
            showResultTab(this)
        }

    }

    /**
     * Both the toolbar's left button and system back mark guide step CODE_4 complete after the
     * default handling.
     */
    override fun onLeftClick() {
        super.onLeftClick()
        NativeAdManager.completeGuideStep(Constants.CODE_4)
    }

    override fun inflateBinding(view: View): ViewBinding {
        return ActivityAppCacheFinishBinding.bind(view)
    }

    /**
     * Example: a total of 0 sets hasJunk to false and leaves the button unclickable and grey with
     * the select tips text. Any total above 0 makes it clickable and green, labelled with the
     * clean up text followed by the SizeUtil-formatted size in square brackets.
     */
    fun setupButton(){
        val totalSize:Long =JunkManager.getInstance().getTotalSize()
        if (totalSize>0L) {
            hasJunk =true
            binding.cleanBtn.setClickable(true)
        }else{
            hasJunk =false
            binding.cleanBtn.setClickable(false)
        }
        if(hasJunk){
            var strBuffer: String = SizeUtil.formatSize3(totalSize)
            binding.cleanBtn.setText(getString(R.string.clean_up)+"["+strBuffer+"]")
            binding.cleanBtn.setBackgroundResource(R.color.bg_green)
        }else{
            binding.cleanBtn.setText(getString(R.string.select_tips))
            binding.cleanBtn.setBackgroundResource(R.color.rpg_808080)
        }

        // Set on every call, including calls made through the callback.
        NativeAdManager.resultShown = true
    }

    private fun setupCleanBtn(){
        // hasJunk is checked again at tap time, so a tap while the total is zero opens nothing.
        delayTouch(binding.cleanBtn) {
            if (hasJunk) {
                showDeleteDialog({ }) {
                    // The result action is queued first but runs on the main looper only after the
                    // delay, by which time the lines below have already set success.
                    openAntivirusAndScheduleResult()
                    success = false
                    // If deleteSelected throws, the next line is not reached and success stays
                    // false.
                    JunkManager.getInstance().deleteSelected()
                    success = true
                }
            }
        }
    }

    /**
     * Wraps the two lambdas in DeleteDialog's listener; the only caller passes an empty block for
     * cancel.
     */
    private fun showDeleteDialog(onCancel: () -> Unit, onDelete: () -> Unit) {
        val dialog = DeleteDialog(this, object : DeleteDialog.OnDeleteListener {
            override fun onCancel(dialog: DeleteDialog) {
                onCancel.invoke()
            }

            override fun onDelete(dialog: DeleteDialog) {
                onDelete.invoke()
            }
        })
        // The popup is kept rather than destroyed when dismissed, and it can be closed with back
        // or by touching outside it.
        XPopup.Builder(this).hasShadowBg(true)
            .isDestroyOnDismiss(false).dismissOnBackPressed(true)
            .dismissOnTouchOutside(true).autoDismiss(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(dialog).show()
    }

    /**
     * The activity is captured so the delayed block can pass it to openProcessSuccess and finish
     * this instance.
     */
    private fun openAntivirusAndScheduleResult() {
        val activity = this
        NativeAdManager.openAntivirusProcess()
        scheduleResult( 8000) {
            // On success this shows a toast, opens the success screen for the app cache tab with
            // CODE_2, and then finishes. On failure it shows only a toast. The loading screen is
            // closed in both cases.
            if (success) {
                ToastUtils.showShort(R.string.delete_success)
                NativeAdManager.openProcessSuccess(
                    activity.getString(R.string.tab_app_cache), StringUtils.getString(
                        R.string.delete_success
                    ), Constants.CODE_2, activity )
                activity.finish()
            } else {
                ToastUtils.showShort(R.string.delete_failed)
            }
            NativeAdManager.closeLoadingActivity()
        }
    }

    /**
     * Posts on a new Handler bound to the main looper, so action runs on the UI thread after delay
     * milliseconds; the posted action is not tied to the activity's lifecycle.
     */
    private fun scheduleResult(delay: Long, action: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed(action, delay)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        NativeAdManager.completeGuideStep(Constants.CODE_4)
    }

    override fun onDestroy() {
        // The identity check leaves in place any callback that another screen set after this one.
        if (JunkManager.getInstance().callback === mCallback) JunkManager.getInstance().setCallback(null)
        super.onDestroy()
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_app_cache_finish
    }

    override fun getPageTitle(): String =getString(R.string.tab_app_cache)



    //加载缓存文件列表
    private fun loadJunkData() {
        // lifecycleScope launches on the main thread and is cancelled with the activity. Each of
        // the six sections skips a null or empty stored list. Otherwise it turns every entry into
        // a JunkChildBean, adds the entry's size to the group total, and then calls setItem once
        // for that group.
        lifecycleScope.launch {
            //广告垃圾
            var ba1: Long
            if (AppDataMgr.GetSingletion().Prefs.adJunkList != null && AppDataMgr.GetSingletion().Prefs.adJunkList.size > 0) {
                for (adj in AppDataMgr.GetSingletion().Prefs.adJunkList) {
                    val path = adj.path  //路径
                    val size = adj.size  //大小
                    val name = adj.name  //名称
                    Log.d("MyAntivirus", "onAdJunkEmitOne: path" + path + "size" + size + "name" + name)
                    val junkChild: JunkChildBean = JunkChildBean()
                    junkChild.setPath(path)
                    junkChild.setSize(size)
                    junkChild.setName(name)
                    adChildren.add(junkChild)
                    // Running group total: two entries of sizes 1024 and 2048 take adJunk.size
                    // from 0 to 3072.
                    ba1 = adJunk.size + size
                    adJunk.size = ba1
                }
                //界面刷新（更新ExpandableListView中的内容）
                adapter.setItem(groupList)

            }
            //apk垃圾
            var ba2: Long
            if (AppDataMgr.GetSingletion().Prefs.apkJunkList != null && AppDataMgr.GetSingletion().Prefs.apkJunkList.size > 0) {
                for (adj in AppDataMgr.GetSingletion().Prefs.apkJunkList) {
                    val name = adj.name  //名称
                    val path = adj.path  //路径
                    val size = adj.size  //大小
                    Log.d("MyAntivirus", "onApkJunkEmitOne: " + adj.toString())
                    val junkChild: JunkChildBean = JunkChildBean()
                    junkChild.setPath(path)
                    junkChild.setSize(size)
                    junkChild.setName(name)
                    apkChildren.add(junkChild)
                    ba2 = apkJunk.size + size
                    apkJunk.size = ba2
                }
                //界面刷新（更新ExpandableListView中的内容）
                adapter.setItem(groupList)

            }
            //临时缓存垃圾
            var ba3: Long
            if (AppDataMgr.GetSingletion().Prefs.tempJunkList != null && AppDataMgr.GetSingletion().Prefs.tempJunkList.size > 0) {
                for (adj in AppDataMgr.GetSingletion().Prefs.tempJunkList) {
                    val name = adj.name  //名称
                    val path = adj.path  //路径
                    val size = adj.size  //大小
                    Log.d("MyAntivirus", "onTmpJunkEmitOne: " + adj.toString())
                    val junkChild: JunkChildBean = JunkChildBean()
                    junkChild.setPath(path)
                    junkChild.setSize(size)
                    junkChild.setName(name)
                    tmpChildren.add(junkChild)
                    ba3 = tmpJunk.size + size
                    tmpJunk.size = ba3
                }
                //界面刷新（更新ExpandableListView中的内容）
                adapter.setItem(groupList)

            }
            //日志垃圾
            var ba4: Long
            if (AppDataMgr.GetSingletion().Prefs.logJunkList != null && AppDataMgr.GetSingletion().Prefs.logJunkList.size > 0) {
                for (adj in AppDataMgr.GetSingletion().Prefs.logJunkList) {
                    val name = adj.name  //名称
                    val path = adj.path  //路径
                    val size = adj.size  //大小
                    Log.d("MyAntivirus", "onLogJunkEmitOne: " + adj.toString())
                    val junkChild: JunkChildBean = JunkChildBean()
                    junkChild.setPath(path)
                    junkChild.setSize(size)
                    junkChild.setName(name)
                    logChildren.add(junkChild)
                    ba4 = logJunk.size + size
                    logJunk.size = ba4
                }
                //界面刷新（更新ExpandableListView中的内容）
                adapter.setItem(groupList)

            }
            //app缓存数据
            var junkChild: JunkChildBean
            // Each app cache child is marked as app cache and carries its own list of AppCacheBean
            // paths instead of a single path.
            if (AppDataMgr.GetSingletion().Prefs.appCacheList != null && AppDataMgr.GetSingletion().Prefs.appCacheList.size > 0) {
                for (it in AppDataMgr.GetSingletion().Prefs.appCacheList) {
                    // packageName
                    val pkgName = it.packageName
                    // 应用名称
                    val name = it.appName
                    // 应用大小
                    val size: Long = it.size
                    //添加
                    junkChild = JunkChildBean()
                    junkChild.setSize(size)
                    junkChild.setName(name)
                    junkChild.setAppCache(true)
                    // The group total adds the entry's own size; the sizes of its individual paths
                    // below are copied onto the beans but not summed here.
                    var ba5=appCacheJunk.size+size
                    appCacheJunk.size =ba5

                    // Each path bean takes the description as its name, plus the clean path, the
                    // deep flag and the size.
                    for (sd in it.pathBeen) {
                        Log.d("MyAntivirus", "cacheBeanArrayList:" + sd.toString() )
                        var desc: String? =sd.cacheJunkDesc
                        var cleanPath: String? =sd.getCleanPath()
                        var size: Long =sd.getSize()
                        val cacheBean = AppCacheBean()
                        cacheBean.name = desc
                        cacheBean.path = cleanPath
                        cacheBean.isDeep = sd.isDeep
                        cacheBean.size = size
                        junkChild.appCacheBeens.add(cacheBean)
                    }
                    // The child joins the group list only after all of its paths are attached.
                    appCacheChildren.add(junkChild)
                }
                //界面刷新（更新ExpandableListView中的内容）
                adapter.setItem(groupList)
            }
            //残留垃圾
            var ba6: Long
            if (AppDataMgr.GetSingletion().Prefs.residualList != null && AppDataMgr.GetSingletion().Prefs.residualList.size > 0) {
                for (adj in AppDataMgr.GetSingletion().Prefs.residualList) {
                    val path = adj.path  //路径
                    val desc = adj.desc  //缓存数据描述
                    val size = adj.size  //大小
                    Log.d("MyAntivirus", "onResidualJunkSucceed: " + adj.toString())
                    //封装到java对象中
                    val junkChild: JunkChildBean = JunkChildBean()
                    junkChild.setPath(path)
                    junkChild.setSize(size)
                    // Residual children use the stored description as their display name.
                    junkChild.setName(desc)
                    ba6 = residualJunk.size + size
                    residualJunk.size =ba6
                    //添加到列表中
                    residualChildren.add(junkChild)
                }
                //界面刷新（更新ExpandableListView中的内容）
                adapter.setItem(groupList)

            }
        }
    }

    companion object {
        /**
         * Takes the activity as an explicit argument and opens the tab dialog with index 4.
         */
        private fun showResultTab(activity: AppCacheFinishActivity) {
            NativeAdManager.showTabDialog(activity, 4)
        }
    }
}
