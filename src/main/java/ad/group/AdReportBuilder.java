/*
 * Turns an ad impression from the Admob SDK or the TopOn SDK into a ThirdAdReportInfo tagged with
 * the matching library. It fills in format, unit, network placement, revenue, CPM and custom data.
 * The Admob path scales valueMicros by AdmobMgr.cpmMultiplier, while the TopOn path scales the
 * SDK's publisher revenue and eCPM by AdInfoUtil.revenueMultiplier. The convenience overloads
 * delegate to the two full builders with the flag set to true, which yields display_format "skip".
 */
package ad.group;

import com.anythink.core.api.ATAdInfo;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;

import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.logic.model.AdLibType;
import t.sdk.tp.logic.model.TpAdType;

public abstract class AdReportBuilder {
    /**
     * An empty customData makes the report fall back to the response id.
     */
    public static ThirdAdReportInfo buildReport(String adUnitId, ResponseInfo responseInfo, TpAdType adType, AdInfoRecord adInfoRecord) {
        return buildReportFull(adUnitId, responseInfo, adType, adInfoRecord, "", true);
    }

    public static ThirdAdReportInfo buildReportWithExtra(String adUnitId, ResponseInfo responseInfo, TpAdType adType, AdInfoRecord adInfoRecord, String customData){
        return buildReportFull(adUnitId, responseInfo, adType, adInfoRecord, customData, true);
    }

    /**
     * Format, unit id and display_format are always set. Network, revenue and custom data are set
     * only when responseInfo is non-null, and in that case adInfoRecord must also be non-null.
     */
    public static ThirdAdReportInfo buildReportFull(String adUnitId, ResponseInfo responseInfo, TpAdType adType, AdInfoRecord adInfoRecord, String customData, boolean isBigxNotBidxMode){
        ThirdAdReportInfo adReportInfo = new ThirdAdReportInfo(AdLibType.Admob);
        adReportInfo.adFormat = adType.name();
        adReportInfo.adUnitId = adUnitId;

        if (isBigxNotBidxMode){
            adReportInfo.display_format = "skip";
        }else {
            adReportInfo.display_format = "bigx";
        }

        if (responseInfo != null) {
            AdapterResponseInfo adapterResponseInfo =
                    responseInfo.getLoadedAdapterResponseInfo();
            if (adapterResponseInfo != null) {
                // Bundle.getString yields null when the credentials carry no placement_id.
                adReportInfo.networkplacement = adapterResponseInfo.getCredentials().getString("placement_id");
                adReportInfo.networkName = adapterResponseInfo.getAdSourceName();
            }
            // valueMicros 以百万分之一为单位，换算后乘以倍率
            double vl_revenue = adInfoRecord.valueMicros / 1e6 * AdmobMgr.cpmMultiplier;
            adReportInfo.vl_revenue = vl_revenue;
            adReportInfo.cpm = 1000 * adReportInfo.vl_revenue;
            adReportInfo.revenue = AdUtils.roundRevenue(vl_revenue);
            // A non-empty customData wins; otherwise the Admob response id is used.
            adReportInfo.custom_data = AdUtils.isEmpty(customData) ? responseInfo.getResponseId() : customData;
        }
        return adReportInfo;
    }

    /**
     * When aTAdInfo is null, the report carries only the TopOn library tag. Passing true for z
     * selects display_format "skip".
     */
    public static ThirdAdReportInfo buildReport(ATAdInfo aTAdInfo, boolean z) {
        ThirdAdReportInfo thirdAdReportInfo = new ThirdAdReportInfo(AdLibType.TopOn);
        if (aTAdInfo != null) {
            thirdAdReportInfo.countryCode = aTAdInfo.getCountry();
            thirdAdReportInfo.network_firm_id = aTAdInfo.getNetworkFirmId();
            thirdAdReportInfo.networkplacement = aTAdInfo.getNetworkPlacementId();
            thirdAdReportInfo.adFormat = aTAdInfo.getTopOnAdFormat();
            thirdAdReportInfo.adUnitId = aTAdInfo.getTopOnPlacementId();
            // revenue holds the rounded scaled value, while vl_revenue keeps it unrounded. cpm
            // scales the SDK eCPM by the same multiplier.
            thirdAdReportInfo.revenue = AdUtils.roundRevenue(aTAdInfo.getPublisherRevenue() * AdInfoUtil.revenueMultiplier);
            thirdAdReportInfo.vl_revenue = aTAdInfo.getPublisherRevenue() * AdInfoUtil.revenueMultiplier;
            thirdAdReportInfo.cpm = aTAdInfo.getEcpm() * AdInfoUtil.revenueMultiplier;
            thirdAdReportInfo.display_format = z ? "skip" : "bigx";
            // Blank reward custom data falls back to the show id.
            if (AdUtils.isBlank(aTAdInfo.getRewardUserCustomData())) {
                thirdAdReportInfo.custom_data = aTAdInfo.getShowId();
            } else {
                thirdAdReportInfo.custom_data = aTAdInfo.getRewardUserCustomData();
            }
        }
        return thirdAdReportInfo;
    }

    /**
     * Same as the two-argument form with z set to true.
     */
    public static ThirdAdReportInfo buildReport(ATAdInfo aTAdInfo) {
        return buildReport(aTAdInfo, true);
    }
}
