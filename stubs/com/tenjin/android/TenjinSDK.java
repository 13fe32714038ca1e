// Stand-in for the Tenjin attribution SDK: keeps events in memory, sends nothing, and reports every install as organic.
package com.tenjin.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import adstandin.StandInAdActivity;

public class TenjinSDK {
    public enum AppStoreType {googleplay}

    /** Receives the install's attribution, keyed as Tenjin names it (e.g. "ad_network"). */
    public interface AttributionInfoCallback {
        void onSuccess(Map<String, String> attribution);
    }

    private static TenjinSDK instance;
    /** The event names given to eventWithName, in order. */
    public final List<String> events = new ArrayList<>();
    private AppStoreType appStore;
    private boolean connected;

    private TenjinSDK() {
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null) instance = new TenjinSDK();
        return instance;
    }

    public void setAppStore(AppStoreType appStore) {
        this.appStore = appStore;
    }

    public void connect() {
        connected = true;
    }

    public void eventWithName(String name) {
        events.add(name);
    }

    /** Answers on the main looper: no ad click led to this install, so it is organic. */
    public void getAttributionInfo(AttributionInfoCallback callback) {
        StandInAdActivity.post(() -> callback.onSuccess(Collections.singletonMap("ad_network", "organic")));
    }
}
