package tp.ai.red.ad.model;

import com.google.gson.Gson;

import ad.group.RemoteConfigHolder;

/**
 * The extra a load hands to every network adapter, as JSON {"userId":..,"customData":..}.
 */
public class CustomData {
    public String userId;
    public String customData;

    public CustomData(String customData) {
        this.userId = RemoteConfigHolder.getConfig() != null ? RemoteConfigHolder.getConfig().userId : "";
        this.customData = customData == null ? "" : customData;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
