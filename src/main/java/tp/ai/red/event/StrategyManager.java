/*
 * Sends the open-strategy flags as one Strategy analytics event, and reports whether the stored
 * open strategy is the organic one.
 */
package tp.ai.red.event;

import tp.ai.red.common.helper.GameData;

/**
 * The open strategy Tenjin's attribution decided: 1 for campaign users, 2 for organic (store) users.
 */
public class StrategyManager {
    private static final StrategyManager instance = new StrategyManager();

    public static StrategyManager inst() {
        return instance;
    }

    public void SendStrategyEvent(boolean openStrategy, boolean carrier, boolean notSimulator, boolean attributed, String carrierCode) {
        // A null carrierCode is sent as an empty string; the four booleans are sent as given.
        AnalyticsTool.inst().EventBuild("Strategy",
                "open_strategy", openStrategy,
                "carrier", carrier,
                "real_device", notSimulator,
                "attribution", attributed,
                "carrier_code", carrierCode == null ? "" : carrierCode);
    }

    public boolean isGpUser() {
        // Reads the persisted GameData prefs; any value other than 2, including the default 0,
        // gives false.
        return GameData.GetSingletion().Prefs.OpenStrategy == 2;
    }
}
