package settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.app.security.antivirus.gp.R;
import app.ads.NativeAdManager;
import com.sort.smart.cleandab.ui.BatteryActivity;
import com.sort.smart.cleandab.ui.ProcessSuccessActivity;
import com.sort.smart.cleandab.ui.ScanBatteryActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The battery scan reads the battery broadcast and the info screen shows it in words. */
@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

  @Test
  public void scanOpensTheInfoScreenWithTheValuesAndTheImageOfTheLevelBand() {
    Application app = ApplicationProvider.getApplicationContext();
    Activity info = scanWith(app, 80, BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_STATUS_CHARGING);
    assertEquals("80%", text(info, R.id.textInfo));
    assertEquals(R.mipmap.img_batteryg, image(info));
    assertEquals("31.2℃", text(info, R.id.textViewTempature));
    assertEquals("Li-ion", text(info, R.id.textViewTech));
    assertEquals(app.getString(R.string.battery_health_good), text(info, R.id.textViewHealth));
    assertEquals(app.getString(R.string.battery_status_charging), text(info, R.id.textViewStatus));
    assertEquals("4100mV", text(info, R.id.textViewVoltage));
    assertEquals("1000mAh", text(info, R.id.textViewTotal)); // the platform's power profile
    assertEquals("800mAh", text(info, R.id.textViewCurrent));

    info = scanWith(app, 15, BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_STATUS_DISCHARGING);
    assertEquals("15%", text(info, R.id.textInfo));
    assertEquals(R.mipmap.img_batteryr, image(info));
    assertEquals(app.getString(R.string.battery_health_overheat), text(info, R.id.textViewHealth));
    assertEquals(app.getString(R.string.battery_status_disharging), text(info, R.id.textViewStatus));

    info.findViewById(R.id.startBtn).performClick(); // on to the success screen
    assertEquals(ProcessSuccessActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertEquals(app.getString(R.string.battery_completed), NativeAdManager.pendingMessage);
  }

  static Activity scanWith(Application app, int level, int health, int status) {
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
        .putExtra("scale", 100).putExtra("health", health).putExtra("status", status)
        .putExtra("temperature", 312).putExtra("voltage", 4100).putExtra("technology", "Li-ion"));
    ScanBatteryActivity scan = Robolectric.buildActivity(ScanBatteryActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
    Intent next = shadowOf(scan).getNextStartedActivity();
    assertEquals(BatteryActivity.class.getName(), next.getComponent().getClassName());
    return Robolectric.buildActivity(BatteryActivity.class, next).setup().get();
  }

  static int image(Activity a) {
    return shadowOf(((ImageView) a.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId();
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }
}
