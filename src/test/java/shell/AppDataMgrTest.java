package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sort.smart.cleandab.data.AppDataMgr;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tp.ai.utils.PlayerDataHelper;

/** The app's stored data: one PrefsInfo blob, kept across starts, with values reset each day. */
@RunWith(RobolectricTestRunner.class)
public class AppDataMgrTest {

  @Test
  public void prefsPersistAndOneDayDataResetsOnANewDay() {
    PlayerDataHelper.inst().LoadData(); // this test's fresh preferences
    AppDataMgr mgr = AppDataMgr.GetSingletion();
    mgr.Init();
    assertNotNull(mgr.Prefs);
    assertTrue(mgr.Prefs.user_tag >= 0 && mgr.Prefs.user_tag <= 9);
    mgr.Prefs.haveStart = true;
    AppDataMgr.Save();

    AppDataMgr.SetOneDayData("shown", 3);
    assertEquals(Integer.valueOf(3), AppDataMgr.GetOneDayData("shown", 0));

    AppDataMgr.GetSingletion().Init(); // a new start reads the stored blob
    assertTrue(mgr.Prefs.haveStart);
    assertEquals(Integer.valueOf(3), AppDataMgr.GetOneDayData("shown", 0));

    mgr.Prefs.antivirusTimes = 2;
    AppDataMgr.CheckOnDayDataStatus(); // same day: kept
    assertEquals(2, mgr.Prefs.antivirusTimes);
    mgr.Prefs.OneDaySaveTime = "2000-01-01"; // the data is from an earlier day
    AppDataMgr.CheckOnDayDataStatus();
    assertEquals(0, mgr.Prefs.antivirusTimes);
    assertEquals(Integer.valueOf(0), AppDataMgr.GetOneDayData("shown", 0));
    assertEquals(Integer.valueOf(0), AppDataMgr.GetValue("shown", 5));
  }
}
