// Stand-in for ThinkingData's analytics SDK (cn.thinkingdata.android, an analytics service): keeps what it is given in memory, sends nothing.
package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ThinkingAnalyticsSDK {
    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_CRASH
    }

    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();
    private static final int MAX_EVENTS = 1000;
    private static boolean trackLog;

    private final String deviceId;
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject userProperties = new JSONObject();
    /**
     * Tracked events are kept in this public list for tests to read; the ThinkingData SDK has no
     * such field and sends events to its server instead.
     */
    public final List<JSONObject> events = new ArrayList<>();
    private final List<AutoTrackEventType> autoTrack = new ArrayList<>();
    private DynamicSuperPropertiesTracker dynamicTracker;
    private String distinctId;
    private String accountId;

    private ThinkingAnalyticsSDK(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("thinkingdata_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
        distinctId = id;
    }

    /** One instance per app id; serverUrl is not contacted. */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK sdk = INSTANCES.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(context.getApplicationContext());
            INSTANCES.put(appId, sdk);
        }
        return sdk;
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public synchronized void login(String accountId) {
        this.accountId = accountId;
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        merge(properties, superProperties, true);
    }

    public synchronized void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        dynamicTracker = tracker;
    }

    /** Remembers which automatic events were asked for; a stand-in has no app lifecycle to watch. */
    public synchronized void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        autoTrack.clear();
        autoTrack.addAll(eventTypes);
    }

    public synchronized void user_set(JSONObject properties) {
        merge(properties, userProperties, true);
    }

    public synchronized void user_setOnce(JSONObject properties) {
        merge(properties, userProperties, false);
    }

    /** Keeps the event with the super properties under it, the latest MAX_EVENTS only. */
    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        merge(superProperties, merged, true);
        if (dynamicTracker != null) merge(dynamicTracker.getDynamicSuperProperties(), merged, true);
        merge(properties, merged, true);
        JSONObject event = new JSONObject();
        try {
            event.put("#event_name", eventName);
            event.put("#time", System.currentTimeMillis());
            event.put("#distinct_id", distinctId);
            event.put("#account_id", accountId);
            event.put("properties", merged);
        } catch (JSONException ignored) {
            // keys are non-null strings
        }
        if (events.size() == MAX_EVENTS) events.remove(0);
        events.add(event);
        if (trackLog) Log.d("ThinkingAnalytics", event.toString());
    }

    private static void merge(JSONObject from, JSONObject into, boolean overwrite) {
        if (from == null) return;
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!overwrite && into.has(key)) continue;
            try {
                into.put(key, from.opt(key));
            } catch (JSONException ignored) {
                // keys are non-null strings
            }
        }
    }
}
