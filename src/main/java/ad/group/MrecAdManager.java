/*
 * Loads and shows AnyThink native ads inside an inflated layout, keeping one MrecSlot per
 * placement id and slot name in a map keyed by their concatenation. LoadAD, ShowAD and CloseAD
 * post their work through AdManager2.runOnUiThread. A load reads an optional layout name from
 * custom JSON, creates or reuses the slot and starts a request, whose callbacks are broadcast to
 * every listener on that slot. Showing needs a loaded ad and inflates the layout into the given
 * container or the activity's content view. Closing takes the same path as the ad's close button:
 * it tears down the ad and views but leaves the slot in the map for the next load.
 */
package ad.group;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import t.sdk.api.R;
import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.ad.TenjinSDK;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.tool.ViewUtil;

public class MrecAdManager implements iAdModel {
    public static final String TAG;
    public static final MrecAdManager INSTANCE;

    static {
        TAG = "tp00O00O00o0";
        INSTANCE = new MrecAdManager();
    }

    /**
     * Raw map from placementId + slotName to MrecSlot; entries are added only in loadSlot and
     * never removed, so a slot outlives destroy and is reused by later loads.
     */
    public Map slots = new HashMap();

    @Override
    public boolean IsADLoading(String str, String str2) {
        // loading is set by callLoad and cleared by a load result or by destroy.
        MrecSlot slot = findSlot(str, str2);
        return slot != null && slot.loading;
    }

    @Override
    public boolean IsAdLoaded(String str, String str2) {
        MrecSlot slot = findSlot(str, str2);
        // isReady needs both a fetched NativeAd and the loaded flag, so a closed slot reports
        // false even though loaded stays true.
        return slot != null && slot.isReady();
    }

    @Override
    public boolean IsAdShowing(String str, String str2) {
        MrecSlot slot = findSlot(str, str2);
        return slot != null && slot.isShowing();
    }

    @Override
    public void LoadAD(Activity activity, String str, String str2, String str3, ViewGroup viewGroup, IAdListener iAdListener) {
        // The log line is written only when AdManager2.shouldSkipInit() returns false.
        if (!AdManager2.shouldSkipInit()) {
            Logger.logTagged(TAG, "RequireMrec: ");
        }
        AdManager2.runOnUiThread(() -> {
            // A second load while one is in flight is refused with OnAdFail, and the new listener
            // is not added to the slot.
            if (IsADLoading(str, str2)) {
                if (iAdListener != null) {
                    iAdListener.OnAdFail(str, "ad is loading");
                    return;
                }
                return;
            }
            // str3 is the custom data JSON; str and str2 are the placement id and slot name.
            loadSlot(str3, str, str2, activity, iAdListener, viewGroup);
        });
    }

    @Override
    public void ShowAD(Activity activity, String str, String str2, ViewGroup viewGroup) {
        if (!AdManager2.shouldSkipInit()) {
            Logger.logTagged(TAG, "RequireMrec: ");
        }
        // The loaded check runs on the calling thread before posting; if the ad is not ready,
        // nothing is shown and no listener is told.
        if (IsAdLoaded(str, str2)) {
            AdManager2.runOnUiThread(() -> showSlot(str, str2, activity, viewGroup));
        }
    }

    /**
     * Holds one placement's ad state: the ATNative loader, the fetched NativeAd, the inflated
     * views and the listeners that every callback is broadcast to. adView being non-null and
     * visible is what counts as showing.
     */
    public class MrecSlot {
        public ATAdInfo adInfo;
        public ATNativeAdView adView;
        /**
         * Pixel size sent with each request as local extras, and applied to the ad view when the
         * default layout is used.
         */
        public int adWidth;
        public int adHeight;
        public boolean loading = false;
        public boolean loaded = false;
        public NativeAd nativeAd;
        /**
         * Also called by triggerClose with null info, in which case the last info stored at
         * impression or click is reported; if none was stored, listeners get a null report.
         */
        public ATNativeDislikeListener dislikeListener = new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                if (atAdInfo == null) {
                    atAdInfo = adInfo;
                }
                Logger.logOnly("onMrecClose:" + placementId);
                // destroy runs before listeners hear OnAdClose, so a listener calling IsAdShowing
                // from that callback sees false.
                MrecSlot.this.destroy();
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    ((IAdListener) it.next()).OnAdClose(placementId, atAdInfo == null ? null : AdReportBuilder.buildReport(atAdInfo), false);
                }
            }
        };
        public ATNativeEventListener eventListener = new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView aTNativeAdView, ATAdInfo aTAdInfo) {
                TenjinSDK.trackAdImpression(aTAdInfo);
                // Stored so that a later close without SDK info can still report this ad.
                adInfo = aTAdInfo;
                Logger.logOnly("onMrecShow:" + placementId);
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    ((IAdListener) it.next()).OnAdImpression(placementId, AdReportBuilder.buildReport(aTAdInfo));
                }
            }

            @Override
            public void onAdClicked(ATNativeAdView aTNativeAdView, ATAdInfo aTAdInfo) {
                adInfo = aTAdInfo;
                Logger.logOnly("onMrecClicked:" + placementId);
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    ((IAdListener) it.next()).OnAdClick(placementId, AdReportBuilder.buildReport(aTAdInfo));
                }
            }

            public void onAdVideoStart(ATNativeAdView aTNativeAdView) {
            }

            public void onAdVideoProgress(ATNativeAdView aTNativeAdView, int i) {
            }

            public void onAdVideoEnd(ATNativeAdView aTNativeAdView) {
            }
        };
        public ConstraintLayout rootLayout;
        public com.anythink.nativead.api.ATNative aTNative;
        public List listeners;
        public String layoutName;
        public String placementId;
        /**
         * Receives the SDK's load results; callLoad also calls onNativeAdLoaded directly when
         * valid cached ads exist.
         */
        public ATNativeNetworkListener networkListener = new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Logger.logOnly("onMrecLoaded:" + placementId);
                nativeAd = aTNative.getNativeAd();
                loading = false;
                // On a null ad the same ATNative is asked again and loaded stays false; loading is
                // already cleared, so IsADLoading reports false while that retry runs.
                if (nativeAd == null) {
                    Logger.logOnly("onMrecLoaded: NativeAd is null");
                    requestAd();
                    return;
                }
                loaded = true;
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    IAdListener loadListener = (IAdListener) it.next();
                    if (loadListener != null) {
                        loadListener.OnAdLoad(placementId, AdReportBuilder.buildReport(nativeAd.getAdInfo()));
                    }
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                handleLoadFail(adError.getDesc());
            }

            public final void handleLoadFail(String str) {
                // Listeners hear OnAdFail before destroy clears the ad and views; the slot stays
                // in the map so that LoadAD can try again.
                Logger.logOnly("onMrecFailed:" + placementId + ",msg:" + str);
                loading = false;
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    ((IAdListener) it.next()).OnAdFail(placementId, str);
                }
                destroy();
            }
        };

        public MrecSlot(Activity activity, String placementId, IAdListener iAd, String layoutName) {
            // The list starts empty and takes the first listener if one is given; loadSlot adds
            // later listeners without duplicates.
            if (this.listeners == null) {
                this.listeners = new ArrayList();
            }
            if (iAd != null && !this.listeners.contains(iAd)) {
                this.listeners.add(iAd);
            }
            this.placementId = placementId;
            this.layoutName = layoutName;
            // The default 16:11 size, so the first load asks for a sized ad before createView runs
            adWidth = activity.getResources().getDisplayMetrics().widthPixels - ViewUtil.dp2px((Context) activity, 40);
            // For example, a 1080 px wide screen where 40 dp is 120 px gives adWidth 960 and
            // adHeight 960 * 11 / 16 = 660.
            adHeight = (int) ((((float) adWidth) * 11.0f) / 16.0f);
        }

        /**
         * Inflates the layout named by layoutName, or layout_mrec if the name resolves to no
         * layout id, and attaches it to viewGroup or, failing that, the activity's content view.
         * The ad view starts GONE until show makes it visible.
         */
        public void createView(Activity activity, ViewGroup viewGroup) {
            boolean z = true;
            Logger.logOnly("onMrecCreate:" + placementId);
            ViewGroup container = viewGroup;
            if (viewGroup == null && activity != null) {
                container = (ViewGroup) activity.findViewById(android.R.id.content);
            }
            int layoutIdByName = ResourceUtils.getLayoutIdByName(layoutName);
            if (layoutIdByName <= 0) {
                z = false;
            }
            if (layoutIdByName <= 0) {
                layoutIdByName = R.layout.layout_mrec;
            }
            rootLayout = (ConstraintLayout) ViewUtils.layoutId2View(layoutIdByName);
            adView = (ATNativeAdView) rootLayout.findViewById(R.id.native_root);
            // -1 is MATCH_PARENT, so the root fills its container in both directions.
            rootLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            if (!z) {
                // Default layout: 16:11 box across the screen width minus margins
                adWidth = activity.getResources().getDisplayMetrics().widthPixels - ViewUtil.dp2px((Context) activity, 40);
                adHeight = (int) ((((float) adWidth) * 11.0f) / 16.0f);
                if (viewGroup == null) {
                    // The status bar height is added only when falling back to the content view,
                    // where the layout starts under the status bar.
                    adHeight += ViewUtil.getStatusBarHeight((Context) activity);
                }
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) adView.getLayoutParams();
                params.width = adWidth;
                params.height = adHeight;
                adView.setLayoutParams(params);
            }
            adView.setVisibility(View.GONE);
            container.addView(rootLayout);
        }

        /**
         * Tears down any previous ad and views first and builds a fresh ATNative on every call. If
         * the SDK already holds valid cached ads, the loaded callback runs at once instead of a
         * request; otherwise the request carries adWidth and adHeight as key_width and key_height.
         */
        public void callLoad(Activity activity, ViewGroup viewGroup, String str) {
            Logger.logOnly("onMrecCallLoad:" + placementId);
            destroy();
            loaded = false;
            loading = true;
            aTNative = new ATNative(activity, placementId, networkListener);
            // Every listener gets OnAdGroupLoadStart before the request, and on a cache hit as
            // well.
            for (IAdListener iAd : (List<IAdListener>) listeners) {
                iAd.OnAdGroupLoadStart(this.placementId);
            }
            if (CollectionUtils.isEmpty(aTNative.checkValidAdCaches())) {
                Map selfDataMap = new HashMap();
                selfDataMap.put("key_width", Integer.valueOf(adWidth));
                selfDataMap.put("key_height", Integer.valueOf(adHeight));
                aTNative.setLocalExtra(selfDataMap);
                aTNative.makeAdRequest();
                return;
            }
            networkListener.onNativeAdLoaded();
        }

        /**
         * Each step checks for null, so on a slot without an ad or views it only clears loading
         * and the root reference. loaded and listeners are left as they are; isReady still turns
         * false because nativeAd becomes null.
         */
        public final void destroy() {
            loading = false;

            if (nativeAd != null) {
                if (adView != null) {
                    // The ad is unbound from its view before the ad object itself is destroyed.
                    nativeAd.clear(adView);
                }
                nativeAd.destory();
                nativeAd = null;
            }

            if (adView != null) {
                adView.setVisibility(View.GONE);
                adView.removeAllViews();
                adView.destory();
                adView = null;
            }

            ViewUtil.removeFromParent(rootLayout);
            rootLayout = null;
        }

        /**
         * Builds a new view tree on each call, so the isShowing check in showSlot is what keeps a
         * second copy from being added. Self-rendered ads get their material filled into
         * native_info_root and the close button shown. Express ads hide that root and render into
         * the ad view alone. prepare runs last in both cases, and for express ads the prepare info
         * stays unfilled.
         */
        public void show(Activity activity, ViewGroup viewGroup) {
            createView(activity, viewGroup);
            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
            }
            if (nativeAd != null) {
                nativeAd.setNativeEventListener(eventListener);
                nativeAd.setDislikeCallbackListener(dislikeListener);
                ATNativePrepareInfo atNativePrepareInfo = new ATNativePrepareInfo();
                ConstraintLayout inflater = (ConstraintLayout) adView.findViewById(R.id.native_info_root);
                if (!nativeAd.isNativeExpress()) {
                    atNativePrepareInfo = new ATNativePrepareInfo();
                    AdInfoUtil.fillPrepareInfo(activity, nativeAd.getAdMaterial(), inflater, atNativePrepareInfo);
                    nativeAd.renderAdContainer(adView, inflater);
                    AppCompatImageButton btnClose = (AppCompatImageButton) inflater.findViewById(R.id.btn_close);
                    if (btnClose != null) {
                        btnClose.setVisibility(View.VISIBLE);
                    }
                } else {
                    inflater.setVisibility(View.GONE);
                    nativeAd.renderAdContainer(adView, null);
                }
                nativeAd.prepare(adView, atNativePrepareInfo);
            }
        }

        public void triggerClose() {
            // Null info makes the close path fall back to the adInfo stored at impression or
            // click.
            dislikeListener.onAdCloseButtonClick(adView, null);
        }

        public boolean isReady() {
            return nativeAd != null && loaded;
        }

        public void requestAd() {
            aTNative.makeAdRequest();
        }

        public boolean isShowing() {
            // 0 is View.VISIBLE; show sets it, and destroy nulls adView.
            if (adView != null && adView.getVisibility() == 0) {
                return true;
            }
            return false;
        }
    }

    public MrecSlot findSlot(String placementId, String slotName) {
        // Returns null for pairs that were never loaded, since slots are created only in loadSlot.
        if (slots.containsKey(placementId + slotName)) {
            return (MrecSlot) slots.get(placementId + slotName);
        }
        return null;
    }

    public static MrecAdManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void CloseAD(String str, String str2) {
        // Only a slot that is showing is closed, and it then behaves as if the user pressed close,
        // so listeners get OnAdClose.
        AdManager2.runOnUiThread(() -> closeSlot(str, str2));
    }

    private void loadSlot(String customDataStr, String placementId, String slotName, Activity activity, IAdListener iAdListener, ViewGroup viewGroup) {
        // Stays empty when the custom data is blank or has no customData key, and becomes
        // layout_mrec when the JSON is malformed.
        String layoutName = "";
        Logger.logTagged(TAG, "Load: customDataJson:" + customDataStr);
        if (!AdUtils.isBlank(customDataStr)) {
            try {
                JSONObject customDataJson = new JSONObject(customDataStr);
                if (customDataJson.has("customData")) {
                    layoutName = customDataJson.getString("customData");
                }
            } catch (JSONException e) {
                layoutName = "layout_mrec";
            }
        }
        // An existing slot keeps the layoutName from its first load, because the constructor is
        // the only place layoutName is set.
        MrecSlot slot = findSlot(placementId, slotName);
        if (slot == null) {
            slot = new MrecSlot(activity, placementId, iAdListener, layoutName);
            slots.put(placementId + slotName, slot);
        } else if (iAdListener != null && !slot.listeners.contains(iAdListener)) {
            slot.listeners.add(iAdListener);
        }
        slot.callLoad(activity, viewGroup, layoutName);
    }

    private void closeSlot(String placementId, String slotName) {
        MrecSlot slot = findSlot(placementId, slotName);
        if (slot != null && slot.isShowing()) {
            slot.triggerClose();
        }
    }

    private void showSlot(String placementId, String slotName, Activity activity, ViewGroup viewGroup) {
        MrecSlot slot = findSlot(placementId, slotName);
        // Skipped when the slot is already visible, which keeps a second layout from being stacked
        // on the first.
        if (slot != null && !slot.isShowing()) {
            slot.show(activity, viewGroup);
        }
    }
}
