// Stand-in for AdMob's ResponseInfo (one per loaded ad).
package com.google.android.gms.ads;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.UUID;

public class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();
    private final AdapterResponseInfo adapterResponseInfo;

    public ResponseInfo(String adUnitId) {
        adapterResponseInfo = new AdapterResponseInfo(adUnitId);
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return adapterResponseInfo;
    }

    public String getResponseId() {
        return responseId;
    }

    /**
     * Always AdMob's own adapter here; AdMob names whichever adapter filled.
     */
    public String getMediationAdapterClassName() {
        return AdMobAdapter.class.getName();
    }

    @Override
    public String toString() {
        return "ResponseInfo{" + responseId + "}";
    }
}
