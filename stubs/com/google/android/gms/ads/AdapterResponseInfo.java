// Stand-in for AdMob's AdapterResponseInfo (which source filled an ad).
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdapterResponseInfo {
    private final Bundle credentials = new Bundle();

    AdapterResponseInfo(String adUnitId) {
        credentials.putString("placement_id", adUnitId);
    }

    public Bundle getCredentials() {
        return credentials;
    }

    public String getAdSourceName() {
        return "AdMob";
    }
}
