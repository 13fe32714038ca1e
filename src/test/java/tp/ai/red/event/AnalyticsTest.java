/*
 * Robolectric tests that follow two paths: AnalyticsEvents report calls must land as ThinkingData
 * events carrying their arguments as properties, and the NeedInitTenjin value saved in GameData
 * must decide whether TenjinSDK builds its Tenjin API. Before each test the SPUtils preferences
 * are emptied, and the ThinkSDK and TenjinSDK entries are removed from SingletonBase's
 * INSTANCES_MAP by reflection. After each test the shared GameData Prefs are replaced and saved.
 * Events are read back through lastEvent, which looks them up in the in-memory events list of the
 * ThinkingAnalyticsSDK instance for app id "app".
 */
package tp.ai.red.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.AnalyticsEvents;
import tp.ai.red.common.helper.GameData;
import tp.ai.red.event.tenjin.TenjinSDK;
import tp.ai.red.event.think.ThinkSDK;

/** Named events through AnalyticsTool to ThinkingData, and the Tenjin start-up the stored roll decides. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

  @Before
  public void freshPreferences() throws Exception {
    Utils.init(ApplicationProvider.getApplicationContext());
    // clear(true) commits synchronously, so the emptied preferences are in place before any test
    // code reads them.
    SPUtils.getInstance().clear(true);
    // a launch in an earlier test started both with the bundled keys: start them afresh
    java.lang.reflect.Field singletons = tp.ai.utils.SingletonBase.class.getDeclaredField("INSTANCES_MAP");
    // setAccessible lets the reflective get read the map whatever the field's declared access, and
    // get(null) works because the field is static.
    singletons.setAccessible(true);
    ((java.util.Map<?, ?>) singletons.get(null)).remove(ThinkSDK.class);
    ((java.util.Map<?, ?>) singletons.get(null)).remove(TenjinSDK.class);
  }

  /** GameData is a process-wide singleton: later tests start from a fresh user. */
  @After
  public void freshUser() {
    GameData.GetSingletion().Prefs = new GameData.PrefsInfo();
    GameData.Save();
  }

  @Test
  public void reportEventsReachThinkingDataWithTheirProperties() throws Exception {
    android.app.Application app = ApplicationProvider.getApplicationContext();
    Utils.init(app);
    boolean[] inited = {false};
    ThinkSDK.inst().Init(app, "{\"THINK_APPID\":\"app\",\"THINK_URL\":\"http://127.0.0.1:9\",\"THINK_APPCODE\":\"A1\"}",
        () -> inited[0] = true);
    // Init must call its callback before it returns, because nothing is idled between the call and
    // this check.
    assertTrue(inited[0]);

    AnalyticsEvents.reportAntivirus("virus.apk", 2);
    // reportAntivirus(content, count) must show up as antivirus_report, with the file name under
    // content and the number under count.
    org.json.JSONObject props = lastEvent("antivirus_report");
    assertEquals(2, props.getInt("count"));
    assertEquals("virus.apk", props.getString("content"));

    AnalyticsEvents.reportClick("scan", "main");
    // The event name is click_ followed by the first argument, and the second argument becomes
    // source.
    assertEquals("main", lastEvent("click_scan").getString("source"));
  }

  static org.json.JSONObject lastEvent(String name) throws Exception {
    // App id "app" matches THINK_APPID in the config passed to Init, so this is the instance that
    // ThinkSDK tracked into.
    java.util.List<org.json.JSONObject> events = cn.thinkingdata.android.ThinkingAnalyticsSDK
        .sharedInstance(ApplicationProvider.getApplicationContext(), "app", "").events;
    // Searching from the newest end returns the latest event of that name when several exist.
    for (int i = events.size() - 1; i >= 0; i--) {
      if (name.equals(events.get(i).getString("#event_name"))) return events.get(i).getJSONObject("properties");
    }
    throw new AssertionError(name + " not tracked");
  }

  @Test
  public void theStoredTenjinRollDecidesWhetherTenjinConnects() {
    Utils.init(ApplicationProvider.getApplicationContext());
    GameData.GetSingletion().Prefs.IsRealUser = 1;
    GameData.GetSingletion().Prefs.NeedInitTenjin = 2;
    GameData.Save();
    // Save must write Prefs as JSON under KEY_GAME_DATA, which is where the roll of 2 is read back
    // from.
    assertTrue(SPUtils.getInstance().getString(GameData.KEY_GAME_DATA).contains("\"NeedInitTenjin\":2"));
    TenjinSDK.SetApiKey("key");

    TenjinSDK.Instance().GetTipTopSecurit();
    assertTrue(TenjinSDK.Instance().isInited);
    // With the roll at 2, GetTipTopSecurit still marks TenjinSDK as inited but creates no Tenjin
    // API.
    assertNull(TenjinSDK.Instance().getTenjinApi());

    GameData.GetSingletion().Prefs.NeedInitTenjin = 1;
    TenjinSDK.Instance().DebugTenjin();
    assertNotNull(TenjinSDK.Instance().getTenjinApi());
    // Idling the main looper runs the posted attribution callback, which is what sets
    // AttributionFlag.
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    // the stand-in attributes every install as organic: a store user
    assertEquals(2, GameData.GetSingletion().Prefs.AttributionFlag);
    // An AttributionFlag of 2 makes StrategyManager treat the user as a store user.
    assertTrue(StrategyManager.inst().isGpUser());
  }
}
