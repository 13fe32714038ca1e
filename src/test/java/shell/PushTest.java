/*
 * Robolectric tests of PushUtils and PushNotifyActivity. Registering a push schedules an alarm,
 * and the alarm's saved broadcast intent, fed to onReceive, posts the notification. Notification
 * content intents start PushNotifyActivity, which stores the push type and starts the start
 * screen. Alarms, notifications and started activities are read back from Robolectric shadows
 * instead of waiting on real time.
 */
package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.blankj.utilcode.util.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import t.push.api.PushNotifyActivity;
import t.push.core.PushUtils;

/** Push: an alarm is set, its broadcast posts the notification, a tap stores the type and opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

  @Test
  public void registeredPushIsPostedWhenItsAlarmFires() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The first argument 2 is also the notification id checked below; the host activity comes
    // last.
    PushUtils.registerPush(2, "Come back", "Your phone waits", "", 60, activity);

    AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
    assertNotNull(alarm);
    // The trigger lies more than 50 000 ms ahead, which fits the 60 being a delay in seconds, with
    // margin for time passing during the test.
    assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 50_000);
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // Nothing is posted before the alarm fires.
    assertNull(shadowOf(nm).getNotification(2));

    // The alarm's PendingIntent holds the broadcast intent; delivering it by hand to a new
    // PushUtils receiver stands in for the alarm firing.
    Intent fired = shadowOf(alarm.operation).getSavedIntent();
    new PushUtils().onReceive(app, fired);

    Notification n = shadowOf(nm).getNotification(2);
    assertNotNull(n);
    assertEquals("Come back", shadowOf(n).getContentTitle().toString());
    assertEquals("Your phone waits", shadowOf(n).getContentText().toString());
  }

  @Test
  public void anOngoingNotificationOpensTheAppAtEveryTap() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    // One notification from each builder, with ids 1000 and 5.
    Notification foreground = PushUtils.buildNotification(app, 1000, "t", "c", "", false);
    Notification install = PushUtils.buildNotificationWithBitmap(app, 5, "t", "c", null, false);
    for (Notification n : new Notification[] {foreground, install}) {
      // Each content intent is sent twice, and both sends must start PushNotifyActivity, so
      // neither PendingIntent is used up by the first tap.
      for (int tap = 0; tap < 2; tap++) {
        n.contentIntent.send();
        assertEquals(PushNotifyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
      }
    }
  }

  @Test
  public void tappedNotificationStoresItsTypeAndOpensTheStartScreen() {
    Application app = ApplicationProvider.getApplicationContext();
    ComponentName start = new ComponentName(app, "com.sort.smart.cleandab.ui.StartActivity");
    // Registers the start screen with the package manager so starting it by component resolves in
    // the test.
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(start);

    Intent tap = new Intent(app, PushNotifyActivity.class).putExtra("pushType", 5);
    // create() alone suffices: the activity stores the type, starts the next screen and finishes
    // during creation.
    PushNotifyActivity activity = Robolectric.buildActivity(PushNotifyActivity.class, tap).create().get();

    assertEquals(5, SPUtils.getInstance().getInt("KEY_CLICK_PUSH_TYPE", -1));
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(start, started.getComponent());
    assertTrue(activity.isFinishing());
  }
}
