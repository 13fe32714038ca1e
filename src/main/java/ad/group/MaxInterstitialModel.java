/*
 * Wraps the AppLovin MAX interstitial SDK behind the iAdModel interface, keeping one AdHolder per
 * ad unit key in a shared singleton. LoadAD creates or reuses a holder, whose load step parses the
 * caller's JSON, stores the resulting custom data under a fresh request id and starts the SDK
 * load. The SDK then calls back into the holder's MaxAdListener, which updates the loading,
 * showing and closed flags and fans each event out to the registered IAdListeners, with report
 * info built from the custom data looked up by request id. ShowAD only displays once the SDK
 * reports the ad ready.
 */
package ad.group;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.ad.TenjinSDK;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.ad.max.MaxMgr;

public class MaxInterstitialModel implements iAdModel {
   /**
    * Shared instance: every holder stores and reads custom data through one model, so callers
    * should go through getInstance.
    */
   public static final MaxInterstitialModel instance = new MaxInterstitialModel();
   /**
    * Ad unit key to AdHolder, one holder per key; a holder is created on the first LoadAD for that
    * key and reused afterwards.
    */
   public Map adsByKey = new HashMap();
   /**
    * Request id to the custom data string stored at load time; a new entry is added on each load
    * and nothing in this class removes entries.
    */
   public Map customDataByKey = new HashMap();

   /**
    * Static accessor used by the inner holder's callbacks to look up custom data for a request id;
    * gives null for an id that was never stored.
    */
   public static String readCustomData(MaxInterstitialModel model, String requestId) {
      return model.getCustomData(requestId);
   }

   public static void writeCustomData(MaxInterstitialModel model, String requestId, String customData) {
      model.putCustomData(requestId, customData);
   }

   public static MaxInterstitialModel getInstance() {
      return instance;
   }

   public void CloseAD(String adKey, String location) {
   }

   public final String getCustomData(String requestId) {
      return (String)this.customDataByKey.get(requestId);
   }

   public final void putCustomData(String requestId, String customDataJson) {
      Logger.logOnly("SetCustomData:" + requestId + "\ncustomData:" + customDataJson);
      this.customDataByKey.put(requestId, customDataJson);
   }

   /**
    * Reports failure through the listener only when MAX is not initialised; if the ad is already
    * ready or a load is in flight, the call does nothing and no callback is made.
    */
   public void LoadAD(Activity activity, String adKey, String location, String customDataJson, ViewGroup container, IAdListener listener) {
      if(!MaxMgr.hasInited()) {
         Logger.logTagged("MaxInterstitialAD", "RequireInterstitial: ");
         if(listener != null) {
            listener.OnAdFail(adKey, "Max Not Inited");
         }
         return;
      }

      if(!this.IsAdLoaded(adKey, location) && !this.IsADLoading(adKey, location)) {
         AdHolder holder = this.getAdHolder(adKey);
         // The listener is registered only when the holder is first created, so a listener passed
         // on a later call for an existing key is not added.
         if(holder == null) {
            holder = this.new AdHolder(activity, adKey, listener);
            this.adsByKey.put(adKey, holder);
         }


         holder.load(customDataJson);
      }
   }

   public boolean IsADLoading(String adKey, String location) {
      AdHolder holder = this.getAdHolder(adKey);
      return holder != null && holder.loading;
   }

   public boolean IsAdLoaded(String adKey, String location) {
      // Readiness comes from the SDK's isReady rather than the holder's loaded flag, and is false
      // for an unknown key or before initialisation.
      return !MaxMgr.hasInited()?false:(getAdHolder(adKey) != null && getAdHolder(adKey).isAdReady());
   }

   public boolean IsAdShowing(String adKey, String location) {
      AdHolder holder = this.getAdHolder(adKey);
      return holder != null && holder.showing;
   }

   public void ShowAD(Activity activity, String adKey, String location, ViewGroup container) {
      // Only logs here; the readiness check below still decides whether anything is shown.
      if(!MaxMgr.hasInited()) {
         Logger.logTagged("MaxInterstitialAD", "RequireRewardVideo: ");
      }

      if(!this.IsAdLoaded(adKey, location)) {
      } else {
         AdHolder holder = this.getAdHolder(adKey);
         if(holder != null) {
            holder.show(activity);
         }

      }
   }

   public AdHolder getAdHolder(String adKey) {
      // Returns null for a key that has not been loaded yet, which the callers above test for.
      return !this.adsByKey.containsKey(adKey)?null : (AdHolder)this.adsByKey.get(adKey);
   }

   /**
    * Per-ad-unit state: one MaxInterstitialAd, its listeners, load/show flags and the request id
    * of the latest load.
    */
   public class AdHolder {
      // Guards against reporting the close of one display twice.
      public boolean closed = false;
      public String adKey;
      public String requestId;
      public MaxInterstitialAd interstitialAd;
      public List listeners;
      public boolean loading = false;
      public boolean loaded = false;
      public boolean showing;
      /**
       * Forwards each paid-revenue event from the SDK to TenjinSDK.trackAdImpression; attached on
       * every load.
       */
      public MaxAdRevenueListener revenueListener = new MaxAdRevenueListener() {
         public void onAdRevenuePaid(MaxAd ad) {
            TenjinSDK.trackAdImpression(ad);
         }
      };
      public String customData;
      public MaxAdListener adListener = new MaxAdListener() {
         public void onAdLoaded(MaxAd ad) {
            Logger.logTagged("MaxInterstitialAD", "onInterstitialAdLoaded() called");
            AdHolder.this.loading = false;
            AdHolder.this.loaded = true;
            Logger.logOnly("onInterstitialLoadSuccess:" + AdHolder.this.adKey);
            if(ad != null) {
               Logger.logTagged("MaxInterstitialAD", "onInterstitialAdLoaded: [" + ad.getNetworkName() + "]Price:" + ad.getRevenue());
            }

            // Custom data is looked up by the request id set in load, so the report info matches
            // the load that produced this ad.
            Iterator iterator = AdHolder.this.listeners.iterator();

            while(iterator.hasNext()) {
               IAdListener listener = (IAdListener)iterator.next();
               listener.OnAdLoad(AdHolder.this.adKey, MaxReportHelper.createReportInfo(ad, MaxInterstitialModel.readCustomData(AdHolder.this.getOuter(), AdHolder.this.requestId)));
            }
         }

         public void onAdLoadFailed(String unitId, MaxError error) {
            Logger.logTagged("MaxInterstitialAD", "onInterstitialAdFailed() called with: adError = [" + error + "]");
            // Includes the mediated network's own error code and message next to the MAX message.
            Logger.logOnly(String.format("onInterstitialLoadFailure:%s, error:%s, platform[%s]:%s", new Object[]{AdHolder.this.adKey, error.getMessage(), Integer.valueOf(error.getMediatedNetworkErrorCode()), error.getMediatedNetworkErrorMessage()}));
            AdHolder.this.loading = false;
            Iterator iterator = AdHolder.this.listeners.iterator();

            while(iterator.hasNext()) {
               IAdListener listener = (IAdListener)iterator.next();
               listener.OnAdFail(AdHolder.this.adKey, "adKey:" + AdHolder.this.adKey + " error:" + error.toString());
            }

         }

         // Sets closed so that a hidden callback arriving after a failed display is not reported
         // as a close; the loaded flag is left as it was.
         public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            AdHolder.this.closed = true;
            AdHolder.this.loading = false;
            AdHolder.this.showing = false;
            Iterator iterator = AdHolder.this.listeners.iterator();

            while(iterator.hasNext()) {
               IAdListener listener = (IAdListener)iterator.next();
               listener.OnAdImpressionFaild(AdHolder.this.adKey, MaxReportHelper.createBasicReportInfo(ad), error.getMessage());
            }

            Logger.logOnly("onInterstitialPlaybackError:" + AdHolder.this.adKey + ",error:" + error.getMessage());
         }

         public void onAdClicked(MaxAd ad) {
            Logger.logTagged("MaxInterstitialAD", "onInterstitialAdPlayClicked:[" + ad.getNetworkName() + "]" + "Price:" + ad.getRevenue());
            Logger.logOnly("onInterstitialClicked:" + AdHolder.this.adKey);
            Iterator iterator = AdHolder.this.listeners.iterator();

            while(iterator.hasNext()) {
               IAdListener listener = (IAdListener)iterator.next();
               listener.OnAdClick(AdHolder.this.adKey, MaxReportHelper.createReportInfo(ad, MaxInterstitialModel.readCustomData(AdHolder.this.getOuter(), AdHolder.this.requestId)));
            }

         }

         public void onAdHidden(MaxAd ad) {
            // A second hidden event for the same display, or one after a display failure, only
            // logs.
            if(AdHolder.this.closed) {
               Logger.logOnly("onInterstitialClosed:" + AdHolder.this.adKey + " is Already Closed!");
            } else {
               AdHolder.this.closed = true;
               Logger.logTagged("MaxInterstitialAD", "onInterstitialAdClosed: [" + ad.getNetworkName() + "]" + "Price:" + ad.getRevenue());
               Logger.logOnly("onInterstitialClosed:" + AdHolder.this.adKey);
               Iterator iterator = AdHolder.this.listeners.iterator();

               while(iterator.hasNext()) {
                  IAdListener listener = (IAdListener)iterator.next();
                  listener.OnAdClose(AdHolder.this.adKey, MaxReportHelper.createReportInfo(ad, MaxInterstitialModel.readCustomData(AdHolder.this.getOuter(), AdHolder.this.requestId)), true);
               }

               // Clears the flags after a reported close so the next LoadAD for this key can start
               // a fresh load.
               AdHolder.this.reset();
            }
         }

         public void onAdDisplayed(MaxAd ad) {
            // Re-arms the close guard for this display, so the next hidden event is reported once.
            AdHolder.this.closed = false;
            ThirdAdReportInfo info = MaxReportHelper.createReportInfo(ad, MaxInterstitialModel.readCustomData(AdHolder.this.getOuter(), AdHolder.this.requestId));
            Logger.logTagged("MaxInterstitialAD", "onInterstitialAdPlayStart: " + info);
            Logger.logOnly("onInterstitialStarted:" + AdHolder.this.adKey + "\nAdInfo:" + info);
            Logger.logTagged("MaxInterstitialAD", "onInterstitialAdPlayStart: [" + ad.getNetworkName() + "]" + "Price:" + ad.getRevenue());
            Iterator iterator = AdHolder.this.listeners.iterator();

            while(iterator.hasNext()) {
               IAdListener listener = (IAdListener)iterator.next();
               listener.OnAdImpression(AdHolder.this.adKey, info);
            }

         }
      };

      public AdHolder(Activity activity, String adKey, IAdListener listener) {
         this.adKey = adKey;
         // The field is always null when the constructor runs, so this creates the list every
         // time.
         if(this.listeners == null) {
            this.listeners = new ArrayList();
         }

         if(listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
         }

         if(this.interstitialAd == null) {
            // The SDK ad is bound to the activity given on first creation and reused for all later
            // loads and shows of this key.
            this.interstitialAd = new MaxInterstitialAd(adKey, MaxMgr.inst, activity);
            this.interstitialAd.setListener(this.adListener);
         }

      }

      /**
       * Any exception from the SDK is swallowed and treated as not ready.
       */
      public boolean isAdReady() {
         boolean ready = false;

         try {
            if(this.interstitialAd != null && this.interstitialAd.isReady()) {
               ready = true;
            }
         } catch (Exception ignored) {
            ;
         }

         return ready;
      }

      public void show(Activity activity) {
         // Does nothing if the ad is not ready; the ad key is passed as the placement along with
         // the stored custom data.
         if(this.isAdReady()) {
            this.showing = true;
            this.interstitialAd.showAd(this.adKey, MaxInterstitialModel.readCustomData(MaxInterstitialModel.getInstance(), this.requestId));
         }
      }

      public void reset() {
         this.loaded = false;
         this.loading = false;
         this.showing = false;
      }

      /**
       * Skips the call entirely when the ad is already ready or a load is pending, so repeated
       * calls do not start parallel loads.
       */
      public void load(String customDataJson) {
         Logger.logTagged("MaxInterstitialAD", "Load() called with: key = [" + this.adKey + "], customDataJson = [" + customDataJson + "]");
         if(!this.isAdReady() && !this.loading) {
            this.loading = true;
            this.loaded = false;

            try {
               Logger.logTagged("MaxInterstitialAD", "Load: customDataJson:" + customDataJson);
               // A null or malformed JSON string throws JSONException, which is caught below,
               // leaving customData at its previous value, which is null on the holder's first
               // load.
               JSONObject json = new JSONObject(customDataJson);
               // The user id is parsed only for logging.
               String userId = json.has("userId")?json.getString("userId"):"";
               this.customData = json.has("customData")?json.getString("customData"):"";
               // The ad key is appended: customData "abc" with key "k1" gives "abck1", and a
               // missing customData field gives just "k1".
               this.customData = this.customData + this.adKey;
               Logger.logTagged("MaxInterstitialAD", "SetCustomData customDataJson userId= [" + userId + "],customData=[" + this.customData + "]");
            } catch (JSONException e) {
               e.printStackTrace();
            }

            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
               IAdListener listener = (IAdListener)iterator.next();
               listener.OnAdGroupLoadStart(this.adKey);
            }

            // A new request id per load; the custom data is stored under it before the SDK load
            // starts so that load callbacks can find it.
            this.requestId = AdUtils.createRequestId();
            MaxInterstitialModel.writeCustomData(MaxInterstitialModel.this, this.requestId, this.customData);
            this.interstitialAd.loadAd();
            this.interstitialAd.setRevenueListener(this.revenueListener);
         }
      }

      final MaxInterstitialModel getOuter() {
         return MaxInterstitialModel.this;
      }
   }
}
