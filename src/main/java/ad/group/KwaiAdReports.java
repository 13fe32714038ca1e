/*
 * Builds the report record that is passed to ad listeners from a Kwai ad's info, scaling its price
 * by the multiplier stored at SDK init into a CPM and a per-impression revenue.
 */
package ad.group;

import android.util.Log;

import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.logic.model.AdLibType;
import t.sdk.tp.logic.model.TpAdType;

import tp.ad.kwai.model.KwaiAdInfo;

public abstract class KwaiAdReports {



    public static ThirdAdReportInfo createReportInfo(KwaiAdInfo adInfo, TpAdType adType){
        return buildReportInfo(adInfo,adType,"");
    }

    /**
     * With null adInfo the record carries only its Kwai library type, and custom_data stays unset;
     * adType is read only inside the null check.
     */
    public static ThirdAdReportInfo buildReportInfo(KwaiAdInfo adInfo, TpAdType adType,String custom_data){
        ThirdAdReportInfo info =new ThirdAdReportInfo(AdLibType.Kwai);
        if (adInfo != null) {
            info.countryCode = adInfo.country;
            info.networkName = adInfo.adNetwork;
            info.networkplacement = adInfo.adUnitId;
            info.adFormat = adType.name();
            info.adUnitId = adInfo.adUnitId;
            double price = adInfo.price;


            // cpm is the scaled price itself, still per thousand impressions.
            info.cpm = KwaiSdkManager.cpmMultiplier * price;
            // Price is per thousand impressions: 2.5 with a multiplier of 1 gives 0.0025 per
            // impression.
            info.vl_revenue = KwaiSdkManager.cpmMultiplier * price / 1000d;
            info.revenue = AdUtils.roundRevenue(info.vl_revenue);

            info.custom_data=custom_data;
            Log.d("ISAdReportInfo","Create: info:[" + info.adFormat + "]"+custom_data);
        }
        return info;
    }
}
