/*
 * Loads and shows medium-rectangle native ads through Google Mobile Ads, keeping one
 * MrecAdInstance per scene and ad unit in a map on a shared singleton. LoadAD posts to the UI
 * thread, then creates or reuses the instance and starts an AdLoader request; the native-ad
 * callback stores the NativeAd and reports it to the listeners. ShowAD works only once an ad is
 * loaded: it inflates a layout into the container and fills it with the ad. CloseAD and load
 * failures both call release(), which destroys the ad and its views, so another LoadAD must finish
 * before the next show.
 */
package ad.group;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import t.sdk.api.R;
import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.ad.TenjinSDK;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;
import t.sdk.tp.tool.ViewUtil;

public class AdmobMrecAd implements iAdModel {
    /**
     * Maps the key scene + adUnitId to its MrecAdInstance. For example, scene "home" with unit
     * "u1" is stored under "homeu1".
     */
    public Map adHolders = new HashMap();

    /**
     * Every call site goes through this one object, so all callers share the same holder map.
     */
    public static final AdmobMrecAd instance = new AdmobMrecAd();

    private void loadInternal(String extraJson, String scene, String adUnitId, Activity activity, IAdListener listener, ViewGroup viewGroup) {
        Logger.logTagged( "AdmobMrecAD", "Load: customDataJson:" + extraJson);
        String layoutPrefix = "";

        if (!AdUtils.isJsonEmpty(extraJson)) {
            try {
                JSONObject json = new JSONObject(extraJson);
                if (json.has("customData"))
                    layoutPrefix = json.getString("customData");
            } catch (JSONException e) {
                // A malformed JSON string falls back to the "layout_mrec" prefix. Valid JSON
                // without "customData" keeps the prefix it started with.
                layoutPrefix = "layout_mrec";
            }
        }

        MrecAdInstance adInst = getHolder(scene, adUnitId);

        if (adInst == null) {
            // The constructor's adUnitId parameter receives the scene value. That field is what
            // callLoad hands to AdLoader and what the listener callbacks report.
            adInst = new MrecAdInstance(activity, scene, listener, layoutPrefix);
            adHolders.put(scene + adUnitId, adInst);
        }

        // A reused instance keeps the prefix and listener from its first creation. The listener
        // passed to this call is not registered.
        adInst.callLoad(activity, viewGroup, layoutPrefix);
    }

    private void showInternal(String scene, String adUnitId, Activity activity, ViewGroup viewGroup) {
        MrecAdInstance adInst = getHolder(scene, adUnitId);

        // The showing check stops a second ShowAD from inflating another root layout on top of the
        // first.
        if (adInst != null && !adInst.isShowing()) {
            adInst.show(activity, viewGroup);
        }
    }

    private void closeInternal(String scene, String adUnitId) {
        MrecAdInstance adInst = getHolder(scene, adUnitId);

        // A manual close goes through adListener.onAdClosed, the same path the SDK uses, so the ad
        // is released and listeners get OnAdClose.
        if (adInst != null && adInst.isShowing())
            adInst.notifyClosed();
    }

    @Override
    public boolean IsADLoading(String scene, String adUnitId) {
        MrecAdInstance adInst = getHolder(scene, adUnitId);
        // The loading flag is true from callLoad until the ad is delivered, fails, or is released.
        return adInst != null && adInst.loading;
    }

    @Override
    public boolean IsAdLoaded(String scene, String adUnitId) {
        MrecAdInstance adInst = getHolder(scene, adUnitId);
        return adInst != null && adInst.isLoaded();
    }

    @Override
    public boolean IsAdShowing(String scene, String adUnitId) {
        MrecAdInstance adInst = getHolder(scene, adUnitId);
        return adInst != null && adInst.isShowing();
    }

    @Override
    public void LoadAD(Activity activity, String scene, String adUnitId, String extraJson, ViewGroup viewGroup, IAdListener adLis) {
        // shouldSkipInit only decides whether the line is logged; the load goes ahead either way.
        if (!AdManager2.shouldSkipInit()) {
            Logger.logTagged("AdmobMrecAD", "RequireMrec: ");
        }

        // This check runs on the UI thread together with the load, so two quick calls cannot
        // both pass it.
        AdManager2.runOnUiThread(() -> {
            if (IsADLoading(scene, adUnitId)) {
                if (adLis != null)
                    adLis.OnAdFail(scene, "ad is loading");
                return;
            }

            loadInternal(extraJson, scene, adUnitId, activity, adLis, viewGroup);
        });
    }

    @Override
    public void ShowAD(Activity activity, String scene, String adUnitId, ViewGroup viewGroup) {
        if (!AdManager2.shouldSkipInit()) {
            Logger.logTagged("AdmobMrecAD", "RequireMrec: ");
        }

        // This check runs on the calling thread before posting. When no ad is loaded it returns
        // without telling any listener.
        if (!IsAdLoaded(scene, adUnitId)) {
            return;
        }

        AdManager2.runOnUiThread(() -> {
            showInternal(scene, adUnitId, activity, viewGroup);
        });
    }

    /**
     * Returns null when no instance has been created for this scene and ad unit.
     */
    public MrecAdInstance getHolder(String scene, String adUnitId) {
        MrecAdInstance adInst = null;

        if (adHolders.containsKey(scene + adUnitId)) {
            adInst = (MrecAdInstance) adHolders.get(scene + adUnitId);
        }

        return adInst;
    }

    public static AdmobMrecAd getInstance() { return instance; }

    @Override
    public void CloseAD(String scene, String adUnitId) {
        AdManager2.runOnUiThread(() ->  {
            closeInternal(scene, adUnitId);
        });
    }

    /**
     * Non-static inner class that owns one ad's load state, NativeAd, inflated views and listener
     * list.
     */
    public class MrecAdInstance
    {
        public String adUnitId;
        public String layoutPrefix;
        public boolean loading = false;
        public boolean loaded = false;

        public ConstraintLayout rootLayout;

        public NativeAdView adView;
        public NativeAd nativeAd;

        public AdLoader adLoader;
        /**
         * Raw list of IAdListener, filled only by the constructor and walked with a cast in every
         * callback.
         */
        public List listeners;
        public AdInfoRecord adDataInfo;
        /**
         * Width and height are set only when the default layout is used.
         */
        public int width, height;

        public MrecAdInstance(Activity activity, String adUnitId, IAdListener listener, String layoutPrefix) {
            if (listeners == null)
                listeners = new ArrayList<>();

            if (listener != null && !listeners.contains(listener))
                listeners.add(listener);

            this.adUnitId = adUnitId;
            this.layoutPrefix = layoutPrefix;
        }

        public void createView(Activity activity, ViewGroup viewGroup) {
            Logger.logOnly( "onMrecCreate:" + adUnitId);

            ViewGroup container = viewGroup;
            // With no container passed, the ad goes into the activity's content view.
            if (viewGroup == null && activity != null)
                container = (activity.findViewById(android.R.id.content));

            boolean hasCustomLayout = false;
            // The resource name is the prefix plus "_admob". For example, "layout_mrec" looks up
            // "layout_mrec_admob".
            int id = ResourceUtils.getLayoutIdByName(layoutPrefix + "_admob");

            // Only a positive id counts as a custom layout. Any other id (0: not found) falls back
            // to the default layout.
            if (id > 0) hasCustomLayout = true;
            if (id <= 0) id = R.layout.layout_mrec_admob;

            rootLayout = (ConstraintLayout)ViewUtils.layoutId2View(id);
            adView = rootLayout.findViewById(R.id.native_root);
            // The root fills the container, and the ad view inside it is placed by the layout's
            // constraints.
            rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            if (!hasCustomLayout) {
                // Default layout: screen width minus margins, 16:11 aspect ratio
                width = activity.getResources().getDisplayMetrics().widthPixels - ViewUtil.dpToPx((Context) activity, 40);
                // Example: widthPixels 1080, with dpToPx returning 110 for 40dp, gives width 970
                // and height (int)(970 * 11 / 16) = 666. The status-bar height is added when no
                // container was given.
                height = (int) (width * 11f / 16f) + ((viewGroup == null) ? ViewUtil.getStatusBarHeight((Context) activity) : 0);

                ConstraintLayout.LayoutParams adViewLayoutParams = (ConstraintLayout.LayoutParams) adView.getLayoutParams();

                adViewLayoutParams.width = width;
                adViewLayoutParams.height = height;
                adView.setLayoutParams(adViewLayoutParams);
            }

            // The view stays hidden until show() makes it visible, and isShowing() depends on that
            // visibility.
            adView.setVisibility(View.GONE);
            container.addView(rootLayout);
        }

        public void callLoad(Activity activity, ViewGroup viewGroup, String extraJson) {
            Logger.logOnly( "onMrecCallLoad:" + adUnitId);

            // Clearing loaded makes isLoaded() false while the request runs, so IsAdLoaded and
            // ShowAD refuse it during that time.
            loaded = false;
            loading = true;

            // A new loader is built on each call and wired to the two listener objects below.
            adLoader = new AdLoader.Builder(activity,adUnitId)
                    .forNativeAd(nativeAdLoadedListener)
                    .withAdListener(adListener)
                    .build();

            // Listeners get the load-start event before the request is sent.
            for (IAdListener li : (List<IAdListener>) listeners)
                li.OnAdGroupLoadStart(adUnitId);

            if (!isLoaded()) {
                adLoader.loadAd(new AdRequest.Builder().build());
            }
            else
                nativeAdLoadedListener.onNativeAdLoaded(nativeAd);
        }

        public final void release() {
            loading = false;

            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }

            if (adView != null) {
                adView.setVisibility(View.GONE);
                adView.removeAllViews();
                adView.destroy();
                adView = null;
            }

            // Removes the inflated root from its container. The next show() inflates a new one
            // through createView.
            ViewUtil.removeFromParent(rootLayout);
            rootLayout = null;
        }

        public void show(Activity activity, ViewGroup viewGroup) {
            // Every show inflates a new layout, which is why showInternal skips an instance that
            // is already showing.
            createView(activity, viewGroup);

            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
            }

            if (nativeAd != null) {
                // Paid events go to onPaidEvent, which passes the ad and its value to Tenjin
                // impression tracking.
                nativeAd.setOnPaidEventListener(this::onPaidEvent);

                ConstraintLayout customView = adView.findViewById(R.id.native_info_root);
                AdmobMgr.populateNativeAd(activity, adView, nativeAd, customView);
                // The close button is looked up inside the populated info view and shown only if
                // the layout has one.
                AppCompatImageButton imageButton = customView.findViewById(R.id.btn_close);

                if (imageButton != null)
                    imageButton.setVisibility(View.VISIBLE);
            }
        }

        public void notifyClosed() {
            adListener.onAdClosed();
        }

        private void onPaidEvent(AdValue adValue) {
            TenjinSDK.trackAdImpression(nativeAd, adValue);
        }

        public boolean isShowing() {
            // Showing means the ad view exists and is visible. After release() the view is null,
            // so this is false.
            return adView != null && adView.getVisibility() == View.VISIBLE;
        }

        public boolean isLoaded() {
            // Both are needed: release() clears nativeAd but leaves loaded true.
            return nativeAd != null && loaded;
        }

        public NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                Logger.logOnly("onMrecLoaded:" + adUnitId);

                // A replaced ad is destroyed unless the callback hands back the same object.
                if (nativeAd != null && nativeAd != ad)
                    nativeAd.destroy();
                nativeAd = ad;
                // The converted ad data is cached so the click, close and impression reports can
                // reuse it.
                adDataInfo = AdDataConverter.convert(nativeAd);
                MrecAdInstance.this.loading = false;
                MrecAdInstance.this.loaded = true;

                for (IAdListener adLis : (List<IAdListener>) listeners) {
                    if (adLis != null)
                        adLis.OnAdLoad(adUnitId, AdReportBuilder.buildReport(adUnitId, nativeAd.getResponseInfo(), TpAdType.MREC, adDataInfo));
                }
            }
        };

        public AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.logOnly( "onMrecClicked:" + adUnitId);

                for (IAdListener adLis : (List<IAdListener>) listeners)
                    adLis.OnAdClick(adUnitId, AdReportBuilder.buildReport(adUnitId, nativeAd.getResponseInfo(), TpAdType.MREC, adDataInfo));
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // The report is built before release() because release() sets nativeAd to null,
                // and the report reads its response info.
                ThirdAdReportInfo info = AdReportBuilder.buildReport(adUnitId, nativeAd.getResponseInfo(), TpAdType.MREC, adDataInfo);

                Logger.logOnly("onMrecClose:" + adUnitId);

                // Releasing before notifying means listeners already see IsAdShowing and
                // IsAdLoaded as false inside OnAdClose.
                MrecAdInstance.this.release();

                for (IAdListener adLis : (List<IAdListener>) listeners)
                    adLis.OnAdClose(adUnitId, info, false);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Logger.logOnly("onMrecFailed:" + adUnitId + ",msg:" + loadAdError.getMessage());
                // Clearing loading lets the next LoadAD pass the "ad is loading" check.
                loading = false;

                for (IAdListener adLis : (List<IAdListener>) listeners)
                    adLis.OnAdFail(adUnitId, loadAdError.getMessage());

                // Here listeners are told first, and only then are the ad and views torn down.
                MrecAdInstance.this.release();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.logOnly( "onMrecShow:" + adUnitId);

                // The impression report reuses the cached adDataInfo from the load callback.
                for (IAdListener adLis : (List<IAdListener>) listeners)
                    adLis.OnAdImpression(adUnitId, AdReportBuilder.buildReport(adUnitId, nativeAd.getResponseInfo(), TpAdType.MREC, adDataInfo));
            }
        };
    }
}
