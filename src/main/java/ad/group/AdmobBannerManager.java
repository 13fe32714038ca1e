/*
 * Manages AdMob banner ads keyed by ad unit id, with one BannerSlot per unit kept in the shared
 * banners map. LoadAD, ShowAD and CloseAD post their work to the UI thread through AdManager2. A
 * load creates a slot for the unit on first use and reuses it afterwards. Each slot owns an AdView
 * inside a LinearLayout container attached to a parent view, and its AdListener forwards load,
 * fail, click, impression and close events to the registered IAdListeners. Closing or a failed
 * load destroys the AdView, so the next load rebuilds it.
 */
package ad.group;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.ad.TenjinSDK;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;
import t.sdk.tp.tool.ViewUtil;

public class AdmobBannerManager implements iAdModel {
    /**
     * Single shared instance that getInstance returns, so every caller works on the same banners
     * map.
     */
    public static final AdmobBannerManager instance = new AdmobBannerManager();
    
    public static AdmobBannerManager getInstance(){
        return instance;
    }
    
    /**
     * Does nothing when no slot exists for the unit, that is, when LoadAD never ran for it.
     */
    private void showBanner(final String adUnit,final Activity activity,final ViewGroup parent){
        BannerSlot slot = getBanner(adUnit);
        if(slot != null){
            slot.show(activity,parent);
        }
    }
    
    /**
     * The listener is registered only when the slot is first created; later calls reuse that slot,
     * and load only updates its activity and parent.
     */
    private void loadBanner(final String adUnit,final Activity activity, final IAdListener listener,final ViewGroup parent){
        Log.w("AdmobBannerAD", "======> LoadAD:"+adUnit);
        BannerSlot slot = getBanner(adUnit);
        if(slot == null){
            slot = new BannerSlot(activity,adUnit, listener,parent);
            banners.put(adUnit,slot);
        }
        slot.load(activity,parent);
    }
    
    /**
     * Only a visible banner is closed; a hidden or already destroyed one is left alone.
     */
    private void closeBanner(String adUnit){
        BannerSlot slot = getBanner(adUnit);
        if(slot!=null && slot.isShowing()){
            slot.close();
        }
    }
    
    /**
     * Raw map from ad unit id to BannerSlot; nothing here removes entries, so a slot outlives its
     * destroyed AdView and the next load reuses it.
     */
    public Map banners = new HashMap<>();
    /**
     * Returns null for unknown units; every caller checks for null.
     */
    public BannerSlot getBanner(String adUnit){
        if(banners.containsKey(adUnit)){
            return (BannerSlot)banners.get(adUnit);
        }
        return null;
    }
    
    /**
     * The placement argument is ignored by all three queries; state is tracked per ad unit only.
     */
    @Override
    public boolean IsADLoading(String adUnit, String placement) {
        BannerSlot slot = getBanner(adUnit);
        if(slot!=null && slot.loading){
            return true;
        }
        return false;
    }
    
    @Override
    public boolean IsAdLoaded(String adUnit,String placement) {
        BannerSlot slot = getBanner(adUnit);
        if(slot!=null && slot.isLoaded()){
            return true;
        }
        return false;
    }
    
    @Override
    public boolean IsAdShowing(String adUnit,String placement) {
        BannerSlot slot = getBanner(adUnit);
        if(slot!=null && slot.isShowing()){
            return true;
        }
        return false;
    }
    
    @Override
    public void LoadAD(final Activity activity,final String adUnit, String placement,String cls, final ViewGroup parent, final IAdListener listener) {
        if(!AdManager2.shouldSkipInit()){
            Logger.logTagged("AdmobBannerAD", "RequireInterstitial: ");
        }
        // The loading check runs on the UI thread, where the ad callbacks update the same flags; a
        // unit that is already loading is rejected with an "ad is loading" failure instead of
        // starting a second request.
        AdManager2.runOnUiThread(()-> {
            if(IsADLoading(adUnit,placement)){
                if(listener!=null)listener.OnAdFail(adUnit,"ad is loading");
                return;
            }
            loadBanner(adUnit,activity,listener,parent);
        });
    }
    
    @Override
    public void ShowAD(final Activity activity,final String adUnit,String placement,final ViewGroup parent) {
        if(!AdManager2.shouldSkipInit()){
            Logger.logTagged("AdmobBannerAD", "RequireInterstitial: ");
        }
        // Checked on the calling thread before posting; if nothing is loaded the call is silently
        // ignored.
        if(!IsAdLoaded(adUnit,placement))return;
        AdManager2.runOnUiThread(()-> showBanner(adUnit,activity,parent));
    }
    
    @Override
    public void CloseAD(final String adUnit,final String placement) {
        AdManager2.runOnUiThread(()->closeBanner(adUnit));
    }
    
    // One banner AdView and its container for a single ad unit
    public class BannerSlot {
        private String adUnit;
        
        /**
         * Ad details converted from the AdView after each successful load and attached to click,
         * impression and close reports.
         */
        private AdInfoRecord adInfo;
        AdView adView;
        /**
         * Set by load and cleared by the loaded and failed callbacks and by destroyView; LoadAD
         * reads it to refuse overlapping requests.
         */
        public boolean loading = false;
        boolean loaded = false;
        /**
         * True only while close() runs, which lets onAdClosed tell a close requested here from one
         * reported by the SDK.
         */
        public boolean closing = false;
        
        /**
         * Last target passed to load or show; notifyLoaded shows the banner automatically only
         * while both activity and parent are non-null, and close clears both.
         */
        public Activity activity = null;
        public ViewGroup parent = null;
        private LinearLayout container;
       
        
        /**
         * Building the view here attaches the container to its parent before any load is
         * requested; duplicate listeners are skipped.
         */
        public BannerSlot(Activity activity,String adUnit, IAdListener listener,ViewGroup parent) {
            Logger.logOnly("onBannerCreate:"+adUnit);
            if(listeners==null){
                listeners = new ArrayList();
            }
            if(listener!=null && !listeners.contains(listener)){
                listeners.add(listener);
            }
            this.adUnit = adUnit;
            
            this.activity = activity;
            this.parent = parent;
            
            buildView(activity,adUnit,parent);
        }
        
        /**
         * Flags are reset first so isLoaded reads false until onAdLoaded. The AdView is rebuilt if
         * destroyView cleared it after a close or failure.
         */
        public void load(Activity activity,ViewGroup parent){
            Logger.logOnly("onBannerCallLoad: "+adUnit);
            loaded = false;
            loading = true;
            if(null==adView){
                buildView(activity,adUnit,parent);
            }
            this.activity = activity;
            this.parent = parent;
            
            adView.setVisibility(View.VISIBLE);
            for (IAdListener listener : listeners) {
                listener.OnAdGroupLoadStart(adUnit);
            }
            Bundle extras = new Bundle();
            // The collapsible extra set to bottom is passed to AdMob through the AdMobAdapter
            // network extras.
            extras.putString("collapsible", "bottom");
            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class,extras)
                    .build();
            adView.loadAd(request);
            
            // Paid events go to TenjinSDK.trackAdImpression together with this slot's current
            // AdView.
            adView.setOnPaidEventListener(this::onPaidEvent);
        }
        
        /**
         * Any old container is detached and emptied before the new one is made, so a rebuild never
         * leaves two containers in the parent.
         */
        private void buildView(Activity activity,String adUnit,ViewGroup parent){
            if(parent==null && activity!=null){ // default to the activity's content view
                parent = activity.findViewById(android.R.id.content);
            }
           
            if(container!=null){
                ViewUtil.removeFromParent(container);
                container.removeAllViews();
                container = null;
            }
            container = new LinearLayout(activity);
            container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            adView = new AdView(activity);
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            // Width is the screen width in dp and height is fixed at 90 dp; for example, 1080 px
            // at density 2.625 gives about 411 dp, so AdSize(411, 90).
            adView.setAdSize(new AdSize(ConvertUtils.px2dp(screenWidth), 90));
            adView.setAdUnitId(adUnit);
            adView.setAdListener(adListener);
            // Explicit bottom-gravity, full-width params are set only when neither the caller nor
            // the activity gave a parent; -2 is WRAP_CONTENT height.
            if(parent==null){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, -2);
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = 0;
                adView.setLayoutParams(params);
            }
            container.addView(adView);
            parent.addView(container);
        }
        
        /**
         * Clears both flags so the slot reads as neither loading nor loaded, then detaches and
         * destroys the AdView; the container stays attached.
         */
        private void destroyView(){
            Logger.logOnly("onBannerCallDestroy: "+adUnit);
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
        
        /**
         * A given parent receives the container after it is removed from any earlier parent, since
         * a view can have only one parent. A null parent leaves the container where it is and only
         * resets the AdView to full width at the bottom.
         */
        public void show(final Activity activity, ViewGroup parent) {
            this.activity = activity;
            this.parent = parent;
            if(parent!=null){
                ViewUtil.removeFromParent(container);
                parent.addView(container);
            }
            if(adView!=null){
                if(parent==null){
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), -2);
                    params.gravity = Gravity.BOTTOM;
                    params.bottomMargin = 0;
                    adView.setLayoutParams(params);
                }
                adView.setVisibility(View.VISIBLE);
            }
        }
        
        /**
         * Calls onAdClosed directly with closing set, so the destroy and OnAdClose notifications
         * happen inside this call. Resetting closing afterwards keeps close callbacks from the SDK
         * from destroying the view.
         */
        public void close(){
            this.activity = null;
            this.parent = null;
            closing = true;
            adListener.onAdClosed();
            closing = false;
        }
        
        /**
         * Filled only by the constructor and read by every callback and by load.
         */
        private List<IAdListener> listeners = null;
        
        
        /**
         * One listener object per slot; buildView attaches it to each new AdView.
         */
        private AdListener adListener = new AdListener() {
            // Last response seen on click or impression; the close report uses it, or falls back
            // to the AdView's current one.
            private ResponseInfo responseInfo;
            // Hides an attached view, stores adInfo, sends OnAdLoad to each non-null listener,
            // then shows again only if a target is held. Without one, the banner stays hidden
            // until ShowAD.
            private void notifyLoaded(){
                if(adView!=null){
                    if(adView.getParent()!=null){
                        adView.setVisibility(View.GONE);
                    }
                }
                adInfo = AdDataConverter.convert(adView);
                
                for (IAdListener listener : listeners) {
                    if(null!=listener){
                        listener.OnAdLoad(adUnit, AdReportBuilder.buildReport(adUnit,adView.getResponseInfo(),TpAdType.Banner,adInfo));
                    }
                }
                if(activity!=null && parent!=null){
                    show(activity, parent);
                }
            }
            @Override
            public void onAdClicked() {//banner被点击
                super.onAdClicked();
                responseInfo = adView.getResponseInfo();
                Logger.logOnly("onBannerClicked:"+adUnit);
                for (IAdListener listener : listeners) {
                    listener.OnAdClick(adUnit, AdReportBuilder.buildReport(adUnit,adView.getResponseInfo(),TpAdType.Banner,adInfo));
                }
            }
    
            @Override
            public void onAdClosed() {//banner 关闭
                super.onAdClosed();
                Logger.logOnly("onBannerClose : 2 "+closing);
                if(closing){
                    // If no response info exists at all, listeners get a null report.
                    if(responseInfo==null)responseInfo = adView.getResponseInfo();
                    destroyView();
    
                    for (IAdListener listener : listeners) {
                        listener.OnAdClose(adUnit,responseInfo == null ? null : AdReportBuilder.buildReport(
                                adUnit, responseInfo, TpAdType.Banner, BannerSlot.this.adInfo),
                                false);
                    }
                }
            }
    
            @Override
            public void onAdFailedToLoad(LoadAdError error) {//banner 加载失败
                super.onAdFailedToLoad(error);
                Logger.logOnly("onBannerFailed:" + adUnit+",msg:"+error.getMessage());
                // Listeners hear OnAdFail before destroyView removes the AdView, so the next load
                // builds a new one.
                loading = false;
                if(adView!=null){
                    adView.setVisibility(View.GONE);
                }
                for (IAdListener listener : listeners) {
                    listener.OnAdFail(adUnit,error.getMessage());
                }
    
                destroyView();
            }
    
            @Override
            public void onAdImpression() {//banner 打开时 展示了
                super.onAdImpression();
                // Each impression refreshes the stored response used later for the close report.
                responseInfo = adView.getResponseInfo();
                Logger.logOnly("onBannerShow:"+adUnit+" adinfo:"+responseInfo.toString());
                for (IAdListener listener : listeners) {
                    listener.OnAdImpression(adUnit,AdReportBuilder.buildReport(adUnit,adView.getResponseInfo(),TpAdType.Banner,adInfo));
                }
            }
    
            @Override
            public void onAdLoaded() {//banner 加载完成
                super.onAdLoaded();
                Logger.logOnly("onBannerLoaded:"+adUnit);
                loading = false;
                loaded = true;
                // Flags change at once, so IsAdLoaded turns true before the view work and listener
                // reports, which are posted to the UI thread.
                AdManager2.runOnUiThread(()-> notifyLoaded());
            }
    
            @Override
            public void onAdOpened() {//banner 打开
                super.onAdOpened();
            }
    
            @Override
            public void onAdSwipeGestureClicked() {//banner	手势滑动
                super.onAdSwipeGestureClicked();
            }
        };
    
        private void onPaidEvent(AdValue adValue) {
            TenjinSDK.trackAdImpression(adView,adValue);
        }
        
        /**
         * Visibility is the only showing signal, so a loaded banner that notifyLoaded hid reads as
         * not showing.
         */
        public boolean isShowing(){
            return adView!=null && adView.getVisibility()==View.VISIBLE;
        }
        /**
         * The loaded flag counts only while an AdView exists.
         */
        public boolean isLoaded() {
            if(adView==null) return false;
            return loaded;
        }
    }
}
