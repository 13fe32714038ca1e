package ad.group;

import com.anythink.core.api.ATAdInfo;

import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.logic.model.AdLibType;

public abstract class AdReportBuilder {
    public static ThirdAdReportInfo buildReport(ATAdInfo aTAdInfo, boolean z) {
        ThirdAdReportInfo thirdAdReportInfo = new ThirdAdReportInfo(AdLibType.TopOn);
        if (aTAdInfo != null) {
            thirdAdReportInfo.countryCode = aTAdInfo.getCountry();
            thirdAdReportInfo.network_firm_id = aTAdInfo.getNetworkFirmId();
            thirdAdReportInfo.networkplacement = aTAdInfo.getNetworkPlacementId();
            thirdAdReportInfo.adFormat = aTAdInfo.getTopOnAdFormat();
            thirdAdReportInfo.adUnitId = aTAdInfo.getTopOnPlacementId();
            thirdAdReportInfo.revenue = AdUtils.roundRevenue(aTAdInfo.getPublisherRevenue() * AdInfoUtil.revenueMultiplier);
            thirdAdReportInfo.vl_revenue = aTAdInfo.getPublisherRevenue() * AdInfoUtil.revenueMultiplier;
            thirdAdReportInfo.cpm = aTAdInfo.getEcpm() * AdInfoUtil.revenueMultiplier;
            thirdAdReportInfo.display_format = z ? "skip" : "bigx";
            if (AdUtils.isBlank(aTAdInfo.getRewardUserCustomData())) {
                thirdAdReportInfo.custom_data = aTAdInfo.getShowId();
            } else {
                thirdAdReportInfo.custom_data = aTAdInfo.getRewardUserCustomData();
            }
        }
        return thirdAdReportInfo;
    }

    public static ThirdAdReportInfo buildReport(ATAdInfo aTAdInfo) {
        return buildReport(aTAdInfo, true);
    }
}
