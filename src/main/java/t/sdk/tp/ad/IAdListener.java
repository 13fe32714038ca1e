/*
 * Callbacks a network adapter raises for a unit key. They carry the network's report as
 * ThirdAdReportInfo, and failures carry an error text instead.
 */
package t.sdk.tp.ad;

import t.sdk.api.ThirdAdReportInfo;

/**
 * Events of one network adapter, by unit key.
 */
public interface IAdListener {
    void OnAdClick(String key, ThirdAdReportInfo info);

    void OnAdClose(String key, ThirdAdReportInfo info, boolean isRewardClosed);

    void OnAdFail(String key, String error);

    void OnAdGroupLoadStart(String key);

    void OnAdImpression(String key, ThirdAdReportInfo info);

    void OnAdImpressionFaild(String key, ThirdAdReportInfo info, String error);

    void OnAdLoad(String key, ThirdAdReportInfo info);

    void OnReward(String key, ThirdAdReportInfo info);
}
