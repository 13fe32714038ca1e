/*
 * Singleton that loads Kwai ads through KwaiNetwork. For each unit key it keeps the last loaded
 * ad, the listener of the last load and that load's format. LoadAd must come before ShowAd for a
 * key, because ShowAd uses the listener and format stored there. Showing removes the ad, so each
 * load serves one show and IsReady turns false as soon as the show begins.
 */
package tp.ad.kwai.api;

import java.util.HashMap;
import java.util.Map;

import tp.ad.kwai.model.ADError;
import tp.ad.kwai.model.ADListener;
import tp.ad.kwai.model.AdFormat;
import tp.ad.kwai.model.KwaiAdInfo;
import tp.ad.kwai.net.KwaiNetwork;

/**
 * Keeps one loaded ad per unit key and hands the network's events to the listener of its load.
 */
public class KwaiAD {
    private static final KwaiAD instance = new KwaiAD();

    private final Map<String, KwaiAdInfo> readyAds = new HashMap<>();
    private final Map<String, ADListener> listeners = new HashMap<>();
    private final Map<String, AdFormat> formats = new HashMap<>();

    public static KwaiAD getInstance() {
        return instance;
    }

    public void LoadAd(AdFormat format, String key, ADListener listener) {
        // Stored before the init check, so a later load for the same key replaces them even when
        // it fails.
        listeners.put(key, listener);
        formats.put(key, format);
        if (!KwaiSDK.inited) {
            listener.OnAdLoadFailed(key, new ADError(1001, "Kwai not inited"));
            return;
        }
        KwaiNetwork.load(key, (info, error) -> {
            if (info != null) {
                readyAds.put(key, info);
                listener.OnAdLoaded(key, info);
            } else {
                listener.OnAdLoadFailed(key, new ADError(1002, error));
            }
        });
    }

    public boolean IsReady(String key) {
        return readyAds.containsKey(key);
    }

    /**
     * The ad is used up by showing it; a reward ad rewards when it is watched to its close.
     */
    public void ShowAd(String key) {
        KwaiAdInfo info = readyAds.remove(key);
        ADListener listener = listeners.get(key);
        // Without a prior LoadAd there is no listener to tell, so the call returns silently.
        if (listener == null) return;
        if (info == null) {
            listener.OnAdShowFailed(key, null, new ADError(1003, "Ad not ready"));
            return;
        }
        boolean reward = formats.get(key) == AdFormat.REWARD;
        KwaiNetwork.show(key, new KwaiNetwork.ShowCallback() {
            @Override
            public void onShown() {
                listener.OnAdShow(key, info);
            }

            @Override
            public void onFailed(String error) {
                listener.OnAdShowFailed(key, info, new ADError(1004, error));
            }

            @Override
            public void onClicked() {
                listener.OnAdClick(key, info);
            }

            @Override
            public void onClosed() {
                // For a reward format the reward is raised on close, just before the close event,
                // with no check of how much was watched.
                if (reward) listener.OnAdReward(key, info);
                listener.OnAdClose(key, info);
            }
        });
    }
}
