/*
 * Callbacks for a single Kwai ad unit, each given the unit's key. A failed load carries only an
 * ADError, while a failed show carries both the ad info and the error.
 */
package tp.ad.kwai.model;

/**
 * Events of one Kwai ad unit.
 */
public interface ADListener {
    void OnAdLoaded(String key, KwaiAdInfo info);

    void OnAdLoadFailed(String key, ADError error);

    void OnAdShow(String key, KwaiAdInfo info);

    void OnAdShowFailed(String key, KwaiAdInfo info, ADError error);

    void OnAdClick(String key, KwaiAdInfo info);

    void OnAdReward(String key, KwaiAdInfo info);

    void OnAdClose(String key, KwaiAdInfo info);
}
