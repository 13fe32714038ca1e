/*
 * Builds Max-tagged ThirdAdReportInfo reports from MaxAd objects, scaling the revenue by
 * MaxMgr.revenueMultiplier. createReportInfo adds custom data on top of the basic report.
 */
package ad.group;

import com.applovin.mediation.MaxAd;

import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.ad.max.MaxMgr;
import t.sdk.tp.logic.model.AdLibType;

/**
 * MAX ad information as a report, like AdReportHelper does for LevelPlay.
 */
public abstract class MaxReportHelper {
    public static ThirdAdReportInfo createBasicReportInfo(MaxAd ad) {
        ThirdAdReportInfo info = new ThirdAdReportInfo(AdLibType.Max);
        // A null ad still yields a report tagged Max, with its other fields left at their
        // defaults.
        if (ad == null) {
            return info;
        }
        info.networkName = ad.getNetworkName();
        // For example, revenue 0.002 with multiplier 1.5 gives vl_revenue 0.003, revenue 0.003 and
        // cpm 3.0.
        info.vl_revenue = ad.getRevenue() * MaxMgr.revenueMultiplier;
        info.revenue = AdUtils.roundRevenue(info.vl_revenue);
        info.cpm = info.vl_revenue * 1000.0;
        return info;
    }

    public static ThirdAdReportInfo createReportInfo(MaxAd ad) {
        return createReportInfo(ad, "");
    }

    public static ThirdAdReportInfo createReportInfo(MaxAd ad, String customData) {
        ThirdAdReportInfo info = createBasicReportInfo(ad);
        info.custom_data = customData;
        return info;
    }
}
