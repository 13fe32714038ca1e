// Stand-in for LevelPlay's AdInfo (one loaded ad; revenue is zero).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    private final String adUnit;

    public AdInfo(String adUnit) {
        this.adUnit = adUnit;
    }

    public String getAdUnit() {
        return adUnit;
    }

    /**
     * Fixed values here; LevelPlay reports the serving network's real ones.
     */
    public String getAdNetwork() {
        return "ironSource";
    }

    public String getInstanceId() {
        return "0";
    }

    public String getCountry() {
        return "";
    }

    public Double getRevenue() {
        return 0.0;
    }

    @Override
    public String toString() {
        return "AdInfo{adUnit=" + adUnit + "}";
    }
}
