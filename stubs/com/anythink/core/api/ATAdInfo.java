// Stand-in for TopOn's ATAdInfo (one loaded ad; revenue and eCPM are zero).
package com.anythink.core.api;

import java.util.UUID;

public class ATAdInfo {
    private final String placementId;
    private final String format;
    private final String showId = UUID.randomUUID().toString();

    public ATAdInfo(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    public String getTopOnAdFormat() {
        return format;
    }

    public String getShowId() {
        return showId;
    }

    /**
     * Country, network firm id and network placement are fixed here, whereas TopOn fills them from
     * the serving network.
     */
    public String getCountry() {
        return "";
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public String getNetworkPlacementId() {
        return "";
    }

    public double getPublisherRevenue() {
        return 0;
    }

    public double getEcpm() {
        return 0;
    }

    public String getRewardUserCustomData() {
        return "";
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", format=" + format + ", showId=" + showId + "}";
    }
}
