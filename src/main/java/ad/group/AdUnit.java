/*
 * Wraps one configured ad unit of a waterfall. It resolves its network model from the lib type and
 * from the format derived from the group name, and forwards load, show and close to that model. It
 * is also the model's listener: clicks and impressions are counted in its fusing base before each
 * event goes on to the group's listener. A load starts a new round and, when loadTimeout is
 * positive, a delayed check that fails the load if that round is still loading. The timedOut flag
 * then swallows the model's later failure.
 */
package ad.group;

import android.app.Activity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ThreadUtils;

import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.ADConstant;
import t.sdk.tp.logic.model.AdGroupInfo;
import t.sdk.tp.logic.model.AdLibType;
import t.sdk.tp.logic.model.FusingInfo;
import t.sdk.tp.logic.model.TpAdType;

/**
 * One unit of a waterfall: the network model of its ad group's format, its own daily limits, and a
 * load timeout after which the group moves on. Its model's events pass through to the group.
 */
public class AdUnit extends AbstractAdFusing implements IAdListener {
    public final String key;
    public final String groupId;
    public final String groupName;
    public final AdGroupInfo info;
    public final IAdListener listener;
    public final int loadTimeout;
    public final AdLibType libType;
    public final TpAdType adType;
    public ThirdAdReportInfo adInfo;
    /** Counts loads, so a timeout of an earlier load does not hit a later one. */
    public int loadRound;
    public boolean loading;
    public boolean timedOut;

    public AdUnit(String groupId, String groupName, AdGroupInfo info, FusingInfo fusingInfo, IAdListener listener, int loadTimeout) {
        // The fusing key is the group name followed by the unit id. For example, group "Banner"
        // and id "42" give "Banner42", so the same id in two groups keeps separate counters.
        super(fusingInfo, groupName, groupName + info.id);
        this.key = info.id;
        this.groupId = groupId;
        this.groupName = groupName;
        this.info = info;
        this.listener = listener;
        this.loadTimeout = loadTimeout;
        this.libType = ADConstant.getLibType(info.lib);
        // Derived once here; toTpAdType needs a non-null group name.
        this.adType = toTpAdType(groupName);
    }

    /**
     * Group names are AdType names: every MREC_ group shows MREC ads.
     */
    public static TpAdType toTpAdType(String groupName) {
        // Checked before valueOf because valueOf needs an exact enum name: "MREC_home" would
        // otherwise throw and become NONE.
        if (groupName.startsWith("MREC")) return TpAdType.MREC;
        try {
            return TpAdType.valueOf(groupName);
        } catch (IllegalArgumentException e) {
            return TpAdType.NONE;
        }
    }

    public iAdModel model() {
        // This is null until AdManager2 is initialized, which is why every caller in this class
        // checks for null.
        return AdManager2.inited ? AdManager2.getModel(libType, adType) : null;
    }

    public boolean matchesKey(String key) {
        return this.key.equals(key);
    }

    public boolean isLoaded() {
        iAdModel m = model();
        return m != null && m.IsAdLoaded(key, groupName);
    }

    public boolean isAdShowing() {
        iAdModel m = model();
        return m != null && m.IsAdShowing(key, groupName);
    }

    /** The configured price, which orders the waterfall. */
    public double getCurrentPrice() {
        return info.price;
    }

    /** The loaded ad's cpm when the network tells one, else the configured price. */
    public double getPrice() {
        // For example, with no load yet or a cpm of 0, the result falls back to info.price.
        return adInfo != null && adInfo.cpm > 0 ? adInfo.cpm : info.price;
    }

    public double getScore() {
        return getPrice();
    }

    public ThirdAdReportInfo getAdInfo() {
        return adInfo;
    }

    public void loadUnit(Activity activity, String extra, ViewGroup container) {
        iAdModel m = model();
        if (m == null) {
            // Without a model the failure goes straight to the group, and no round or timer is
            // started.
            listener.OnAdFail(key, "no " + libType + " model for " + adType);
            return;
        }
        // Each load bumps the round, and the delayed check captures its own value. If round 1 is
        // followed by a reload to round 2, round 1's timer sees 1 != 2 and does nothing.
        final int round = ++loadRound;
        loading = true;
        timedOut = false;
        if (loadTimeout > 0) {
            // The timeout is in seconds and is converted to milliseconds, so 5 gives 5000 ms.
            ThreadUtils.runOnUiThreadDelayed(() -> {
                // This fires only if the same round is still loading; a load or failure that
                // arrived first has already cleared loading.
                if (round == loadRound && loading) {
                    timedOut = true;
                    loading = false;
                    listener.OnAdFail(key, "Group Time Out after " + loadTimeout + "s");
                }
            }, loadTimeout * 1000L);
        }
        // The unit passes itself as the listener, so every model event updates its counters and
        // flags before reaching the group.
        m.LoadAD(activity, key, groupName, extra, container, this);
    }

    public void Show(Activity activity, ViewGroup container) {
        iAdModel m = model();
        if (m != null) {
            m.ShowAD(activity, key, groupName, container);
        }
    }

    public void Close(Activity activity) {
        iAdModel m = model();
        if (m != null) {
            m.CloseAD(key, groupName);
        }
    }

    @Override
    public void OnAdClick(String key, ThirdAdReportInfo info) {
        increaseClick();
        listener.OnAdClick(key, info);
    }

    @Override
    public void OnAdClose(String key, ThirdAdReportInfo info, boolean isRewardClosed) {
        // Resets the base's createTime to the moment of closing before the event is passed on.
        createTime = System.currentTimeMillis();
        listener.OnAdClose(key, info, isRewardClosed);
    }

    @Override
    public void OnAdFail(String key, String error) {
        loading = false;
        // The group already moved on when this load timed out.
        if (timedOut) return;
        listener.OnAdFail(key, error);
    }

    @Override
    public void OnAdGroupLoadStart(String key) {
        listener.OnAdGroupLoadStart(key);
    }

    @Override
    public void OnAdImpression(String key, ThirdAdReportInfo info) {
        // A null info still counts the impression but adds no price.
        if (info != null) addPrice(info.cpm);
        increaseCap();
        listener.OnAdImpression(key, info);
    }

    @Override
    public void OnAdImpressionFaild(String key, ThirdAdReportInfo info, String error) {
        listener.OnAdImpressionFaild(key, info, error);
    }

    @Override
    public void OnAdLoad(String key, ThirdAdReportInfo info) {
        loading = false;
        // Kept so that getPrice can use the cpm the network reported for this load.
        adInfo = info;
        listener.OnAdLoad(key, info);
    }

    @Override
    public void OnReward(String key, ThirdAdReportInfo info) {
        listener.OnReward(key, info);
    }
}
