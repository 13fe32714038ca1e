/*
 * Registers the package receiver on the test application and sends a package-added broadcast for a
 * new package. It then waits up to about 5 s (250 rounds of a 20 ms sleep and a main-looper drain)
 * for notification 101. The notification must carry a small icon and use the clean_id channel.
 */
package app.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** The package-added receiver the SDK setup registers: an installed package gets the clean notification. */
@RunWith(RobolectricTestRunner.class)
public class PackageInstallMonitorTest {

  @Test
  public void installedPackagePostsTheCleanNotificationWithASmallIcon() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    // the manifest's startup provider initialises WorkManager, as on a device
    Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
    PackageInstallMonitor.registerPackageReceiver(app);

    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newapp")));
    ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    // The loop stops as soon as notification 101 appears; a single drain is not relied on, since
    // the notification may appear only after several rounds.
    for (int i = 0; i < 250 && notifications.getNotification(101) == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }

    Notification notification = notifications.getNotification(101);
    assertNotNull(notification);
    assertNotNull(notification.getSmallIcon());
    // The channel id shows the notification was posted on the clean_id channel.
    assertEquals("clean_id", notification.getChannelId());
  }
}
