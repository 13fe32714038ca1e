/*
 * Turns a LevelPlay AdInfo into a ThirdAdReportInfo tagged with the LevelPlay library type. The
 * two-argument overload passes an empty custom data string to the full method. Revenue is first
 * scaled by IronSourceManager.configValue, then rounded for the revenue field, and the scaled
 * value also gives the cpm.
 */
package ad.group;

import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.logic.model.AdLibType;
import t.sdk.tp.logic.model.TpAdType;

/**
 * 广告信息转换为上报信息
 */
public abstract class AdReportHelper {

    public static ThirdAdReportInfo createReportInfo(AdInfo adInfo, TpAdType tp_adtype) {
        return createReportInfo(adInfo, tp_adtype, "");
    }

    public static ThirdAdReportInfo createReportInfo(AdInfo adInfo, TpAdType tp_adtype, String custom_data) {
        ThirdAdReportInfo reportInfo = new ThirdAdReportInfo(AdLibType.LevelPlay);
        // A null adInfo yields a report with only the library type set, and nothing is logged.
        if (adInfo == null) {
            return reportInfo;
        }
        reportInfo.countryCode = adInfo.getCountry();
        reportInfo.networkName = adInfo.getAdNetwork();
        reportInfo.networkplacement = adInfo.getAdUnit();
        reportInfo.adFormat = tp_adtype.name();
        reportInfo.adUnitId = adInfo.getInstanceId();
        reportInfo.vl_revenue = adInfo.getRevenue() * IronSourceManager.configValue;
        reportInfo.revenue = AdUtils.roundRevenue(reportInfo.vl_revenue);
        reportInfo.custom_data =custom_data;
        // The cpm uses the scaled revenue, so a scaled value of 0.002 per impression gives a cpm
        // of 2.0.
        reportInfo.cpm = reportInfo.vl_revenue * 1000.0; // 按千次展示计算 cpm
        Log.d("ISAdReportInfo", "Create: info:[" +reportInfo.adFormat+"]"+custom_data);
        return reportInfo;
    }
}
