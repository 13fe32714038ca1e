package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.blankj.utilcode.util.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tp.ai.utils.PlayerDataHelper;

/** Typed values are kept gzip'ed and AES-encrypted in preferences and read back by a new start. */
@RunWith(RobolectricTestRunner.class)
public class PlayerDataHelperTest {

  @Test
  public void typedValuesSurviveARestart() {
    PlayerDataHelper data = new PlayerDataHelper();
    data.SetValue("name", "anna");
    data.SetValue("money", 100);
    data.SetValue("vip", true);
    data.SetValue("rate", 1.5f);
    data.SetValue("since", 123456789012L);

    String stored = SPUtils.getInstance().getString("PlayerDataHelper", "");
    assertFalse("stored encrypted, not as plain JSON", stored.isEmpty() || stored.contains("anna"));

    PlayerDataHelper restarted = new PlayerDataHelper();
    assertEquals("anna", restarted.GetValue("name", ""));
    assertEquals(Integer.valueOf(100), restarted.GetValue("money", 0));
    assertEquals(Boolean.TRUE, restarted.GetValue("vip", false));
    assertEquals(Float.valueOf(1.5f), restarted.GetValue("rate", 0f));
    assertEquals(Long.valueOf(123456789012L), restarted.GetValue("since", 0L));
    // the map is chosen by the default's type: an int stored under "money" is no Long
    assertEquals(Long.valueOf(7L), restarted.GetValue("money", 7L));
    assertEquals("none", restarted.GetValue("missing", "none"));
  }
}
