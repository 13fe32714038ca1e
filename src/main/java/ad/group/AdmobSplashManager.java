/*
 * Serves AdMob app-open ads behind iAdModel, keeping one SplashAdHolder per ad unit id in
 * adHolders on the singleton instance. LoadAD creates the holder on first use and calls load,
 * which flags it loading and posts requestLoad to the UI thread. The AppOpenAd load callback
 * stores the ad and notifies the holder's listeners. ShowAD proceeds only when the holder holds an
 * ad. The full-screen callbacks then report impression, click, failure and dismissal. A dismissal
 * or a failed show resets the holder, so the next LoadAD fetches a fresh ad. objectId is ignored
 * throughout, and CloseAD does nothing.
 */
package ad.group;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.ad.TenjinSDK;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;

public class AdmobSplashManager implements iAdModel {
    public final static AdmobSplashManager instance = new AdmobSplashManager();
    /**
     * Raw map from ad unit id to SplashAdHolder; getHolder performs the cast.
     */
    public Map adHolders = new HashMap();

    @Override
    public boolean IsADLoading(String id, String objectId) {
        SplashAdHolder holder = getHolder(id);
        return holder != null && holder.loading;
    }

    @Override
    public boolean IsAdLoaded(String id, String objectId) {
        SplashAdHolder holder = getHolder(id);
        return holder != null && holder.isLoaded();
    }

    @Override
    public boolean IsAdShowing(String id, String objectId) {
        SplashAdHolder holder = getHolder(id);
        return holder != null && holder.showing;
    }

    @Override
    public void CloseAD(String id, String objectId) {

    }

    @Override
    public void LoadAD(final Activity activity, String id, String objectId, String AdConfig, ViewGroup AdContainer, final IAdListener adListener) {
        if (!AdManager2.shouldSkipInit()) {
            Logger.logTagged("AdmobSplashAD", "RequireRewardVideo: " + "");
        }

        // A second load while one is in flight is refused through the listener, and the holder is
        // left untouched.
        if (IsADLoading(id, objectId)) {
            if (adListener != null) {
                adListener.OnAdFail(id, "ad is loading");
            }
            return;
        }

        // The listener is registered only when the holder is created. Later LoadAD calls for the
        // same id with another listener do not add it, so callbacks keep going to the first
        // caller's listener.
        SplashAdHolder holder = getHolder(id);
        if (holder == null) {
            holder = new SplashAdHolder(id, adListener);
            adHolders.put(id, holder);
        }
        holder.load(activity, AdConfig);
    }

    @Override
    public void ShowAD(final Activity activity, String id, String objectId, ViewGroup AdContainer) {
        if (!AdManager2.shouldSkipInit()) {
            Logger.logTagged("AdmobSplashAD", "RequireRewardVideo: " + "");
        }

        // When nothing is loaded the call returns without telling any listener.
        if (!IsAdLoaded(id, objectId)) return;

        SplashAdHolder holder = getHolder(id);
        if (holder != null) {
            holder.show(activity);
        }
    }

    public SplashAdHolder getHolder(String key) {
        if (adHolders.containsKey(key)) {
            return (SplashAdHolder)adHolders.get(key);
        } else {
            return null;
        }
    }

    public static AdmobSplashManager getInstance() {
        return instance;
    }

    /**
     * Holds one ad unit's state. isLoaded looks only at appOpenAd, not at the loaded flag, and
     * closed makes sure a dismissal is reported once per show.
     */
    public class SplashAdHolder {

        public String key;
        public List listeners;
        public boolean closed = false;
        public boolean loading = false;
        public boolean loaded = false;
        public AppOpenAd appOpenAd = null;
        public AdInfoRecord fusingGroup;
        public boolean showing;

        public SplashAdHolder(String key, IAdListener listener) {
            this.key = key;

            // The field has no initializer, so a new list is always created here.
            if (listeners == null) {
                listeners = new ArrayList();
            }

            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        private void requestLoad(Activity activity) {
            for (IAdListener listener : (List<IAdListener>)listeners) {
                listener.OnAdGroupLoadStart(key);
            }

            // If an ad is already held, the load callback is replayed directly, so listeners still
            // get OnAdLoad and loading is cleared.
            if (!isLoaded()) {
                AppOpenAd.load(activity, key, new AdRequest.Builder().build(), loadCallback);
            } else {
                loadCallback.onAdLoaded(appOpenAd);
            }
        }

        private void showAd(Activity activity) {
            // Callbacks are attached at show time, on the UI thread, just before the ad is
            // displayed.
            appOpenAd.setFullScreenContentCallback(fullScreenCallback);
            appOpenAd.setOnPaidEventListener(value -> onPaidEvent(value));
            appOpenAd.show(activity);
        }

        public void reset() {
            appOpenAd = null;
            showing = false;
            loaded = false;
            loading = false;
        }

        public void show(Activity activity) {
            // The showing flag blocks a second show of the same ad; closed is cleared so the
            // coming dismissal is reported.
            if (isLoaded() && !showing) {
                closed = false;
                showing = true;
                AdManager2.runOnUiThread(()->showAd(activity));
            }
        }

        public void load(final Activity activity, String AdConfig) {
            Logger.logTagged("AdmobSplashAD", "Load() called with: key = [" + key + "], customDataJson = [" + AdConfig + "]");

            if (!loading) {
                loading = true;
                loaded = false;
                AdManager2.runOnUiThread(() -> requestLoad(activity));
            }
        }

        public boolean isLoaded() {
            return appOpenAd != null;
        }

        public AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                super.onAdLoaded(ad);
                appOpenAd = ad;
                // The converted record is built once per load and reused in every report for this
                // ad.
                fusingGroup = AdDataConverter.convert(ad);
                Logger.logTagged("AdmobSplashAD","onSplashADAdLoaded() called");
                loading = false;
                loaded = true;

                Logger.logOnly("onSplashADLoadSuccess:" + key);

                for (IAdListener listener : (List<IAdListener>)listeners) {
                    listener.OnAdLoad(key, AdReportBuilder.buildReport(key, appOpenAd.getResponseInfo(), TpAdType.AppOpen, fusingGroup));
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Logger.logTagged("AdmobSplashAD","onSplashADAdFailed() called with: adError = [" + adError + "]");
                Logger.logOnly(String.format("onSplashADLoadFailure:%s, error:%s",key, adError.getMessage()));
                // Only loading is cleared, so a previously held ad stays held, and the loaded flag
                // keeps its old value.
                loading = false;

                for (IAdListener listener : (List<IAdListener>)listeners) {
                    listener.OnAdFail(key, adError.getMessage());
                }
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
                // The report is built before reset, because reset nulls appOpenAd and
                // getResponseInfo would then fail.
                ThirdAdReportInfo info = AdReportBuilder.buildReport(key, appOpenAd.getResponseInfo(), TpAdType.AppOpen, fusingGroup);
                reset();
                for (IAdListener listener : (List<IAdListener>)listeners) {
                    listener.OnAdImpressionFaild(key, info, adError.getMessage());
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.logOnly("onSplashADClicked:" + key);
                for (IAdListener listener : (List<IAdListener>)listeners) {
                    listener.OnAdClick(key, AdReportBuilder.buildReport(key, appOpenAd.getResponseInfo(), TpAdType.AppOpen, fusingGroup));
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // isRewarded is always true here, and reset runs before the listeners, so a
                // listener may start a new load at once.
                if (!closed) {
                    closed = true;
                    boolean isRewarded = true;
                    Logger.logOnly("onSplashADClosed:" + key + " isRewarded:true");
                    ThirdAdReportInfo info = AdReportBuilder.buildReport(key, appOpenAd.getResponseInfo(), TpAdType.AppOpen, fusingGroup);
                    reset();
                    for (IAdListener listener : (List<IAdListener>) listeners) {
                        listener.OnAdClose(key, info, isRewarded);
                    }
                } else {
                    Logger.logOnly("onSplashADClosed:" + key + " is Already Closed!");
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                // Cleared at impression as well, so the dismissal after this impression is
                // reported.
                closed = false;
                ThirdAdReportInfo info = AdReportBuilder.buildReport(key, appOpenAd.getResponseInfo(), TpAdType.AppOpen, fusingGroup);
                Logger.logTagged("AdmobSplashAD", "onSplashADAdPlayStart: " + info);
                Logger.logOnly("onSplashADStarted:" + key + "\nAdInfo:" + info);
                for (IAdListener listener : (List<IAdListener>)listeners) {
                    listener.OnAdImpression(key, info);
                }
            }
        };

        /**
         * Passes this ad's paid-event revenue value on to TenjinSDK.
         */
        private void onPaidEvent(AdValue adValue) {
            TenjinSDK.trackAdImpression(appOpenAd, adValue);
        }
    }
}
