/*
 * Keeps one Max banner per ad unit id in a singleton and drives each banner's load, show, hide and
 * teardown. The iAdModel entry points check that MaxMgr has been initialised, then hand the work
 * to the UI thread and look up or create a BannerHolder in adSlots. Each holder owns a container
 * layout and a MaxAdView and forwards Max callbacks to its IAdListener list. Whether a banner
 * counts as showing is read only from the ad view's visibility. Hiding or a failed load destroys
 * the ad view, so the next LoadAD must build a new one before the banner can be shown again.
 */
package ad.group;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.ad.TenjinSDK;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.ad.max.MaxMgr;
import t.sdk.tp.tool.ViewUtil;

public class MaxBannerAd implements iAdModel {
    /*
    banner 也得弄成单例，但是不同的广告位是要用不同广告view显示
     */
    public static final MaxBannerAd instance = new MaxBannerAd();
    /**
     * Raw map from ad unit id to its BannerHolder, so each unit id has at most one holder and one
     * ad view.
     */
    public Map adSlots = new HashMap<>();

    private void showSlot(String str, Activity activity, ViewGroup viewGroup) {
        BannerHolder slot = getSlot(str);
        if (slot != null) {
            boolean isShow = slot.isShowing();
            // A banner that is already visible is left as it is, so a repeated ShowAD does not
            // re-add the container or restart auto refresh.
            if (!isShow) {
                slot.show(activity, viewGroup);
            }
        }
    }

    private void loadSlot(String str, Activity activity, IAdListener iAdListener, ViewGroup viewGroup) {
        BannerHolder slot = getSlot(str);
        // The listener is registered only when the holder is first created, so an IAdListener
        // passed on a later load of the same unit id is not added to the list.
        if (slot == null) {
            slot = new BannerHolder(activity, str, iAdListener, viewGroup);
            adSlots.put(str, slot);
        }
        slot.load(activity, viewGroup);
    }

    private void closeSlot(String str) {
        final BannerHolder slot = getSlot(str);
        if (slot != null) {
            final boolean isShow = slot.isShowing();
            // Closing only does work for a visible banner; hide then runs the full hidden path,
            // which destroys the ad view and sends OnAdClose.
            if (isShow) {
                slot.hide();
            }
        }
    }

    @Override
    public void CloseAD(String str, String str2) {
        if (!MaxMgr.hasInited()) {
            return;
        }
        AdManager2.runOnUiThread(()->{
            closeSlot(str);
        });
    }

    @Override
    public boolean IsADLoading(String str, String str2) {
        BannerHolder slot = getSlot(str);
        if (slot != null) {
            // Reads the holder's flag directly; an unknown unit id counts as not loading.
            return slot.loading;
        } else {
            return false;
        }
    }

    @Override
    public boolean IsAdLoaded(String str, String str2) {
        if (!MaxMgr.hasInited()) {
            return false;
        }
        BannerHolder slot = getSlot(str);
        // Loaded means the holder still has an ad view and got onAdLoaded since its last load or
        // teardown; isReady checks both.
        if (slot != null && slot.isReady()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean IsAdShowing(String str, String str2) {
        BannerHolder slot = getSlot(str);
        boolean isShow = false;
        if (slot != null) {
            isShow = slot.isShowing();
        }
        return isShow;
    }

    @Override
    public void LoadAD(Activity activity, String unitId, String str2, String str3, ViewGroup viewGroup, IAdListener iAdListener) {
        // Without initialisation the request fails at once through OnAdFail, and nothing is
        // created or queued.
        if (!MaxMgr.hasInited()){
            Logger.logTagged("MaxBannerAD",  "RequireBanner: ");
            if (iAdListener != null) {
                iAdListener.OnAdFail(unitId, "Max Not Inited");
            }
            return;
        }
        AdManager2.runOnUiThread(()->{
            boolean isAdLoaded = IsAdLoaded(unitId, str2);
            boolean isADLoading = IsADLoading(unitId, str2);
            // A banner that is already loaded or still loading is not requested again, so at most
            // one load per unit id is in flight.
            if (isAdLoaded) {
                return;
            }
            if (isADLoading) {
                return;
            }
            loadSlot(unitId, activity, iAdListener, viewGroup);
        });
    }

    @Override
    public void ShowAD(Activity activity, String unitId, String str2, ViewGroup viewGroup) {
        if (!MaxMgr.hasInited()) {
                        Logger.logTagged("MaxBannerAD", "RequireInterstitial: ");
        }
        // ShowAD does nothing unless IsAdLoaded is true; after a close or a failed load the view
        // is gone and the unit needs a new LoadAD first.
        boolean adLoaded = IsAdLoaded(unitId, str2);
        if (!adLoaded) {
            return;
        }
        AdManager2.runOnUiThread(() -> {
            showSlot(unitId, activity, viewGroup);
        });
    }
    public class BannerHolder {
        public String unitId;
        public boolean  loading = false;
        public boolean  loaded = false;
        public MaxAdView adView;
        /**
         * Full-size parent that holds adView; it stays attached to its parent even after
         * destroyAdView drops the ad view.
         */
        public LinearLayout container;
        public List listeners;

        public MaxAdRevenueListener revenueListener = new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                TenjinSDK.trackAdImpression(maxAd);
            }
        };

        public MaxAdViewAdListener adListener = new MaxAdViewAdListener(){
            // Last ad seen on display or click, used by onAdHidden when hide passes null.
            public MaxAd lastAd;
            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Logger.logOnly("onBannerLoaded" + unitId);
                loading = false;
                loaded = true;
                // onAdLoaded also fires while a visible banner refreshes; in that case listeners
                // are not told again and the view stays visible.
                boolean isShow = isShowing();
                if (isShow) {
                    return;
                }
                if (adView != null) {
                    // A freshly loaded banner stays hidden until show makes it visible.
                    adView.setVisibility(View.GONE);
                }
                List listeners = getListeners(BannerHolder.this);
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    IAdListener next = (IAdListener) it.next();
                    if (next != null) {
                        next.OnAdLoad(unitId, MaxReportHelper.createReportInfo(maxAd));
                    }
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Logger.logOnly("onBannerFailed:" + unitId + ",msg:" + maxError.getMessage());
                loading = false;
                if(adView != null){
                    adView.setVisibility(View.GONE);
                }
                List listeners = getListeners(BannerHolder.this);
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    IAdListener next = (IAdListener) it.next();
                    next.OnAdFail(unitId, maxError.getMessage());
                }
                // A failed load tears down the ad view, so adView is null afterwards and the next
                // load has to create a new one.
                destroy(BannerHolder.this);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                lastAd = maxAd;
                // Max can report a display while the view is hidden, so an impression is sent to
                // listeners only when the banner is actually visible.
                if (!isShowing()){
                    Logger.logOnly("onBannerShow: not realy show " + unitId + " adinfo:" + maxAd.toString());
                    return;
                }
                Logger.logOnly("onBannerShow:" + unitId  + " adinfo:" + maxAd.toString());
                List listeners = getListeners(BannerHolder.this);
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    IAdListener next = (IAdListener) it.next();
                    next.OnAdImpression(unitId, MaxReportHelper.createReportInfo(maxAd));

                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (maxAd == null){
                    maxAd = lastAd;
                }
                Logger.logOnly("onBannerClose:" + unitId);
                // The view is destroyed before the listeners run, so inside OnAdClose the slot
                // already reports not loaded and not showing.
                destroy(BannerHolder.this);
                List listeners = getListeners(BannerHolder.this);
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    IAdListener next = (IAdListener) it.next();
                    // The report info comes from the ad passed in or, when hide passed null, from
                    // lastAd; if neither exists null is sent.
                    next.OnAdClose(unitId, maxAd == null ? null : MaxReportHelper.createReportInfo(maxAd), false);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                lastAd = maxAd;
                Logger.logOnly("onBannerClicked:" + unitId);
                List listeners = getListeners(BannerHolder.this);
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    IAdListener next = (IAdListener) it.next();
                    next.OnAdClick(unitId, MaxReportHelper.createReportInfo(maxAd));
                }
            }
        };
        public BannerHolder(Activity activity, String str, IAdListener iAdListener, ViewGroup viewGroup) {
            Logger.logOnly("onBannerCreate:" + str);
            if(listeners == null){
                listeners = new ArrayList();
            }
            if (iAdListener != null && !listeners.contains(iAdListener)) {
                listeners.add(iAdListener);
            }
            // unitId has to be set before createAdView, because that method builds the MaxAdView
            // from this field and not from its str parameter.
            this.unitId = str;
            this.createAdView(activity, str, viewGroup);
        }
        public void load(Activity activity, ViewGroup viewGroup){
            Logger.logOnly("onBannerCallLoad: " + unitId);
            // The flags are reset before the request, so IsADLoading is true and IsAdLoaded false
            // until a load callback arrives.
            loaded = false;
            loading = true;
            if(adView == null) {
                createAdView(activity, this.unitId, viewGroup);
            }
            adView.setVisibility(View.GONE);
            List listeners = getListeners(BannerHolder.this);
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                IAdListener next = (IAdListener) it.next();
                next.OnAdGroupLoadStart(unitId);
            }
            // Auto refresh is stopped while loading and only started again in show, so a hidden
            // banner is not refreshed in the background.
            adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            adView.stopAutoRefresh();
            adView.loadAd();
            adView.setRevenueListener(revenueListener);
        }

        public final void createAdView(Activity activity, String str, ViewGroup viewGroup) {
            ViewGroup bottomDefaultCt = viewGroup;
            // With no target group the banner goes into the activity's content view; the height
            // then also covers the navigation bar.
            if (viewGroup == null && activity != null) {
                bottomDefaultCt = (ViewGroup) activity.findViewById(android.R.id.content);
            }
            // Creating a view again removes the earlier container from its parent, so one holder
            // never leaves two containers on screen.
            if (this.container != null) {
                ViewUtil.removeFromParent(this.container);
            }
            this.container = new LinearLayout(activity);
            container.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            adView = new MaxAdView(unitId, MaxMgr.inst, activity);
            adView.setListener(adListener);

                    // The banner is 40 dp narrower than the screen, and the 20 dp left margin
                    // centres it; on a 400 dp wide screen it is 360 dp wide with 20 dp on each
                    // side.
                    int width = activity.getResources().getDisplayMetrics().widthPixels - ViewUtil.dp2px((Context) activity, 40);
                    // Height is 48 dp, plus the navigation bar height only when no group was
                    // given, so a banner in the content view sits above that bar.
                    int heightPx = ViewUtil.dp2px((Context) activity, 48)  + (viewGroup == null ? ViewUtil.getNavigationBarHeight((Context) activity) : 0);

                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width, heightPx);
                    layoutParam.gravity = Gravity.BOTTOM;
                    layoutParam.leftMargin= ViewUtil.dp2px((Context) activity, 20);
                    layoutParam.bottomMargin= 0;

                    adView.setLayoutParams(layoutParam);
                    container.addView(adView);

                    adView.setVisibility(View.GONE);
                    bottomDefaultCt.addView(container);
        }
        public final void destroyAdView() {
                    // Both flags are cleared so IsAdLoaded and IsADLoading report false until the
                    // next load; the container is left in place for reuse.
                    loaded = false;
                    loading = false;
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                        adView.removeAllViews();
                        ViewUtil.removeFromParent(adView);
                        adView.destroy();
                        adView = null;
                    }
                }
        public void show(Activity activity, ViewGroup viewGroup){

            // A group given at show time takes the container out of its current parent and into
            // that group; with null it stays where createAdView placed it.
            if (viewGroup != null) {
                ViewUtil.removeFromParent(container);
                viewGroup.addView(container);
            }
            //不要再find了，直接show
            if (adView != null) {
                int width = activity.getResources().getDisplayMetrics().widthPixels - ViewUtil.dp2px((Context) activity, 40);
                // Same size rules as createAdView, but based on the group passed to show, so
                // moving the banner into a new group drops the navigation-bar height.
                int heightPx = ViewUtil.dp2px((Context) activity, 48)  + (viewGroup == null ? ViewUtil.getNavigationBarHeight((Context) activity) : 0);
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width, heightPx);
                layoutParam.gravity = Gravity.BOTTOM;
                layoutParam.leftMargin= ViewUtil.dp2px((Context) activity, 20);
                layoutParam.bottomMargin= 0;
                adView.setLayoutParams(layoutParam);
                // Making the view visible is what makes isShowing true; it also lets onAdDisplayed
                // report impressions.
                adView.setVisibility(View.VISIBLE);
            adView.startAutoRefresh();}
        }
        public void hide(){
            // Hiding reuses the Max hidden callback with a null ad, so a manual close and a Max
            // hide both take the same teardown and OnAdClose path.
            adListener.onAdHidden(null);
        }
        public boolean isShowing() {
            // A destroyed view (null) or any visibility other than VISIBLE counts as not showing.
            if (adView == null || adView.getVisibility() != View.VISIBLE) {
                return false;
            }
            return true;
        }
        public boolean isReady() {
            if (adView != null && this.loaded) {
                return true;
            }
            return false;
        }
        /**
         * Returns the holder's own list, not a copy, so changes made through it affect later
         * callbacks.
         */
        public static List getListeners(BannerHolder bannerholder) {
            return bannerholder.listeners;
        }
        public static void destroy(BannerHolder bannerholder) {
            bannerholder.destroyAdView();
        }
    }

    public BannerHolder getSlot(String str) {
        // Unknown unit ids give null, which every caller checks before use.
        if (adSlots.containsKey(str)) {
            return (BannerHolder) adSlots.get(str);
        }
        return null;
    }

    /**
     * Returns the single eager instance, so every caller shares the same adSlots map.
     */
    public static MaxBannerAd getInstance() {
        return instance;
    }
}
