package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import com.app.security.antivirus.gp.R;
import com.sort.smart.cleandab.data.AppDataMgr;
import com.sort.smart.cleandab.remote.ProductMgr;
import com.sort.smart.cleandab.service.BgService;
import com.sort.smart.cleandab.ui.MainActivity;
import com.sort.smart.cleandab.ui.ScanBatteryActivity;
import com.sort.smart.cleandab.ui.SetUpActivity;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import t.push.api.PushNotifyActivity;
import t.push.core.PushUtils;
import tp.ai.utils.PlayerDataHelper;

/** The background service and its receivers, and pushes from their scheduling to the tapped notification's screen. */
@RunWith(RobolectricTestRunner.class)
public class ServicePushTest {
  final Application app = ApplicationProvider.getApplicationContext();
  final NotificationManager nm = app.getSystemService(NotificationManager.class);

  @Test
  public void serviceRunsInTheForegroundAndItsReceiversPostTheirNotifications() {
    Intent start = new Intent(app, BgService.class).putExtra("title", "Cleaner").putExtra("content", "Protecting").putExtra("iconPath", "");
    ServiceController<BgService> service = Robolectric.buildService(BgService.class, start).create().startCommand(0, 1);
    Notification running = shadowOf(service.get()).getLastForegroundNotification();
    assertEquals(1000, shadowOf(service.get()).getLastForegroundNotificationId());
    assertEquals("Cleaner", shadowOf(running).getContentTitle().toString());

    PackageInfo game = new PackageInfo();
    game.packageName = "com.example.game";
    game.applicationInfo = new ApplicationInfo();
    game.applicationInfo.packageName = game.packageName;
    game.applicationInfo.nonLocalizedLabel = "Game";
    shadowOf(app.getPackageManager()).installPackage(game);
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
    shadowOf(Looper.getMainLooper()).idle();
    Notification installed = shadowOf(nm).getNotification(5);
    assertEquals(app.getString(R.string.push_notify1, "Game"), shadowOf(installed).getContentTitle().toString());
    assertEquals(5, shadowOf(installed.contentIntent).getSavedIntent().getIntExtra("pushType", -1)); // the analysis screen's type

    shadowOf(app.getPackageManager()).removePackage("com.example.game");
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the notice waits 2 s (no screen open: posted at once)
    assertEquals(app.getString(R.string.push_uninstall_success, "App"), shadowOf(shadowOf(nm).getNotification(6)).getContentText().toString());

    app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(shadowOf(nm).getNotification(7));

    service.destroy();
    for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
      assertFalse(w.broadcastReceiver.getClass().getName().startsWith("com.sort.smart.cleandab.receiver"));
    }
  }

  @Test
  public void leavingTheAppSchedulesThePushAndATapOpensTheScreenItsTypeNames() {
    PlayerDataHelper.inst().LoadData();
    AppDataMgr.GetSingletion().Init();
    ProductMgr.inst().Init(app, ok -> {});
    ProductMgr.Config().appConfig.NextVersion = 999; // product.json's value (the config is kept across tests)
    ActivityController<SetUpActivity> screen = Robolectric.buildActivity(SetUpActivity.class).setup();
    ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
    away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
    shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(away));
    screen.pause().stop(); // home pressed
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 50_000);
    new PushUtils().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
    Notification tab = shadowOf(nm).getNotification(3);
    assertEquals(app.getString(R.string.tab_antivius), shadowOf(tab).getContentTitle().toString()); // the next guide step

    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    shadowOf(app).clearNextStartedActivities();
    app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED)); // no receiver without the service
    PushUtils.showNotification(app, 7, "Battery", "Check it", "");
    Intent tap = shadowOf(shadowOf(nm).getNotification(7).contentIntent).getSavedIntent();
    PushNotifyActivity notify = Robolectric.buildActivity(PushNotifyActivity.class, tap).create().get();
    assertTrue(notify.isFinishing());
    main.pause().resume();
    assertEquals(ScanBatteryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }
}
