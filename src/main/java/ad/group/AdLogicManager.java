/*
 * Holds one AdLogicGroup per top-level entry of the remote config's RemoteInfos, reached through
 * the shared INSTANCE and addressed by group name. init must run first: it initialises AdManager2
 * from the same config, builds the groups and sets initialized. Until then, most other methods do
 * nothing or return false or 0.0. Each public call looks up the named group and passes the request
 * straight to it.
 */
package ad.group;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import t.sdk.api.ITpAdListener;
import t.sdk.api.RemoteInfo;

public class AdLogicManager {


    public static final AdLogicManager INSTANCE = new AdLogicManager();
    public boolean initialized;
    /**
     * Keyed by the RemoteInfos key, which is also the groupName each AdLogicGroup uses to filter
     * OnAdFail.
     */
    public HashMap<String, AdLogicGroup> groups = new HashMap<>();



    public void init(Context context) {
        // Repeat calls return at once, so the groups are built only once and later config changes
        // are not read.
        if (initialized) return;

        AdManager2.init(RemoteConfigHolder.getConfig().AppID,RemoteConfigHolder.getConfig().AppKey,RemoteConfigHolder.getConfig().mediation_discount,
                RemoteConfigHolder.getConfig().enableLog,context);
        for (Map.Entry<String, Map<String, RemoteInfo>> entry : RemoteConfigHolder.getConfig().RemoteInfos.entrySet()) {
            String key = entry.getKey();
            AdLogicGroup group = new AdLogicGroup(key, entry);
            groups.put(key, group);
        }

        initialized = true;
    }
    public double getMaxPrice(String group) {
        if (!initialized || !containsGroup(group)) {
            return 0.0;
        }
        AdLogicGroup adLogicGroup = groups.get(group);
        if (adLogicGroup != null) {
            return adLogicGroup.getMaxPrice();
        }
        return 0.0;
    }
    public void load(Activity activity, String group, String scence, ViewGroup rootLayout) {
        if (!initialized || !containsGroup(group)) return;
        Logger.log("AdLogicManager Load:" + group);
        AdLogicGroup adLogicGroup = groups.get(group);
        if (adLogicGroup != null) {
            // The floor passed on is the group's current highest loaded price, or 0.0 if nothing
            // is loaded; AdLogicGroup.Load computes the same maximum again, so the caller has no
            // way to set another floor here.
            adLogicGroup.Load(activity, rootLayout, scence, getMaxPrice (group));
        }
    }

    public void close(Activity activity, String group) {
        if (!initialized || !containsGroup(group)) return;

        AdLogicGroup adLogicGroup = groups.get(group);
        if (adLogicGroup != null) {
            adLogicGroup.Close(activity);
        }
    }

    public void show(Activity activity, String group, ViewGroup rootLayout) {
        if (!initialized || !containsGroup(group)) return;
        Logger.log("AdLogicManager Show:" + group);
        AdLogicGroup adLogicGroup = groups.get(group);
        if (adLogicGroup != null) {
            adLogicGroup.Show(activity, rootLayout);
        }
    }

    public boolean isLoaded(String group) {
        if (!initialized || !containsGroup(group)) {
            return false;
        }
        AdLogicGroup adLogicGroup = groups.get(group);
        if (adLogicGroup != null) {
            return adLogicGroup.isLoaded();
        }
        return false;
    }

    public void setListener(String group, ITpAdListener listener) {
        // This skips the initialized check, but before init the groups map is empty, so the call
        // still does nothing.
        if (!containsGroup(group)) return;
        AdLogicGroup adLogicGroup = groups.get(group);
        if (adLogicGroup != null) {
            adLogicGroup.SetListener(listener);
        }
    }

    public void printPrices(String group) {
        if (!initialized || !containsGroup(group)) return;

        AdLogicGroup adLogicGroup = groups.get(group);
        if (adLogicGroup != null) {
            adLogicGroup.logPrices();
        }
    }

    public static AdLogicManager getInstance() {
        return INSTANCE;
    }

    public boolean containsGroup(String group) {
        return groups.containsKey(group);
    }
}
