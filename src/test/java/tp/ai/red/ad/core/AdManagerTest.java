/*
 * Robolectric tests of the app's ad layer: AdStep starts it from a JSON product config, and the
 * tests drive AdManager, the AdLogicManager groups and the single network models through load,
 * show, close, fail and daily-cap cases. Before each test the static singletons and both
 * preference stores are reset, because init flags, groups and slot maps are static and would
 * otherwise carry over between tests. Full-screen shows start activities; the helpers build the
 * started activity from its intent and click its close view. idle() drains the main looper after
 * each step so posted callbacks have run before assertions.
 */
package tp.ai.red.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ad.group.AdGroup;
import ad.group.AdLogicManager;
import ad.group.AdManager2;
import ad.group.AdmobMrecAd;
import ad.group.AdmobRewardVideoAdapter;
import ad.group.AdmobSplashManager;
import ad.group.InterstitialAdModel;
import ad.group.KwaiInterstitial;
import ad.group.KwaiSdkManager;
import app.ads.NativeAdManager;
import app.launch.AdStep;
import sdk.ad.topon.TopOnAdModel;
import sdk.ad.topon.TopOnInterstitialNativeActivity;
import sdk.ad.topon.TopOnInterstitialNativeAd;
import sdk.ad.topon.TopOnSplashActivity;
import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.helper.TpSDKDataMgr;
import adstandin.StandInAdActivity;
import tp.ai.common.msg.impl.AdType;
import tp.ai.common.msg.impl.NativeAdUIType;

/** The app's ad layer on the network stand-ins, started as AdStep starts it. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
  /**
   * Builds one FusingInfos entry with the same limits under both keys and only cap varying; for
   * example limits(1) gives cap 1.
   */
  static String limits(int cap) {
    String c = "{\"click\":5,\"cap\":" + cap + ",\"threshold\":0,\"timeDt\":0,\"price\":100}";
    return "{\"normal\":" + c + ",\"crazy\":" + c + "}";
  }
  /**
   * Two networks, kw and am. Interstitial has two waterfall groups, cheap at price 1.0 and dear at
   * 3.0, both with cap 1. MREC_Lang and Banner each have one am group, and main and am_mrec get
   * cap 5.
   */
  static final String CONFIG = "{\"AppID\":\"kw@kwapp:am@amapp\",\"AppKey\":\"kw@kwkey:am@amkey\","
      + "\"mediation_discount\":\"kw@1:am@1\",\"userId\":\"u1\",\"RemoteInfos\":{"
      + "\"Interstitial\":{\"cheap\":{\"adGroupKeys\":[{\"id\":\"kw_cheap\",\"price\":1.0,\"lib\":\"kw\"}]},"
      + "\"dear\":{\"adGroupKeys\":[{\"id\":\"kw_dear\",\"price\":3.0,\"lib\":\"kw\"}]}},"
      + "\"MREC_Lang\":{\"main\":{\"adGroupKeys\":[{\"id\":\"am_mrec\",\"price\":1.0,\"lib\":\"am\"}]}},"
      + "\"Banner\":{\"main\":{\"adGroupKeys\":[{\"id\":\"am_banner\",\"price\":1.0,\"lib\":\"am\"}]}}},"
      + "\"FusingInfos\":{\"cheap\":" + limits(1) + ",\"dear\":" + limits(1) + ",\"main\":" + limits(5)
      + ",\"am_mrec\":" + limits(5) + "}}";

  /**
   * Host activity, rebuilt before each test.
   */
  Activity activity;

  /**
   * Runs every task queued on the main looper; ad callbacks posted there only fire when this is
   * called.
   */
  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Before
  public void startAds() {
    // Hands the utilcode helpers the application before SPUtils is used below.
    Utils.init(ApplicationProvider.getApplicationContext());
    SPUtils.getInstance().clear(true);
    // Clears the one-day store that holds the stored day and daily counts, so each test starts at
    // zero shows.
    SPUtils.getInstance("tp_sdk_one_day").clear(true);
    // The ad singletons are static; without these resets a test would find them already
    // initialised, holding groups and slots loaded by an earlier test.
    AdLogicManager.INSTANCE.initialized = false;
    AdLogicManager.INSTANCE.groups.clear();
    AdManager2.inited = false;
    KwaiSdkManager.initialized = false;
    KwaiInterstitial.instance.adSlots.clear();
    AdmobMrecAd.instance.adHolders.clear();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Starts the ad layer with CONFIG the way the launch step does, then idles so the preload
    // completes.
    AdStep.start(activity, CONFIG);
    idle();
  }

  @Test
  public void adStepStartsTheAdsOfTheProductConfigAndPreloadsAnInterstitial() {
    // Undoes the start done in @Before so DoStep performs a fresh init.
    AdLogicManager.INSTANCE.initialized = false;
    AdLogicManager.INSTANCE.groups.clear();
    AdManager2.inited = false;
    List<Boolean> result = new ArrayList<>();
    // DoStep reports through its callback; exactly one true is expected.
    new AdStep().DoStep(activity, result::add);
    idle();
    assertEquals(List.of(true), result);
    assertTrue(AdLogicManager.INSTANCE.containsGroup("MREC_Lang"));
    assertTrue(AdManager.GetSingleton().IsNativeReady(AdType.Interstitial));
  }

  @Test
  public void showIntAllClosesThenFailsOnceTheDailyCapIsReached() {
    List<String> calls = new ArrayList<>();
    assertTrue(AdManager.GetSingleton().IsNativeReady(AdType.Interstitial));
    AdManager.GetSingleton().ShowIntAll(activity, "FirstLogin",
        () -> calls.add("close"), e -> calls.add("error"), () -> calls.add("finish"));
    idle();
    // The ad counts as showing while its screen is open.
    assertTrue(AdManager.GetSingleton().IsShowing());
    closeAd();
    // Closing reports close before finish.
    assertEquals(List.of("close", "finish"), calls);
    assertFalse(AdManager.GetSingleton().IsShowing());

    // cap 1: the group that showed is fused, so only the other waterfall key loads again
    AdGroup dear = (AdGroup) AdLogicManager.INSTANCE.groups.get("Interstitial").groups.get("dear");
    assertTrue(dear.isFusing());
    calls.clear();
    // This show can only come from cheap, the one group not yet fused.
    AdManager.GetSingleton().ShowIntAll(activity, "CleanAppSuccess",
        () -> calls.add("close"), e -> calls.add("error"), () -> calls.add("finish"));
    idle();
    closeAd();
    assertEquals(List.of("close", "finish"), calls);

    calls.clear();
    AdManager.GetSingleton().ShowIntAll(activity, "AppOpen",
        () -> calls.add("close"), e -> calls.add("error"), () -> calls.add("finish"));
    // Both groups are capped, so the third call fails at once, before any idle: error, then
    // finish.
    assertEquals(List.of("error", "finish"), calls);
    // The counter reads 3 after two shows and one refused call, so every ShowIntAll call is
    // counted.
    assertEquals(3, TpSDKDataMgr.GetAdShowCnt("Interstitial"));

    // a new day clears the counters
    SPUtils.getInstance("tp_sdk_one_day").put(TpSDKDataMgr.KEY_DAY, "2000-01-01", true);
    assertFalse(dear.isFusing());
  }

  @Test
  public void showIntAllReportsAnErrorWhenTheAdCannotShow() {
    List<String> calls = new ArrayList<>();
    // A finishing host cannot show the ad, so the call takes the error path.
    activity.finish();
    AdManager.GetSingleton().ShowIntAll(activity, "AppOpen",
        () -> calls.add("close"), e -> calls.add("error"), () -> calls.add("finish"));
    idle();
    assertEquals(List.of("error", "finish"), calls);
    assertFalse(AdManager.GetSingleton().IsShowing());
  }

  @Test
  public void theWaterfallShowsTheHighestPricedLoadedUnit() {
    List<String> shown = new ArrayList<>();
    // Shows through the Interstitial client directly; the show listener records key@group.
    AdManager.GetSingleton().client(AdType.Interstitial).show(activity, null,
        (group, key, info) -> shown.add(key + "@" + group), null, null, null, null);
    idle();
    // The ad screen has to be built before the show is reported.
    openAd();
    // The 3.0 unit wins over the 1.0 one.
    assertEquals(List.of("kw_dear@dear"), shown);
  }

  @Test
  public void mrecLoadsIntoTheContainerAndIsHiddenAgain() {
    FrameLayout container = new FrameLayout(activity);
    activity.setContentView(container);
    // Nothing is loaded yet, so ShowNative returns false and adds nothing.
    assertFalse(AdManager.GetSingleton().ShowNative(activity, AdType.MREC_Lang, null, null, container));
    List<Boolean> loaded = new ArrayList<>();
    AdManager.GetSingleton().LoadNative(activity, AdType.MREC_Lang, NativeAdUIType.layout_mrec_lang, loaded::add, container);
    idle();
    assertEquals(List.of(true), loaded);
    assertTrue(AdManager.GetSingleton().ShowNative(activity, AdType.MREC_Lang, null, null, container));
    idle();
    // The ad's root view is found by the sdk layout id inside the container.
    NativeAdView ad = container.findViewById(t.sdk.api.R.id.native_root);
    assertTrue(ad.isShown());
    assertTrue(AdLogicManager.INSTANCE.groups.get("MREC_Lang").groups.get("main") instanceof AdGroup);
    assertTrue(((AdGroup) AdLogicManager.INSTANCE.groups.get("MREC_Lang").groups.get("main")).isAdShowing());

    // Hiding removes the ad view from the container and clears the group's showing flag.
    AdManager.GetSingleton().HideNative(activity, AdType.MREC_Lang, NativeAdUIType.layout_mrec_lang, container);
    idle();
    assertEquals(0, container.getChildCount());
    assertFalse(((AdGroup) AdLogicManager.INSTANCE.groups.get("MREC_Lang").groups.get("main")).isAdShowing());

    // the next one is closed with the layout's close button (a group takes one load a second)
    ((AdGroup) AdLogicManager.INSTANCE.groups.get("MREC_Lang").groups.get("main")).resetLoadTime();
    List<String> closed = new ArrayList<>();
    AdManager.GetSingleton().LoadNative(activity, AdType.MREC_Lang, NativeAdUIType.layout_mrec_lang, loaded::add, container);
    idle();
    AdManager.GetSingleton().ShowNative(activity, AdType.MREC_Lang, () -> closed.add("close"), null, container);
    idle();
    // The layout's close button runs the close callback and empties the container.
    container.findViewById(t.sdk.api.R.id.btn_close).performClick();
    assertEquals(List.of("close"), closed);
    assertEquals(0, container.getChildCount());
  }

  @Test
  public void admobFullScreenAdsThatFailToShowAreDroppedAndTheFailureIsReported() {
    List<String> events = new ArrayList<>();
    // The same show failure is passed to all three full-screen formats.
    AdError error = new AdError(1, "The ad has already been shown.");
    InterstitialAdModel interstitials = InterstitialAdModel.getInstance();
    interstitials.LoadAD(activity, "am_int", "Interstitial", "", null, recorder(events));
    idle();
    interstitials.ShowAD(activity, "am_int", "Interstitial", null);
    // The failure is delivered by calling the slot's full-screen callback directly, the way the
    // AdMob SDK reports it.
    interstitials.getSlot("am_int").fullScreenCallback.onAdFailedToShowFullScreenContent(error);
    // Records whether the model still holds the ad as loaded or showing; false means the failed ad
    // was dropped.
    events.add("held " + (interstitials.IsAdLoaded("am_int", "") || interstitials.IsAdShowing("am_int", "")));

    AdmobSplashManager appOpen = AdmobSplashManager.getInstance();
    appOpen.LoadAD(activity, "am_open", "AppOpen", "", null, recorder(events));
    idle();
    appOpen.ShowAD(activity, "am_open", "AppOpen", null);
    appOpen.getHolder("am_open").fullScreenCallback.onAdFailedToShowFullScreenContent(error);
    events.add("held " + (appOpen.IsAdLoaded("am_open", "") || appOpen.IsAdShowing("am_open", "")));

    AdmobRewardVideoAdapter rewards = AdmobRewardVideoAdapter.getInstance();
    rewards.LoadAD(activity, "am_reward", "Reward", "", null, recorder(events));
    idle();
    rewards.ShowAD(activity, "am_reward", "Reward", null);
    rewards.getSlot("am_reward").fullScreenCallback.onAdFailedToShowFullScreenContent(error);
    events.add("held " + (rewards.IsAdLoaded("am_reward", "") || rewards.IsAdShowing("am_reward", "")));
    // Each format must give load, then showFail, then dropped, in that order.
    assertEquals(List.of("load", "showFail", "held false", "load", "showFail", "held false",
        "load", "showFail", "held false"), events);
  }

  /** Records what an ad network model reports. */
  static IAdListener recorder(List<String> events) {
    // OnAdGroupLoadStart records nothing, so it never appears in the event list.
    return new IAdListener() {
      public void OnAdClick(String key, ThirdAdReportInfo info) { events.add("click"); }
      public void OnAdClose(String key, ThirdAdReportInfo info, boolean rewarded) { events.add("close"); }
      public void OnAdFail(String key, String error) { events.add("fail"); }
      public void OnAdGroupLoadStart(String key) { }
      public void OnAdImpression(String key, ThirdAdReportInfo info) { events.add("impression"); }
      public void OnAdImpressionFaild(String key, ThirdAdReportInfo info, String error) { events.add("showFail"); }
      public void OnAdLoad(String key, ThirdAdReportInfo info) { events.add("load"); }
      public void OnReward(String key, ThirdAdReportInfo info) { events.add("reward"); }
    };
  }

  @Test
  public void nativeAdManagerShowsAQueuedMrecOnceItLoads() {
    FrameLayout container = new FrameLayout(activity);
    activity.setContentView(container);
    // The queue and its index are static; both are reset so this test's entry is at index 0.
    NativeAdManager.adQueue.clear();
    NativeAdManager.queueIndex = 0;
    assertEquals(AdType.MREC_Lang,
        NativeAdManager.showOrQueueAd(activity, AdType.MREC_Lang, NativeAdUIType.layout_mrec_lang, container));
    assertEquals(0, container.getChildCount());
    // Letting the load finish makes the queued entry loaded and shown in the container.
    idle();
    assertTrue(NativeAdManager.adQueue.get(0).loaded);
    assertTrue(container.<NativeAdView>findViewById(t.sdk.api.R.id.native_root).isShown());
  }

  @Test
  public void bannerShowsInTheAdBar() {
    FrameLayout adBar = new FrameLayout(activity);
    activity.setContentView(adBar);
    AdManager.GetSingleton().ReshowBanner(activity, adBar);
    idle();
    List<AdView> banners = new ArrayList<>();
    // Collects every AdView under the bar, however deeply it is nested; exactly one is expected.
    collect(adBar, banners);
    assertEquals(1, banners.size());
    assertTrue(banners.get(0).isShown());
  }

  @Test
  public void topOnSplashLoadsAgainAfterItWasShownAndClosed() {
    Heard heard = new Heard();
    TopOnAdModel splash = TopOnAdModel.getInstance();
    splash.LoadAD(activity, "tp_splash", "AppOpen", "", null, heard);
    idle();
    splash.ShowAD(activity, "tp_splash", "AppOpen", null);
    idle();
    // The splash show started TopOnSplashActivity; the test builds that screen from its intent.
    TopOnSplashActivity screen = Robolectric.buildActivity(TopOnSplashActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    idle();
    ViewGroup container = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
    idle();
    // Loading the same key again after the close must report a second load.
    splash.LoadAD(activity, "tp_splash", "AppOpen", "", null, heard);
    idle();
    assertEquals(List.of("load", "impression", "close", "load"), heard.events);
  }

  @Test
  public void topOnInterstitialNativeClosedBeforeItsImpressionReportsTheClose() {
    Heard heard = new Heard();
    TopOnInterstitialNativeAd ads = TopOnInterstitialNativeAd.getInstance();
    ads.LoadAD(activity, "tp_inter_native", "InterstitialNative", "", null, heard);
    idle();
    ads.ShowAD(activity, "tp_inter_native", "AppOpen", null);
    idle();
    // created only: its ad view is not on screen yet, so no impression was counted
    TopOnInterstitialNativeActivity screen = Robolectric.buildActivity(TopOnInterstitialNativeActivity.class, shadowOf(activity).getNextStartedActivity()).create().get();
    ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
    // The screen was created but never started, so the close comes before any impression.
    idle();
    assertEquals(List.of("load", "close"), heard.events);
    assertTrue(screen.isFinishing());
    // The closed ad is no longer held as loaded.
    assertFalse(ads.IsAdLoaded("tp_inter_native", "InterstitialNative"));
  }

  /** The events a network adapter reported to its listener. */
  static class Heard implements IAdListener {
    /**
     * Events in the order the adapter reported them.
     */
    final List<String> events = new ArrayList<>();
    public void OnAdClick(String key, ThirdAdReportInfo info) { events.add("click"); }
    public void OnAdClose(String key, ThirdAdReportInfo info, boolean rewarded) { events.add("close"); }
    public void OnAdFail(String key, String error) { events.add("fail"); }
    public void OnAdGroupLoadStart(String key) { }
    public void OnAdImpression(String key, ThirdAdReportInfo info) { events.add("impression"); }
    /**
     * Failed impressions get their own label here, unlike recorder's showFail.
     */
    public void OnAdImpressionFaild(String key, ThirdAdReportInfo info, String error) { events.add("impression failed"); }
    public void OnAdLoad(String key, ThirdAdReportInfo info) { events.add("load"); }
    public void OnReward(String key, ThirdAdReportInfo info) { events.add("reward"); }
  }

  /** Starts the full-screen ad screen the last show asked for. */
  ActivityController<StandInAdActivity> openAd() {
    // Pops the activity the host started; assertNotNull fails the test when the show started
    // nothing.
    Intent ad = shadowOf(activity).getNextStartedActivity();
    assertNotNull(ad);
    ActivityController<StandInAdActivity> screen = Robolectric.buildActivity(StandInAdActivity.class, ad).setup();
    idle();
    return screen;
  }

  /** Presses Close on the full-screen ad the last show opened. */
  void closeAd() {
    ActivityController<StandInAdActivity> screen = openAd();
    // The close control is child 1 of the first view under the content root.
    ViewGroup panel = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
    panel.getChildAt(1).performClick();
    // The screen is taken through pause, stop and destroy so its teardown callbacks run before
    // idling.
    screen.pause().stop().destroy();
    idle();
  }

  /**
   * Depth-first walk that adds every AdView found under v, v itself included.
   */
  static void collect(android.view.View v, List<AdView> out) {
    if (v instanceof AdView) out.add((AdView) v);
    if (v instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
    }
  }
}
