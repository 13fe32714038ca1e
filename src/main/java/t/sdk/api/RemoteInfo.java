package t.sdk.api;

import java.util.ArrayList;

import t.sdk.tp.logic.model.AdGroupInfo;

/**
 * One waterfall of an ad group: its units and how long (seconds) a unit may take to load.
 */
public class RemoteInfo {
    public ArrayList<AdGroupInfo> adGroupKeys = new ArrayList<>();
    public int LoadTimeout;
}
