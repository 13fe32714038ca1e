/*
 * Runs a waterfall load over an ordered list of ad units and relays each unit's callbacks to one
 * outer listener under this group's id. Load passes three gates (the busy flag, the group's fusing
 * state and a minimum gap since the last start) and then calls tryLoadNext at index 0. Each unit
 * failure comes back through OnAdFail, which moves curIndex on and tries the next key. The walk
 * ends when a unit loads, when a unit's price is below stopPrice, or when the keys run out. Units
 * that reported a group timeout have any later load success dropped.
 */
package ad.group;

import android.app.Activity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import t.sdk.api.ITpAdListener;
import t.sdk.api.RemoteInfo;
import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.logic.group.IGroupMgr;
import t.sdk.tp.logic.model.AdGroupInfo;
import t.sdk.tp.logic.model.FusingInfo;

public class AdGroup extends AbstractAdFusing implements IGroupMgr, IAdListener {
    /**
     * Built in the same order as keys, so index positions in keys match the waterfall order of
     * these units.
     */
    public final ArrayList<AdUnit> units;
    /**
     * Keys whose failure message contained "Group Time Out"; OnAdLoad ignores them, and Load
     * clears the list on each new start.
     */
    public ArrayList timeoutKeys = new ArrayList();//超时加载的广告
    public String groupId;
    public String groupName2;
    public double stopPrice = 0;
    /**
     * Used in milliseconds both as the minimum gap between group loads and as the delay before a
     * busy flag is released.
     */
    public int loadTimeLimit = 1000;
    public ITpAdListener listener;
    //加载锁
    public boolean isGroupLoading;
    public long loadTime;
    public String loadExtra;
    public ViewGroup viewGroup;
    public RemoteInfo remoteInfo;
    public Activity activity;
    /**
     * Unit ids in configuration order; curIndex and tryLoadNext's group argument index into this
     * list.
     */
    public ArrayList keys;
    public int curIndex;

    /**
     * Each unit gets its own fusing info looked up by its id, plus the shared load timeout from
     * the remoteInfo parameter, which is used before the field is assigned.
     */
    public AdGroup(String groupId, String groupRatio, ArrayList units, RemoteInfo remoteInfo, FusingInfo fusingInfo) {
        super(fusingInfo, groupRatio, groupRatio + groupId);
        this.groupName2=groupRatio;
        this.units = new ArrayList<>();
        keys = new ArrayList();
        for (Iterator<AdGroupInfo> it = units.iterator(); it.hasNext(); ) {
            AdGroupInfo u = it.next();
            this.units.add(new AdUnit(groupId,groupRatio, u, RemoteConfigHolder.getConfig().GetFusingInfo(u.id),this,remoteInfo.LoadTimeout));
            keys.add(u.id);
        }
        // Current epoch milliseconds far exceed Integer.MAX_VALUE, so the first Load sees a large
        // positive gap and passes the interval check.
        resetLoadTime();
        this.groupId = groupId;
        this.remoteInfo = remoteInfo;
        log("InitAdGroup");
    }

    public final void resetLoadTime() {
        loadTime = Integer.MAX_VALUE;
    }

    private void resetGroupLoading() {
        isGroupLoading = false;
        log("Load() reset isGroupLoading with delay");
    }

    @Override
    public void Close(Activity activity) {
        log("Close()");
        for (Iterator<AdUnit> it = units.iterator(); it.hasNext(); ) {
            AdUnit u = it.next();
            if (u.isAdShowing()) {
                u.Close(activity);
            }

        }
    }

    @Override
    public AdUnit GetLoadedMVP() {
        AdUnit bestUnit = null;
        for (Iterator<AdUnit> it = units.iterator(); it.hasNext(); ) {
            AdUnit u = it.next();
            if (u.isLoaded()) {
                if (bestUnit == null) {
                    bestUnit = u;
                } else if (u.getScore() > bestUnit.getScore()) {
                    bestUnit = u;
                }
            }
        }
        return bestUnit;
    }


    @Override
    public void Load(Activity activity, ViewGroup container, String extra, double stopPrice) {
        // Stored before the gate checks, so a rejected call still replaces stopPrice and activity
        // for any waterfall already running.
        this.stopPrice = stopPrice;
        this.activity = activity;
        if (isGroupLoading) {
            //如果正在加载不执行下次加载
            //加载锁
            ThreadUtils.runOnUiThreadDelayed(() -> resetGroupLoading(), loadTimeLimit);
            log("Load() cancel by isGroupLoading");
            if (listener != null) {
                listener.OnAdFail(groupId,groupName2, "cancel by isGroupLoading");
            }
            return;
        }
        if (isFusing()) {
            log("Load() cancel by fusing");
            if (listener != null) {
                listener.OnAdFail(groupId,groupName2, "Load() cancel by fusing");
            }
            return;
        }
        // Example: with loadTimeLimit 1000, a start at t=5000 followed by a call at t=5600 gives
        // timeDt 600, and that call is rejected.
        long timeDt = System.currentTimeMillis() - loadTime;

        log("Load() timeDt:" + timeDt);
        //广告加载间隔小于1秒不执行下次加载
        if (timeDt < loadTimeLimit) {
            log("Load() cancel by loadTimeLimit:" + timeDt);
            if (listener != null) {
                listener.OnAdFail(groupId,groupName2, "cancel by loadTimeLimit" + timeDt);
            }
            return;
        }
        //广告加载新广告前加锁，上一个广告在加载失败、加载成功后解锁
        isGroupLoading = true;
        //设置广告加载间隔开始时间
        loadTime = System.currentTimeMillis();

        //广告加载开始
        curIndex = 0;
        timeoutKeys.clear();

        if (listener != null) {
            listener.OnAdGroupLoadStart(groupId,"");

        }

        log("Load Group Start: after " + timeDt + " StopPrice:" + String.format(Locale.CHINA, "%f%n", stopPrice));

        // The size guard keeps an empty key list from indexing out of range; tryLoadNext then
        // reports the whole group as failed.
        log("Load() Next called with: key = [" + (curIndex < keys.size() ? keys.get(curIndex) : "") + "] group = [" + curIndex + "]");
        tryLoadNext(this.activity, curIndex, container, extra);
    }

    @Override
    public void OnAdClick(String key, ThirdAdReportInfo info) {
        logDetail("OnAdClick", key, info, null);
        if (info != null) {
            info.adnode_name = key;
            info.adgroup_name = groupId;
        }
        //调用第三方点击
        increaseClick();
        if (listener != null) {
            listener.OnAdClick(groupId,key, info != null ? info.toString() : "");
        }
    }

    @Override
    public void OnAdClose(String key, ThirdAdReportInfo info, boolean isRewardClosed) {
        logDetail("OnAdClose", key, info, null);
        if (info != null) {
            info.adnode_name = key;
            info.adgroup_name = groupId;
        }
        // Restamps createTime from the base class with the moment the ad closed.
        createTime = System.currentTimeMillis();
        if (listener != null) {
            listener.OnAdClose(groupId,key, info!=null?info.toString():"", isRewardClosed);
        }
    }

    /**
     * Builds one multi-line debug message, adding the key, report fields and error only when they
     * are present.
     */
    public final void logDetail(String tag, String key, ThirdAdReportInfo info, String errMsg) {
        String ad = "";
        ad += "AdGroup[" + groupName2 + "][" + groupId + "]: " + tag;
        if (!AdUtils.isBlank(key)) {
            ad += "\nkey = [" + key + "] ";
        }
        if (info != null) {
            ad += "\ntype = [" + info.adFormat + "] \n" +
                    "mediation = [" + info.mediation + "]\n" +
                    "networkName = [" + info.networkName + "]\n" +
                    "network_firm_id = [" + info.network_firm_id + "]\n" +
                    "networkplacement = [" + info.networkplacement + "]\n" +
                    "cpm = [" + AdUtils.formatValue(info.cpm) + "]";
        }
        if (!AdUtils.isBlank(errMsg)) {
            ad += "\nerror = [" + errMsg + "]";
        }
        Logger.logDebug(ad);
    }

    @Override
    public void OnAdFail(String key, String info) {
        int group = keys.indexOf(key);
        logDetail("called with: key = [" + key + "] group = [" + group + "]", key, null, info);
        // A timeout failure is still passed on and still advances the waterfall. Recording the key
        // only makes a late success for it be ignored.
        if (info.contains("Group Time Out") && !timeoutKeys.contains(key)) {
            timeoutKeys.add(key);
            logDetail("called with: key = [" + key + "] group = [" + group + "]", key, null, "call after timeout");
        }
        if (listener != null) {
            listener.OnAdFail(groupId,key, info);
        }
        // The failing unit's callback drives the walk: with keys [a,b,c], a failure on a moves to
        // b, and a failure on c gives index 3, which ends the group.
        curIndex++;
        // viewGroup and loadExtra were saved by loadUnit, because failure callbacks carry neither.
        tryLoadNext(activity, curIndex, viewGroup, loadExtra);
    }

    @Override
    public void OnAdGroupLoadStart(String key) {
        log("OnAdGroupLoadStart() called with: key = [" + key + "] curAdIndex = [" + keys.indexOf(key) + "]");
        if (listener != null) {
            listener.OnAdGroupLoadStart(groupId,key);
        }
    }

    @Override
    public void OnAdImpression(String key, ThirdAdReportInfo info) {
        logDetail("OnAdImpression", key, info, null);
        if (info != null) {
            info.adnode_name = key;
            info.adgroup_name = groupId;
        }
        if (info != null) {
            // Impression price and count are added to the base class's fusing totals before the
            // listener hears of it.
            addPrice(info.cpm);
        }
        increaseCap();
        //调用第三方展示

        if (listener != null) {
            listener.OnAdImpression(groupId,key, info != null ? info.toString() : "");
        }
    }

    @Override
    public void OnAdImpressionFaild(String key, ThirdAdReportInfo info, String errMsg) {
        logDetail("OnAdImpressionFaild", key, info, errMsg);
        if (info != null) {
            info.adnode_name = key;
            info.adgroup_name = groupId;
        }
        if (listener != null) {
            listener.OnAdImpressionFaild(groupId,key, info != null ? info.toString() : "", errMsg);
        }
    }

    public final boolean isKeyLoaded(String key) {
        AdUnit unit = findUnit(key);
        return unit != null && unit.isLoaded();
    }

    /**
     * Called recursively through OnAdFail for fused or unknown units, so a run of failing units
     * can unwind within one call.
     */
    public final void tryLoadNext(Activity activity, int group, ViewGroup container, String extraInfo) {
        if (group < keys.size()) {
            final String key = (String) keys.get(group);
            log("TryLoadNext() called with: key = [" + key + "] group = [" + group + "]");
            AdUnit unit = findUnit(key);
            boolean isNotLoad = false;
            //价格低于停止价格时打断整组加载
            if (unit.getCurrentPrice() < stopPrice) {
                isNotLoad = true;
            }
            if (!isNotLoad) {
                // A unit that is already loaded is reported at once through OnAdLoad without a new
                // network load, which also releases the busy flag.
                if (isKeyLoaded(key)) {
                    log("TryLoadNext() Check IsLoaded called with: key = [" + key + "] group = [" + group + "]");
                    OnAdLoad(key,unit.getAdInfo());
                } else {
                    if (unit.isFusing()) {
                        OnAdFail(key, "load error by fusing");
                    } else if (!loadUnit(activity, key, container, extraInfo)) {
                        OnAdFail(key, "load error key:{key}");
                    }
                }
            }
            // On any path that started or reported a unit, control returns here and the waterfall
            // waits for that unit's callback.
            if (!isNotLoad) {
                return;
            }
        }
        //全部加载失败，释放组加载锁
        log("Load whole group failed!!");
        if (listener != null) {
            listener.OnAdFail(groupId,groupName2, "Load whole group failed!!");
        }
        // Reached when the index is past the end or the stop price cut the walk short, so the
        // group can be loaded again.
        isGroupLoading = false;
    }


    /**
     * Linear search by matchesKey; returns null when no unit matches.
     */
    public final AdUnit findUnit(String key) {
        for (Iterator<AdUnit> it = units.iterator(); it.hasNext(); ) {
            AdUnit u = it.next();
            if (u.matchesKey(key)) {
                return u;
            }
        }
        return null;

    }

    @Override
    public void OnAdLoad(String key, ThirdAdReportInfo info) {
        logDetail("OnAdLoad()", key, info, null);
        // A success from a key already marked as timed out is dropped, so the listener does not
        // hear of it and the busy flag stays as it was.
        if(timeoutKeys.contains(key)){
            logDetail("OnAdLoad()", key, info, "Success but Timeout");
            return;
        }
        if (info != null) {
            info.adnode_name = key;
            info.adgroup_name = groupId;
        }
        if (listener != null) {
            listener.OnAdLoad(groupId,key, info!=null?info.toString():"");
        }

        //广告加载完成
        isGroupLoading = false;
    }

    @Override
    public void OnReward(String key, ThirdAdReportInfo info) {
        if (info != null) {
            info.adnode_name = key;
            info.adgroup_name = groupId;
        }
        if (listener != null) {
            listener.OnReward(groupId,key, info != null ? info.toString() : "");
        }
    }

    @Override
    public void Show(Activity activity, ViewGroup gp) {
        log("Show()");
        // Shows the first loaded unit in list order, which is not always the one GetLoadedMVP
        // would choose.
        for (Iterator<AdUnit> it = units.iterator(); it.hasNext(); ) {
            AdUnit ad = it.next();
            if (ad.isLoaded()) {
                ad.Show(activity, gp);
                break;
            }
        }
    }

    @Override
    public boolean isAdShowing() {
        for (Iterator<AdUnit> it = units.iterator(); it.hasNext(); ) {
            AdUnit ad = it.next();
            if (ad.isAdShowing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isLoaded() {
        for (Iterator<AdUnit> it = units.iterator(); it.hasNext(); ) {
            AdUnit ad = it.next();
            if (ad.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the extra info and container for later retries from OnAdFail, then starts the unit's
     * own load. Returns false only when no unit matches the key.
     */
    public final boolean loadUnit(Activity activity, String key, ViewGroup container, String extraInfo) {
        //获取单元的实例
        AdUnit unit = findUnit(key);
        if (unit != null) {
            loadExtra = extraInfo;
            viewGroup = container;
            unit.loadUnit(activity, extraInfo, container);
            return true;
        }
        return false;
    }

    public final void log(String tag) {
        logDetail(tag, null, null, null);
    }

    @Override
    public void SetListener(ITpAdListener listener) {
        this.listener = listener;
    }
}
