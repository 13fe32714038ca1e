/*
 * Decides whether an ad group should be blocked by checking its counters against a FusingConfig:
 * clicks, caps and accrued income are stored per group name through TpSDKDataMgr, and the show
 * count is read per adKey. The elapsed time since createTime is checked as well. getFusingConfig
 * picks the normal or the crazy threshold set, field by field, from the supplied FusingInfo or the
 * ADConstant defaults. The crazy set is used whenever IsFusingBypassed holds. Callers feed the
 * counters through increaseCap, increaseClick and addPrice before asking isFusing.
 */
package ad.group;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.JsonUtils;

import installinfo.AdPermission;

import t.sdk.tp.helper.TpSDKDataMgr;
import t.sdk.tp.logic.model.ADConstant;
import t.sdk.tp.logic.model.FusingConfig;
import t.sdk.tp.logic.model.FusingInfo;

public abstract class AbstractAdFusing {
    public String adKey;
    public String groupName;
    /**
     * The constructor never assigns this, so it stays 0 until set elsewhere, and getElapsedSeconds
     * then counts from the epoch.
     */
    public long createTime;
    public FusingInfo fusingInfo;

    public AbstractAdFusing(FusingInfo fusingInfo, String adKey, String groupName)
    {
        this.adKey = adKey;

        if(fusingInfo != null)
            Logger.logDebug("Fusing Init " + groupName + ":\n" + JsonUtils.formatJson(GsonUtils.toJson(fusingInfo)));
        else
            Logger.logDebug("Fusing Init " + groupName + " use default config");

        this.fusingInfo = fusingInfo;
        this.groupName = groupName;
    }

    public boolean isFusing()
    {
        FusingConfig fusingConfig = getFusingConfig();
        // Each rule is tested on its own; for example click = 3 with 3 recorded clicks already
        // counts as blocked, since the test is >=.
        boolean isClickBan = getClickCount() >= fusingConfig.click;
        boolean isCapBan = getCapCount() >= fusingConfig.cap;
        // This rule and the minimum-show rule are inverted: the group is blocked while too little
        // time has passed or too few shows have happened.
        boolean isShowTimeBan = getElapsedSeconds() < fusingConfig.timeDt;
        boolean isPriceBan = getPriceCount() >= fusingConfig.price;
        boolean isMinCapBan = getAdShowCount() < fusingConfig.threshold;

        Logger.logDebug("AdGroup[" + groupName + "]: CheckFusing: " +
                "\nisClickBan:" + isClickBan + "(" + getClickCount() + "-" + fusingConfig.click + ")" +
                "\nisCapBan:" + isCapBan + "(" + getCapCount() + "-" + fusingConfig.cap + ")" +
                "\nisShowTimeBan:" + isShowTimeBan + "(" + AdUtils.formatValue(getElapsedSeconds()) + "-" + fusingConfig.timeDt + ")" +
                "\nisPriceBan:" + isPriceBan + "(" + AdUtils.formatValue(getPriceCount()) + "-" + fusingConfig.price + ")" +
                "\nisMinCapBan:" + isMinCapBan + "(" + getAdShowCount() + "-" + fusingConfig.threshold + ")"
        );

        // Any one rule is enough to block the group.
        return isCapBan || isClickBan || isShowTimeBan || isPriceBan || isMinCapBan;
    }
    public static boolean IsFusingBypassed()
    {
        return AdPermission.hasPermission() || AdManager2.securityBan;
    }

    /**
     * Fallback is per field: a FusingInfo with only normal set still takes the default crazy set.
     */
    public FusingConfig getFusingConfig() {
        FusingConfig normal = ADConstant.getDefaultFusingInfo().normal;
        FusingConfig crazy = ADConstant.getDefaultFusingInfo().crazy;

        if (this.fusingInfo != null) {
            if (this.fusingInfo.normal != null) {
                normal = this.fusingInfo.normal;
            }

            if (this.fusingInfo.crazy != null) {
                crazy = this.fusingInfo.crazy;
            }
        }

        return IsFusingBypassed() ? crazy : normal;
    }

    public void increaseCap()
    {
        // Read, then write back plus one; counters live under keys built from groupName, so
        // instances sharing a group name share counts.
        TpSDKDataMgr.SetOneDayData("KEY_CAP_CNT_" + groupName, getCapCount() + 1);
    }

    public void addPrice(double income) {
        TpSDKDataMgr.SetOneDayData("KEY_PRICE_CNT_" + groupName, getPriceCount() + income);
    }

    public int getCapCount()
    {
        return TpSDKDataMgr.GetOneDayData("KEY_CAP_CNT_" + groupName, 0);
    }

    public void increaseClick() {
         TpSDKDataMgr.SetOneDayData("KEY_CLICK_CNT_" + groupName, getClickCount() + 1);
    }

    public int getClickCount() {
        return TpSDKDataMgr.GetOneDayData("KEY_CLICK_CNT_" + groupName, 0);
    }

    public int getAdShowCount() {
        return TpSDKDataMgr.GetAdShowCnt(adKey);
    }

    public double getPriceCount() {
        return TpSDKDataMgr.GetOneDayData("KEY_PRICE_CNT_" + groupName, 0.0);
    }

    /**
     * Milliseconds become seconds as a float, e.g. 2500 ms gives 2.5.
     */
    public float getElapsedSeconds()
    {
        return (float) (System.currentTimeMillis() - createTime) / 1000F;
    }
}
