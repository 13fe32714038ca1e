package t.sdk.api;

import com.google.gson.Gson;

import t.sdk.tp.logic.model.AdLibType;

/**
 * What one ad network reports about an ad; toString() is the JSON that listeners pass on and parse back.
 */
public class ThirdAdReportInfo {
    public String mediation;
    public String countryCode;
    public String networkplacement;
    public String adFormat;
    public String adUnitId;
    public String display_format;
    public String custom_data;
    public String networkName;
    public String adnode_name;
    public String adgroup_name;
    public int network_firm_id;
    public double vl_revenue;
    public double revenue;
    public double cpm;

    public ThirdAdReportInfo(AdLibType libType) {
        this.mediation = libType == null ? null : libType.name();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
