/*
 * Shows banner ads with one BannerSlot per placement key, each owning an ATBannerView inside a
 * LinearLayout container attached to a caller-given ViewGroup or to the activity's content view.
 * LoadAD, ShowAD and CloseAD post their work to the UI thread through AdManager2.runOnUiThread. A
 * load creates the slot on first use and then calls callLoad, which either asks the SDK for an ad
 * or reuses a cached one. The slot's bannerListener clears the loading flag, sets the loaded flag
 * and forwards SDK events to the slot's IAdListener list. The status queries read those flags and
 * the banner view's visibility.
 */
package ad.group;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.ad.TenjinSDK;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.tool.ViewUtil;

/**
 * Banner ad model backed by AnyThink ATBannerView, one slot per placement key.
 */
public class BannerAdManager implements iAdModel {
    public static final String adTag = "tp00O00O000o";
    /**
     * Raw map from placement key to BannerSlot; getSlot casts the values back, so only BannerSlot
     * instances may be put here.
     */
    public Map slots = new HashMap();

    // instance
    public static final BannerAdManager instance = new BannerAdManager();

    /**
     * call show on mainthread
     */
    private void showSlot(String key, Activity act, ViewGroup layout) {
        BannerSlot slot = getSlot(key);
        if (slot != null) {
            slot.showBanner(act, layout);
        }
    }

    /**
     * Call load on mainthread
     */
    private void loadSlot(String key, Activity act, IAdListener callback, ViewGroup layout) {
        // The slot is built once per key, so a callback passed to a later LoadAD for the same key
        // is not added to that slot's listener list.
        BannerSlot slot = getSlot(key);
        if (slot == null) {
            slot = new BannerSlot(act, key, callback, layout);
            slots.put(key, slot);
        }

        slot.callLoad(act, layout);
    }

    private void closeSlot(String key) {
        BannerSlot slot = getSlot(key);
        // Only a VISIBLE banner is closed; a loaded but hidden banner, or a missing slot, is left
        // alone.
        if (slot != null && slot.isShowing()) {
            // fires the listener's close callback, which destroys the banner
            slot.close();
        }
    }

    @Override
    public boolean IsADLoading(String key, String groupName) {
        BannerSlot slot = getSlot(key);
        return slot != null && slot.loading;
    }

    @Override
    public boolean IsAdLoaded(String key, String groupName) {
        BannerSlot slot = getSlot(key);
        return slot != null && slot.isLoaded();
    }

    @Override
    public boolean IsAdShowing(String key, String groupName) {
        BannerSlot slot = getSlot(key);
        return slot != null && slot.isShowing();
    }

    @Override
    public void LoadAD(final Activity act, final String key, String groupName, String moreParams, final ViewGroup layout, final IAdListener callback) {
        if (!AdManager2.shouldSkipInit()) {
            Logger.logTagged(adTag, "RequireInterstitial: ");
        }

        AdManager2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This check runs on the UI thread, where callLoad sets the loading flag, so a
                // second request is rejected until the listener reports success or failure.
                if (BannerAdManager.this.IsADLoading(key, groupName)) {
                    if (callback != null) {
                        callback.OnAdFail(key, "ad is loading");
                    }

                } else {
                    BannerAdManager.this.loadSlot(key, act, callback, layout);
                }
            }
        });
    }

    @Override
    public void ShowAD(final Activity act, final String key, String groupName, final ViewGroup layout) {

        if (!AdManager2.shouldSkipInit()) {
            Logger.logTagged(adTag, "RequireInterstitial: ");
        }

        // Checked on the calling thread before posting; when nothing is loaded, ShowAD does
        // nothing and no listener is told.
        if (IsAdLoaded(key, groupName)) {
            AdManager2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BannerAdManager.this.showSlot(key, act, layout);
                }
            });
        }
    }

    public BannerSlot getSlot(String groupName) {
        if (slots.containsKey(groupName)) {
            return (BannerAdManager.BannerSlot) slots.get(groupName);
        }
        return null;
    }

    public static BannerAdManager getInstance() {
        return instance;
    }

    @Override
    public void CloseAD(final String key, String groupName) {
        AdManager2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeSlot(key);
            }
        });
    }

    /**
     * Holds the banner view, its container and the listeners of one placement.
     */
    public class BannerSlot {
        /**
         * the Banner ad object
         */
        public ATBannerView bannerView;

        /**
         * ad layout
         */
        public LinearLayout container;

        public List<IAdListener> listeners;

        /**
         * load flag
         */
        public boolean loading = false;

        /**
         * Set only by onBannerLoaded and cleared by callLoad and destroyBanner; isLoaded also
         * requires a live bannerView.
         */
        public boolean loaded = false;

        /**
         * Ad pos key
         */
        public String adKey;

        public BannerSlot(Activity act, String adk, IAdListener cb, ViewGroup layout) {
            Logger.logOnly("onBannerCreate:" + adk);

            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            // A null callback is skipped, so the slot can exist with no listeners at all.
            if (cb != null && !listeners.contains(cb)) {
                listeners.add(cb);
            }

            adKey = adk;
            createBannerView(act, adk, layout);
        }

        public void callLoad(Activity act, ViewGroup atv) {
            Logger.logOnly("onBannerCallLoad: " + adKey);
            // Resetting the flags first makes IsAdLoaded false and IsADLoading true until a
            // listener callback arrives.
            loaded = false;
            loading = true;
            // The banner is null after destroyBanner, which runs on failure and on close, so the
            // view and its container are rebuilt here.
            if (bannerView == null) {
                createBannerView(act, adKey, atv);
            }
            // From here until a load result arrives, the view is VISIBLE, so isShowing reports
            // true while loading.
            bannerView.setVisibility(View.VISIBLE);

            for (IAdListener listener : listeners) {
                listener.OnAdGroupLoadStart(adKey);
            }

            // When the SDK already holds a valid cached ad, onBannerLoaded is called directly, and
            // listeners get OnAdLoad within this call without a new request.
            if (CollectionUtils.isEmpty(bannerView.checkValidAdCaches())) {
                bannerView.loadAd();
            } else {
                bannerListener.onBannerLoaded();
            }
        }

        /**
         * create layout
         *
         * @param act   Activity
         * @param adUid placement ID
         * @param layout  layout
         */
        public final void createBannerView(Activity act, String adUid, ViewGroup layout) {
            // Computed before layout is replaced by the content view, so bottom placement params
            // are applied only when the caller passed no layout.
            boolean needAddLayout = layout == null;
            if (layout == null && act != null) {
                layout = (ViewGroup) act.findViewById(android.R.id.content);
            }
            ViewGroup mDecorView = layout;

            // destroy old layout
            if (container != null) {
                // Detaching and emptying the previous container keeps repeated creation from
                // stacking containers in the parent.
                ViewUtil.removeFromParent(container);
                container.removeAllViews();
                container = null;
            }

            // recreate
            container = new LinearLayout(act);
            container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // create ad container
            bannerView = new ATBannerView(act);
            // set banner id
            bannerView.setPlacementId(adUid);
            // set listener
            bannerView.setBannerAdListener(bannerListener);

            // bottom layout params only when no parent layout was given
            if (needAddLayout) {
                // The width leaves 40 dp in total; with the 20 dp left margin below, 20 dp remain
                // on the right. On a 1080 px screen where 40 dp converts to 120 px, the width is
                // 960 px.
                int bannerLayoutWidth = act.getResources().getDisplayMetrics().widthPixels
                        - ViewUtil.dpToPx(act, 40);
                // 48 dp of banner plus the navigation bar height, so that with bottom gravity the
                // banner area extends over the navigation bar.
                int bannerLayoutHeight = ViewUtil.dpToPx(act, 48)+
                        ViewUtil.getNavigationBarHeight(act)
                        ;
                // ad layout, rect and location
                LinearLayout.LayoutParams adLayout = new LinearLayout.LayoutParams(
                        bannerLayoutWidth,
                        bannerLayoutHeight
                );
                adLayout.gravity = Gravity.BOTTOM;
                adLayout.leftMargin = ViewUtil.dpToPx(act, 20);
                adLayout.bottomMargin = 0;
                bannerView.setLayoutParams(adLayout);
            }

            container.addView(bannerView);

            // The view starts hidden; callLoad makes it visible and onBannerLoaded hides it again
            // until showBanner.
            bannerView.setVisibility(View.GONE);
            mDecorView.addView(container);
        }

        /**
         * Only the banner view is destroyed; the container stays attached until createBannerView
         * replaces it.
         */
        public final void destroyBanner() {
            loaded = false;
            loading = false;
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
                bannerView.removeAllViews();
                ViewUtil.removeFromParent(bannerView);
                bannerView.destroy();
                bannerView = null;
            }
        }

        public void showBanner(Activity act, ViewGroup layout) {
            if (layout != null) {
                // Moving the container into the given layout keeps the banner's existing layout
                // params; the bottom params are recomputed only when no layout is given.
                ViewUtil.removeFromParent(container);
                layout.addView(container);
            }

            if (bannerView != null) {
                if (layout == null) {
                    int bannerLayoutWidth = act.getResources().getDisplayMetrics().widthPixels
                            - ViewUtil.dpToPx(act, 40);
                    // This branch runs only when layout is null, so the navigation bar height is
                    // always added here.
                    int bannerLayoutHeight = ViewUtil.dpToPx(act, 48)
                            + (layout == null ? ViewUtil.getNavigationBarHeight(act) : 0);
                    // ad layout, rect and location
                    LinearLayout.LayoutParams adLayout = new LinearLayout.LayoutParams(
                            bannerLayoutWidth,
                            bannerLayoutHeight
                    );
                    adLayout.gravity = Gravity.BOTTOM;
                    adLayout.leftMargin = ViewUtil.dpToPx(act, 20);
                    adLayout.bottomMargin = 0;
                    bannerView.setLayoutParams(adLayout);
                }

                bannerView.setVisibility(View.VISIBLE);
            }
        }

        public void close() {
            // Passing null makes onBannerClose fall back to the ad info saved by the last show or
            // click.
            bannerListener.onBannerClose(null);
        }

        public boolean isShowing() {
            return bannerView != null && bannerView.getVisibility() == View.VISIBLE;
        }

        public boolean isLoaded() {
            // Both conditions are needed, because destroyBanner nulls the view and callLoad clears
            // the flag.
            return null != bannerView && loaded;
        }

        public ATBannerListener bannerListener = new ATBannerListener() {
            private ATAdInfo lastAdInfo;
        public void onBannerLoaded() {
            Logger.logOnly("onBannerLoaded" + adKey);
            // Clearing loading lets LoadAD accept a new request. The view is hidden because a
            // loaded banner is shown only by showBanner.
            loading = false;
            loaded = true;
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }
            for (IAdListener listener : listeners) {
                if(listener == null)continue;
                // The report is built from the SDK's top cached ad, not from a callback argument.
                listener.OnAdLoad(adKey, AdReportBuilder.buildReport(bannerView.checkAdStatus().getATTopAdInfo()));
            }
        }

        public void onBannerFailed(AdError adError) {
            Logger.logOnly("onBannerFailed:" + adKey + ",msg:" + adError.getDesc());
            loading = false;
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }
            for (IAdListener listener : listeners) {
                // Listeners are told before destroyBanner, so during OnAdFail the view still
                // exists but is hidden.
                listener.OnAdFail(adKey, adError.getDesc());
            }
            destroyBanner();
        }

        public void onBannerClicked(ATAdInfo atAdInfo) {
            this.lastAdInfo = atAdInfo;
            Logger.logOnly("onBannerClicked:" + adKey);
            for (IAdListener listener : listeners) {
                listener.OnAdClick(adKey, AdReportBuilder.buildReport(atAdInfo));
            }
        }

        public void onBannerShow(ATAdInfo atAdInfo) {
            this.lastAdInfo = atAdInfo;
            // The impression is sent to TenjinSDK before the listeners are notified.
            TenjinSDK.trackAdImpression(atAdInfo);
            Logger.logOnly("onBannerShow:" + adKey + " adinfo:" + atAdInfo.toString());
            for (IAdListener listener : listeners) {
                listener.OnAdImpression(adKey, AdReportBuilder.buildReport(atAdInfo));
            }
        }

        public void onBannerClose(ATAdInfo atAdInfo) {
            if(atAdInfo == null){
                atAdInfo = lastAdInfo;
            }
            Logger.logOnly("onBannerClose:" + adKey);
            // Destroying first means listeners see the slot as neither loaded nor showing inside
            // OnAdClose.
            destroyBanner();
            for (IAdListener listener : listeners) {
                // A null report is passed when no show or click ever recorded ad info.
                listener.OnAdClose(adKey, atAdInfo == null ? null : AdReportBuilder.buildReport(atAdInfo), false);
            }
        }

        // Auto-refresh results are only logged; they change no flags and reach no listener.
        public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
            Logger.logOnly("onBannerAutoRefreshed:" + adKey + ": atAdInfo=" + AdReportBuilder.buildReport(atAdInfo));
        }

        public void onBannerAutoRefreshFail(AdError adError) {
            Logger.logOnly("onBannerAutoRefreshFail:" + adKey + ",msg:" + adError.getDesc());
        }
    };
    }
}
