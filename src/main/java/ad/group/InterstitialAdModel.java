/*
 * Keeps one reusable interstitial slot per ad key on a shared singleton and drives each slot
 * through load, show and dismissal with the Google Mobile Ads SDK. LoadAD creates the slot on
 * first use and calls its load, which either requests a new ad or replays the success callback for
 * an ad it already holds. ShowAD posts the show to the UI thread, where full-screen callbacks
 * attach to the ad. Each SDK callback updates the slot's loading, loaded and showing flags and
 * passes a report built from the response and stored ad info to every registered listener.
 * Dismissal and show failure reset the slot so the next LoadAD asks for a fresh ad.
 */
package ad.group;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.ad.TenjinSDK;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;

public class InterstitialAdModel implements iAdModel {
    /**
     * Single shared instance; all slots live in its map, so every caller sees the same ad state
     * for a key.
     */
    public static final InterstitialAdModel Instance = new InterstitialAdModel();
    /**
     * Raw map from ad key to InterstitialSlot. Entries are added by LoadAD and never removed here;
     * a finished slot is reset and reused.
     */
    public Map slots = new HashMap();

    /**
     * Runs on the UI thread after ShowAD's own check, so it tests again that an ad is present and
     * not already on screen before showing.
     */
    private void showSlot(String adKey, Activity activity) {
        InterstitialSlot slot = getSlot(adKey);
        if (slot != null && slot.hasAd() && !slot.showing) {
            slot.show(activity);
        }
    }

    @Override
    public boolean IsADLoading(String Key, String channelName) {
        // Only the key selects the slot; channelName is not consulted here or in the other state
        // queries.
        InterstitialSlot slot = getSlot(Key);
        if (slot != null && slot.loading) return true;
        return false;
    }

    @Override
    public boolean IsAdLoaded(String Key, String channelName) {
        // Reports true from the held ad reference via hasAd, not from the loaded flag, so it stays
        // true while the ad is showing until a reset clears it.
        InterstitialSlot slot = getSlot(Key);
        if (slot != null && slot.hasAd()) return true;
        return false;
    }

    @Override
    public boolean IsAdShowing(String Key, String channelName) {
        InterstitialSlot slot = getSlot(Key);
        if (slot != null && slot.showing) return true;
        return false;
    }

    @Override
    public void LoadAD(Activity activity, String Key, String channelName, String adType, ViewGroup layout, IAdListener listener) {
        // Load an Interstitial ad here.
        if (!AdManager2.shouldSkipInit())
            Logger.logTagged("AdmobInterstitialAD", "RequireInterstitial: ");

        Logger.logOnly("AdGroup[INT_CARD] Start Load Interstitial: isLoaded:" + IsAdLoaded(Key, channelName) + " loading:" + IsADLoading(Key, channelName));

        // A request already in flight is refused, and only the listener passed to this call hears
        // of it, not the slot's registered listeners.
        if (IsADLoading(Key, channelName)) {
            if (listener != null) {
                listener.OnAdFail(Key, "ad is loading");
            }
            return;
        }

        // Only the listener given when the slot is first created is registered; later calls for
        // the same key reuse the slot and its existing listeners.
        InterstitialSlot slot = getSlot(Key);
        if (slot == null) {
            slot = new InterstitialSlot(activity, Key, listener);
            slots.put(Key, slot);
        }
        // Also runs when the slot already holds an ad; load then replays the success callback
        // instead of issuing a new request.
        slot.load(activity);
    }

    @Override
    public void ShowAD(Activity activity, String Key, String channelName, ViewGroup layout) {
        if (!AdManager2.shouldSkipInit())
            Logger.logTagged("AdmobInterstitialAD", "RequireInterstitial: ");
        // Show an Interstitial ad here.
        if (!IsAdLoaded(Key, channelName)) return;

        // Showing runs on the UI thread; showSlot checks again that the slot still holds an ad
        // that is not already showing at that point.
        AdManager2.runOnUiThread(() -> showSlot(Key, activity));
    }

    @Override
    public void CloseAD(String Key, String channelName) {
    }

    /**
     * Returns null for an unknown key, which every caller checks before use.
     */
    public InterstitialSlot getSlot(String key) {
        InterstitialSlot slot = null;
        if (slots.containsKey(key))
            slot = (InterstitialSlot) slots.get(key);
        return slot;
    }

    public class InterstitialSlot {
        public String adKey;
        public boolean loading = false;
        public boolean loaded = false;
        /**
         * Set by show and cleared only by reset, on dismissal or show failure.
         */
        public boolean showing;
        public InterstitialAd interstitialAd;
        public List listeners;
        public Activity activity;

        // Ad info of the loaded ad, passed along with every report
        public AdInfoRecord adInfo;

        public InterstitialSlot(Activity activity, String key, IAdListener listener) {
            this.adKey = key;
            if (null == listeners) listeners = new ArrayList();
            if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        }

        /**
         * Clears the ad reference, so hasAd turns false and the next load sends a new request.
         */
        public final void reset() {
            loaded = false;
            loading = false;
            showing = false;
            interstitialAd = null;
        }

        public void load(Activity activity) {
            this.activity = activity;
            loaded = false;
            // Flags are set before listeners hear OnAdGroupLoadStart, so a listener that queries
            // state sees the slot as loading.
            loading = true;

            for (Object objArray : listeners) {
                ((IAdListener)objArray).OnAdGroupLoadStart(adKey);
            }

            if (!hasAd()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The result arrives asynchronously through loadCallback, which clears loading
                // either way.
                InterstitialAd.load(this.activity, adKey, adRequest, loadCallback);
            } else {
                Logger.logTagged("InterstitialInfo", "Already Loaded called with: key = [" + adKey + "]");
                loadCallback.onAdLoaded(interstitialAd);
            }
        }

        public void show(Activity activity) {
            Logger.logOnly("Start Show Interstitial: "+adKey);
            // Precondition: an ad is held; callers check hasAd first. Both listeners are attached
            // before show so no early event is missed.
            showing = true;

            this.interstitialAd.setOnPaidEventListener(this::onPaidEvent);
            interstitialAd.setFullScreenContentCallback(fullScreenCallback);

            interstitialAd.show(activity);
        }

        public InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interAd) {
                super.onAdLoaded(interAd);
                Logger.logOnly("AdGroup[INT_CARD] onInterstitialLoaded" + adKey);

                loading = false;
                loaded = true;
                interstitialAd = interAd;
                // Ad info is taken once per loaded ad and reused by every later report for it.
                adInfo = AdDataConverter.convert(interstitialAd);

                ResponseInfo responseInfo = interstitialAd.getResponseInfo();
                for (Object objArray : listeners) {
                    ((IAdListener)objArray).OnAdLoad(
                            adKey,
                            AdReportBuilder.buildReport(adKey, responseInfo, TpAdType.Interstitial, adInfo)
                    );
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Logger.logOnly("AdGroup[INT_CARD] onInterstitialFailed:" + adKey+",msg:"+loadAdError.getMessage());

                // Listeners are told before reset; with no ad held, reset only clears the
                // remaining flags.
                loading = false;

                for (Object objArray : listeners) {
                    ((IAdListener)objArray).OnAdFail(adKey, loadAdError.getMessage());
                }
                reset();
            }
        };

        public FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);

                Logger.logOnly("onInterstitialAdVideoError"+"：:"+adKey+"msg:" + adError);

                // Response info is read before reset, which nulls the ad reference.
                ResponseInfo responseInfo = interstitialAd.getResponseInfo();
                for (Object objArray : listeners) {
                    ((IAdListener)objArray).OnAdImpressionFaild(
                            adKey,
                            AdReportBuilder.buildReport(adKey, responseInfo, TpAdType.Interstitial, adInfo),
                            adError.toString()
                    );
                }
                // The ad cannot be shown again, so the slot is left empty for a new request.
                reset();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                ResponseInfo response = interstitialAd.getResponseInfo();
                Logger.logOnly("onInterstitialClicked:" + adKey);
                for (Object objArray : listeners) {
                    ((IAdListener)objArray).OnAdClick(
                            adKey,
                            AdReportBuilder.buildReport(adKey, response, TpAdType.Interstitial, adInfo)
                    );
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // Captured before reset on the next step. Because reset runs before listeners are
                // told, a listener reacting to OnAdClose sees no ad held and can call LoadAD for a
                // new one.
                ResponseInfo response = interstitialAd.getResponseInfo();
                Logger.logOnly("onInterstitialDismissed:" + adKey);
                reset();
                for (Object objArray : listeners) {
                    ((IAdListener)objArray).OnAdClose(
                            adKey,
                            AdReportBuilder.buildReport(adKey, response, TpAdType.Interstitial, adInfo),
                            true
                    );
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                ResponseInfo responseInfo = interstitialAd.getResponseInfo();
                // Built once and shared by the log line and every listener.
                ThirdAdReportInfo adReport = AdReportBuilder.buildReport(adKey, responseInfo, TpAdType.Interstitial, adInfo);
                Logger.logOnly("onInterstitialShown:" + adKey+"\nAdInfo:"+adReport);
                for (Object objArray : listeners) {
                    ((IAdListener)objArray).OnAdImpression(adKey, adReport);
                }
            }
        };
        /**
         * Receives paid events for the shown ad and hands the ad with its paid value to
         * trackAdImpression.
         */
        private void onPaidEvent(AdValue paid) {
            TenjinSDK.trackAdImpression(interstitialAd, paid);
        }

        public boolean hasAd() {
            // Holding a reference counts as loaded, from a successful load until the next reset.
            if (null != interstitialAd) return true;
            return false;
        }
    }

    /**
     * Gets an instance of the InterstitialAdModel.
     */
    public static InterstitialAdModel getInstance() {
        return Instance;
    }
}
