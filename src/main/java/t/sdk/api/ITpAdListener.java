package t.sdk.api;

/**
 * Ad events of one ad group, each with the group id, the unit key and the ad info as JSON.
 */
public interface ITpAdListener {
    void OnAdClick(String scence, String tag, String adInfo);

    void OnAdClose(String scence, String tag, String adInfo, boolean isReward);

    void OnAdFail(String scence, String tag, String error);

    void OnAdGroupLoadStart(String scence, String tag);

    void OnAdImpression(String scence, String tag, String adInfo);

    void OnAdImpressionFaild(String scence, String tag, String adInfo, String error);

    void OnAdLoad(String scence, String tag, String adInfo);

    void OnReward(String scence, String tag, String adInfo);
}
