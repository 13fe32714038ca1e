/*
 * Holds one shared JunkManager that brings up the cleaning SDK, starts a junk scan, and keeps the
 * tree of JunkSelectBean rows a list screen builds, so selection, size totals and deletion all act
 * on the same beans. init stores the callbacks and runs initSdk once; initSdk reuses the static
 * Clean task or gets one through PackageInstallMonitor, then calls startScan. setCallback must run
 * before any tree method, because it creates junkList. Top-level rows arrive through
 * addOrSelectBean and nested rows through addOrMergeChild, both matched by position.
 * deleteSelected walks the tree, deletes files of selected beans, prunes their paths from the
 * AppDataMgr lists and saves them.
 */
package app.antivirus;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;

import com.app.security.antivirus.gp.R;
import com.cloud.cleanjunksdk.cache.CacheBean;
import com.cloud.cleanjunksdk.cache.PathBean;
import com.cloud.cleanjunksdk.task.CheckSdkCallback;
import com.cloud.cleanjunksdk.task.Clean;
import com.cloud.cleanjunksdk.task.JunkScanCallback;
import com.cloud.cleanjunksdk.tools.Region;
import com.sort.smart.cleandab.callback.MyCallback;
import com.sort.smart.cleandab.data.AppDataMgr;
import com.sort.smart.cleandab.junk.JunkSelectBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.AnalyticsEvents;
import app.install.PackageInstallMonitor;

public class JunkManager {
    /**
     * Set true by init before the SDK answers, so a repeated init only swaps callbacks; cleared
     * again on SDK error so a later init can retry setup.
     */
    public  boolean initialized = false;
    public boolean autoScan = true;
    public MyCallback initCallback;
    public MyCallback callback;
    public JunkScanCallback scanCallback;
    /**
     * Accumulator that getTotalSize rebuilds; sumSelectedSize adds into it, so it must be reset to
     * zero before each walk.
     */
    public Long totalSize;
    /**
     * Raw list of top-level JunkSelectBean rows; it stays null until setCallback runs, and every
     * tree method reads it without a null check.
     */
    public List junkList;

    /**
     * Static, so once a Clean task exists, every later initSdk call skips SDK setup and scans at
     * once.
     */
    public static Clean cleanTask;
    public static JunkManager instance;
    public JunkManager(){}
    /**
     * The first call creates the instance; later calls return the same object.
     */
    public static JunkManager getInstance() {
        if (instance == null ) {
            instance = new JunkManager();
        }
        return instance;
    }
    public final void initSdk(Application context,Context dialog) {

        // An existing task means setup already succeeded, so the success callback and a new scan
        // run without contacting the SDK again.
        if(cleanTask!=null){
            initCallback.onSuccess();
            startScan();
            return;
        }
        // On error the flag is cleared so init can run setup again; on success the Clean is stored
        // before startScan, which reads the static field.
        PackageInstallMonitor.init(context,dialog, Region.INTL, new CheckSdkCallback() {
            @Override
            public void onError(int i) {
                initialized = false;
                initCallback.onError("");
            }
            @Override
            public void onSuccess(Clean clean) {
                cleanTask = clean;
                initCallback.onSuccess();
                startScan();
            }
        },60000);
    }
    /**
     * Fires only when a callback is set; addOrSelectBean calls it each time a new top-level row is
     * appended.
     */
    public  void notifySuccess(){
        if(callback!=null)
            callback.onSuccess();
    }
    /**
     * Callbacks are replaced on every call, even when already initialized; in that case the method
     * returns without starting a new scan.
     */
    public void init(Application context,Context dialog,MyCallback initCallback,JunkScanCallback scanCallback) {
        this.scanCallback = scanCallback;
        this.initCallback = initCallback;
        if(initialized)
            return;
        initialized = true;
        initSdk(context,dialog);
    }

    public final void startScan() {
        // Needs cleanTask to be set; both callers reach this only after it is.
        cleanTask.startScan(scanCallback,true);
        AnalyticsEvents.reportJunkClean();
    }

    public void setCallback(MyCallback callback) {

        this.callback = callback;
        // Replacing the callback also drops the previous tree, so it must run before rows are
        // added again.
        this.junkList = new ArrayList();
    }

    /**
     * Merges a top-level row by position. A new position is appended and the callback notified; a
     * known position keeps the stored bean and its selection, taking only the fresh checkbox view.
     * Example: a row at position 3 redrawn with a new bean keeps the stored selected=true and
     * shows check_yes on the new view.
     */
    public void addOrSelectBean(JunkSelectBean bean){
        int addCh =1;
        JunkSelectBean child = null;
        for(int i =0;i<junkList.size();i++){
            child = (JunkSelectBean) junkList.get(i);
            if(child.position == bean.position){
                addCh =0;
                break;
            }
        }
        if(addCh==1){
            junkList.add(bean);
            notifySuccess();
        }
        else {
            child.checkbox = bean.checkbox;
            bean = child;
        }
        if(bean.selected){
            bean.checkbox.setImageResource(R.mipmap.icon_check_yes);
        }
        else {
            bean.checkbox.setImageResource(R.mipmap.icon_check_no);
        }
    }

    /**
     * Linear search of top-level rows only; null when no position matches.
     */
    public JunkSelectBean findByPosition(int position){
        JunkSelectBean cur=null;
        for(int i = 0;i<junkList.size();i++){
            cur = (JunkSelectBean) junkList.get(i);
            if(cur.position == position) {
                return cur;
            }
        }
        return null;
    }
    /**
     * Acts only when the child at chPosi has children of its own: if every non-null grandchild is
     * selected, the child is marked selected and its top-level row rechecked. A child without
     * children is left unchanged.
     */
    public void selectChild(int position,int chPosi){
        //选中父级
        JunkSelectBean cur = null;
        JunkSelectBean child = null;
        for(int i = 0;i<junkList.size();i++){
            cur = (JunkSelectBean) junkList.get(i);
            if(cur.position == position) {
                for(int k = 0;k<cur.children.size();k++){
                    child = cur.children.get(k);
                    if(child!=null && child.position == chPosi){
                        //如果子级有下级，则看一看下级是否都选中了。
                        if(child.children!=null&&child.children.size()>0){
                            boolean allSe =true;
                            JunkSelectBean childd = null;
                            for(int kk=0;kk<child.children.size();kk++){
                                childd = child.children.get(kk);
                                if(childd!=null &&!childd.selected)
                                {
                                    allSe = false;
                                    break;
                                }
                            }
                            if(allSe)
                            {
                                child.selected = true;
                                child.checkbox.setImageResource(R.mipmap.icon_check_yes);
                                refreshParentSelection(position);
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }

    }


    public final void removePathFromLists(String path){

        // For each flat list, every entry whose path equals path is removed; i-- revisits the
        // index, since removal shifts the next entry into it.
        if(AppDataMgr.GetSingletion().Prefs.adJunkList!=null&&AppDataMgr.GetSingletion().Prefs.adJunkList.size()>0){
            for(int i =0;i<AppDataMgr.GetSingletion().Prefs.adJunkList.size();i++){
                if(AppDataMgr.GetSingletion().Prefs.adJunkList.get(i).getPath().equals(path)){
                    AppDataMgr.GetSingletion().Prefs.adJunkList.remove(i);
                    i--;
                }
            }
        }
        if(AppDataMgr.GetSingletion().Prefs.apkJunkList!=null&&AppDataMgr.GetSingletion().Prefs.apkJunkList.size()>0){
            for(int i =0;i<AppDataMgr.GetSingletion().Prefs.apkJunkList.size();i++){
                if(AppDataMgr.GetSingletion().Prefs.apkJunkList.get(i).getPath().equals(path)){
                    AppDataMgr.GetSingletion().Prefs.apkJunkList.remove(i);
                    i--;
                }
            }
        }
        if(AppDataMgr.GetSingletion().Prefs.tempJunkList!=null&&AppDataMgr.GetSingletion().Prefs.tempJunkList.size()>0){
            for(int i =0;i<AppDataMgr.GetSingletion().Prefs.tempJunkList.size();i++){
                if(AppDataMgr.GetSingletion().Prefs.tempJunkList.get(i).getPath().equals(path)){
                    AppDataMgr.GetSingletion().Prefs.tempJunkList.remove(i);
                    i--;
                }
            }
        }

        if(AppDataMgr.GetSingletion().Prefs.logJunkList!=null&&AppDataMgr.GetSingletion().Prefs.logJunkList.size()>0){
            for(int i =0;i<AppDataMgr.GetSingletion().Prefs.logJunkList.size();i++){
                if(AppDataMgr.GetSingletion().Prefs.logJunkList.get(i).getPath().equals(path)){
                    AppDataMgr.GetSingletion().Prefs.logJunkList.remove(i);
                    i--;
                }
            }
        }

        if(AppDataMgr.GetSingletion().Prefs.residualList!=null&&AppDataMgr.GetSingletion().Prefs.residualList.size()>0){
            for(int i =0;i<AppDataMgr.GetSingletion().Prefs.residualList.size();i++){
                if(AppDataMgr.GetSingletion().Prefs.residualList.get(i).getPath().equals(path)){
                    AppDataMgr.GetSingletion().Prefs.residualList.remove(i);
                    i--;
                }
            }
        }
        Log.w("MyAntivirus","Remove path = "+path);
        // Cache entries hold several paths, so matches are removed inside each CacheBean instead
        // of removing the whole entry.
        if(AppDataMgr.GetSingletion().Prefs.appCacheList!=null&&AppDataMgr.GetSingletion().Prefs.appCacheList.size()>0){
            for(int i =0;i<AppDataMgr.GetSingletion().Prefs.appCacheList.size();i++){
                CacheBean ca = AppDataMgr.GetSingletion().Prefs.appCacheList.get(i);
                ArrayList<PathBean> pathBeen = ca.getPathBeen();
                if(pathBeen!=null&&pathBeen.size()>0)
                {
                    for(int k = 0;k<pathBeen.size();k++){
                        PathBean pathBean  =pathBeen.get(k);
                        Log.w("MyAntivirus","Cache path = "+pathBean.getCleanPath());
                        if(pathBean.getCleanPath().equals(path)){
                            pathBeen.remove(k);
                            // The entry's size drops by each removed path's size. Example: size
                            // 300 with paths of 100 and 200; removing the 100 path leaves 200.
                            ca.setSize(ca.getSize()-pathBean.getSize());
                            k--;
                        }
                    }
                    // A CacheBean whose last path was removed is dropped from appCacheList;
                    // entries whose path list was already null or empty stay.
                    if(pathBeen.size()<=0){
                        AppDataMgr.GetSingletion().Prefs.appCacheList.remove(i);
                        i--;
                    }
                }
            }
        }
    }















    // 递归增加每一类的大小值
    public final void sumSelectedSize(JunkSelectBean bean){
        // A selected bean counts as a whole and its children are skipped, so no size is counted
        // twice; an unselected bean adds only its selected descendants. Example: an unselected
        // parent with a selected child of 40 and an unselected child holding a selected 10 totals
        // 50.
        if(bean == null)return;
        if(bean.selected){
            totalSize+=bean.size;
        }
        else {
            if(bean.children!=null&&bean.children.size()>0){
                for(int i=0;i<bean.children.size();i++){
                    JunkSelectBean child = bean.children.get(i);
                    sumSelectedSize(child);
                }
            }
        }
    }
    // 获取所有被选中的大小值
    public Long getTotalSize(){
        // Reset first, because sumSelectedSize adds into this field rather than returning a value.
        totalSize  = 0l;
        for(int i =0;i<junkList.size();i++){
            JunkSelectBean bean = (JunkSelectBean) junkList.get(i);
            sumSelectedSize(bean);
        }
        return totalSize;
    }

    // 取消选中一级目录
    public void deselectItem(int position){
        // Only the top-level flag and image change; its children keep their own flags until
        // refreshCheckboxes pushes the new state down.
        JunkSelectBean cur = null;
        for(int i = 0;i<junkList.size();i++){
            cur = (JunkSelectBean) junkList.get(i);
            if(cur!=null && cur.position == position) {
                cur.selected = false;
                cur.checkbox.setImageResource(R.mipmap.icon_check_no);
                return;
            }
        }
    }

    //选中最底下的子目录，查看上面的父级是否需要也选中了。
    public void refreshParentSelection(int position){
        //选中父级
        JunkSelectBean cur = null;
        // Marks the top-level row selected when every non-null child is selected; it never clears
        // the flag, and a row without children is left as is.
        JunkSelectBean child = null;
        for(int i = 0;i<junkList.size();i++){
            cur = (JunkSelectBean) junkList.get(i);
            if(cur!=null && cur.position == position) {
                if(cur.children!=null&&cur.children.size()>0)
                {
                    boolean allSe =true;
                    for(int k = 0;k<cur.children.size();k++){
                        child = cur.children.get(k);
                        if(child!=null &&!child.selected)
                        {
                            allSe = false;
                            break;
                        }
                    }
                    if(allSe)
                    {
                        cur.selected = true;
                        cur.checkbox.setImageResource(R.mipmap.icon_check_yes);
                    }
                    return;
                }
                else
                    break;
            }
        }
    }

    // 点击了子目录
    public void deselectChild(int position, int positionCh) {
        // The parent is cleared first because it cannot stay selected with a child unselected; the
        // method returns after the first matching top-level row whether or not the child was
        // found.
        JunkSelectBean cur = null;
        JunkSelectBean child = null;
        for(int i = 0;i<junkList.size();i++){
            cur = (JunkSelectBean) junkList.get(i);
            if(cur!=null && cur.position == position) {
                //父级取消选中
                cur.selected = false;
                cur.checkbox.setImageResource(R.mipmap.icon_check_no);
                for(int k = 0;k<cur.children.size();k++){
                    child = cur.children.get(k);
                    if(child.position == positionCh){
                        child.selected = false;
                        child.checkbox.setImageResource(R.mipmap.icon_check_no);
                        return;
                    }
                }
                return;
            }
        }
    }

    // 递归删除
    public final void deleteRecursive(JunkSelectBean bean) {
        // A selected bean with a path is deleted as one unit and its children are not visited; an
        // unselected bean passes the walk down to its children.
        if(bean == null)return;
        if(bean.selected && bean.path!=null&&bean.path!=""){
            File f = new File(bean.path);
            // Folders (ad, residual and cache entries) go with their contents.
            if(f.exists()){
                FileUtils.delete(f);
            }
            // Pruning runs even when the file is already gone, so stale entries still leave the
            // lists.
            removePathFromLists(bean.path);
        }
        else {
            if(bean.children!=null&&bean.children.size()>0){
                for(int i=0;i<bean.children.size();i++){
                    JunkSelectBean child = bean.children.get(i);
                    deleteRecursive(child);
                }
            }
        }
    }
    // 删除所有选中的垃圾文件
    public void deleteSelected() {
        for(int i =0;i<junkList.size();i++){
            JunkSelectBean cur = (JunkSelectBean) junkList.get(i);
            deleteRecursive(cur);
        }
        // Saved once after the whole tree is walked, since removePathFromLists only edits the
        // lists in memory.
        AppDataMgr.Save();
    }

    // 递归刷新checkbox
    public void refreshCheckboxes(JunkSelectBean bean) {
        // Pushes this bean's selected state down to every non-null descendant, overwriting their
        // own flags, and updates each image where a view exists.
        if(bean == null)return;
        // Entries of rows never drawn have no checkbox yet.
        if(bean.checkbox != null){
            bean.checkbox.setImageResource(bean.selected ? R.mipmap.icon_check_yes : R.mipmap.icon_check_no);
        }
        if(bean.children!=null&&bean.children.size()>0){
            for(int i=0;i<bean.children.size();i++){
                JunkSelectBean child = bean.children.get(i);
                if(child!=null)
                {
                    child.selected = bean.selected;
                    refreshCheckboxes(child);
                }
            }
        }
    }

    // 合并树形结构的 view
    public JunkSelectBean addOrMergeChild(JunkSelectBean bean) {
        // Like addOrSelectBean, one level down: finds the top-level row whose position equals
        // bean.parent and merges by position without notifying. Returns the stored bean, or null
        // when no parent row exists, in which case the bean is added nowhere.
        JunkSelectBean cur = null;
        JunkSelectBean child = null;
        for (int i = 0; i < junkList.size(); i++) {
            cur = (JunkSelectBean) junkList.get(i);
            if (cur.position == bean.parent) {
                int addCh =1;
                for(int k=0;k<cur.children.size();k++){
                    child = cur.children.get(k);
                    if(child.position == bean.position){
                        addCh =0;
                        break;
                    }
                }
                if(addCh==1){
                    cur.children.add(bean);
                }
                else {
                    child.checkbox = bean.checkbox;
                    bean = child;
                }
                if(bean.selected){
                    bean.checkbox.setImageResource(R.mipmap.icon_check_yes);
                }
                else {
                    bean.checkbox.setImageResource(R.mipmap.icon_check_no);
                }
                return bean;
            }
        }
        return null;
    }

    // 根据 position 获取子目录的 bean
    public JunkSelectBean findChildByPosition(int position, int positionChi) {
        // The search stops at the first top-level row with the given position; null when that row
        // or its child is missing.
        JunkSelectBean cur = null;
        JunkSelectBean childT = null;
        for(int i = 0;i<junkList.size();i++){
            cur = (JunkSelectBean) junkList.get(i);
            if(cur.position == position) {
                for(int k = 0;k<cur.children.size();k++){
                    childT = cur.children.get(k);
                    if(childT.position == positionChi){
                        return childT;
                    }
                }
                break;
            }
        }
        return null;
    }
}
