package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.app.security.antivirus.gp.R;
import com.sort.smart.cleandab.adapter.NoticeItemAdapter;
import com.sort.smart.cleandab.bean.MainItemBean;
import com.sort.smart.cleandab.data.AppDataMgr;
import com.sort.smart.cleandab.remote.ProductMgr;
import com.sort.smart.cleandab.ui.MainActivity;
import com.sort.smart.cleandab.ui.BatteryPermissionActivity;
import com.sort.smart.cleandab.ui.NoticeProcess;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import tp.ai.utils.PlayerDataHelper;

/** Notices and the main screen's badge: the battery-optimisation notice and the unfinished guide steps, the battery one leading to its permission. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

  @Test
  public void batteryNoticeLeadsToThePermissionAndGoesOnceOptimisationIsIgnored() {
    Application app = ApplicationProvider.getApplicationContext();
    PlayerDataHelper.inst().LoadData();
    AppDataMgr.GetSingletion().Init();
    AppDataMgr.GetSingletion().Prefs.guideArr[1] = 1; // antivirus done: 12 guide steps left
    ProductMgr.inst().Init(app, ok -> {});
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    assertEquals("13", ((TextView) main.get().findViewById(R.id.notieText)).getText().toString()); // the badge
    main.pause().stop();
    ActivityController<NoticeProcess> notices = Robolectric.buildActivity(NoticeProcess.class).setup();
    NoticeProcess screen = notices.get();
    RecyclerView list = screen.findViewById(R.id.recyclerView);
    List<String> keys = keys(list);
    assertEquals(13, keys.size());
    assertEquals("tab_battery_message", keys.get(0));
    assertEquals("tab_app_cache", keys.get(1));
    assertEquals(app.getString(R.string.notice_title, 3), title(screen)); // battery + the first two steps

    list.measure(0, 0);
    list.layout(0, 0, 1080, 4000);
    list.findViewHolderForAdapterPosition(0).itemView.findViewById(t.sdk.api.R.id.container).performClick();
    Intent open = shadowOf(app).getNextStartedActivity();
    assertEquals(BatteryPermissionActivity.class.getName(), open.getComponent().getClassName());
    notices.pause().stop();

    ActivityController<BatteryPermissionActivity> permission = Robolectric.buildActivity(BatteryPermissionActivity.class, open).setup();
    permission.get().findViewById(R.id.startBtn).performClick();
    Intent ask = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.getAction());
    assertEquals("package:" + app.getPackageName(), ask.getDataString());
    permission.pause().stop();
    shadowOf((PowerManager) app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    permission.start().resume();
    assertTrue(permission.get().isFinishing());

    notices.start().resume();
    assertEquals(12, keys(list).size());
    assertEquals("tab_app_cache", keys(list).get(0));
    assertEquals(app.getString(R.string.notice_title, 2), title(screen));
    assertTrue(AppDataMgr.GetSingletion().Prefs.haveCloseBatteryMessage);
    main.start().resume();
    assertEquals("12", ((TextView) main.get().findViewById(R.id.notieText)).getText().toString());
  }

  static List<String> keys(RecyclerView list) {
    List<String> keys = new ArrayList<>();
    for (MainItemBean b : ((NoticeItemAdapter) list.getAdapter()).getData()) keys.add(b.getKey());
    return keys;
  }

  static String title(NoticeProcess screen) {
    return ((TextView) screen.findViewById(t.sdk.api.R.id.title)).getText().toString();
  }
}
