/*
 * Exercises the app's outer screens under Robolectric: the settings rows and the intents they
 * start, the language picker and its effect on later screens, and the background service's
 * foreground notification and its package and power receivers. It also covers the way from a push
 * notification, or from the app going to the background, back into a screen. Before each test,
 * setUp prepares stored data through LaunchTest, and the statically imported run from LaunchTest
 * lets time pass so delayed work completes. Started screens are read from the activity's own
 * shadow or, when that holds none, from the application's queue, which next() drains one intent at
 * a time.
 */
package com.sort.smart.cleandab.ui;

import static com.sort.smart.cleandab.ui.LaunchTest.run;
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
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.test.core.app.ApplicationProvider;

import com.app.security.antivirus.gp.R;
import com.sort.smart.cleandab.data.AppDataMgr;
import com.sort.smart.cleandab.remote.ProductMgr;
import com.sort.smart.cleandab.service.BgService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.constants2.Constants;
import app.media.PermissionHelper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import t.push.api.PushNotifyActivity;
import t.push.core.PushUtils;
import tp.ai.red.common.helper.GameData;

/** Settings, language, the background service and the push notifications' way back into the app. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        LaunchTest.freshStoredData(app);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Clicks the view, lets 400 ms pass, then takes the activity's next started intent, falling
     * back to the application's queue; the result is null if neither has one.
     */
    private Intent tap(android.app.Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        run(400);
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null ? i : next();
    }

    @Test
    public void settingsRows() throws Exception {
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        Intent policy = tap(setUp, R.id.policy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The policy row opens Constants.HOME_URL in a viewer.
        assertEquals(Uri.parse(Constants.HOME_URL), policy.getData());
        Intent share = tap(setUp, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The rating row opens this package's store page through a market: URI.
        assertEquals("market://details?id=" + app.getPackageName(), tap(setUp, R.id.rateUs).getDataString());
        assertEquals(SetLanguageActivity.class.getName(), tap(setUp, R.id.selectLanguage).getComponent().getClassName());
        assertEquals(ManagePermissionsActivity.class.getName(), tap(setUp, R.id.managePermission).getComponent().getClassName());

        // Five taps on the debug button turn on Tenjin debugging.
        GameData.GetSingletion().Prefs.IsRealUser = 0;
        // The flag is checked before each tap, so it must still read 0 after four taps and read 1
        // only after the fifth.
        for (int i = 0; i < 5; i++) {
            assertEquals(0, GameData.GetSingletion().Prefs.IsRealUser);
            tap(setUp, R.id.debugBtn);
        }
        assertEquals(1, GameData.GetSingletion().Prefs.IsRealUser);
    }

    @Test
    public void chosenLanguageAppliesToANewScreen() throws Exception {
        ActivityController<SetLanguageActivity> lang = Robolectric.buildActivity(SetLanguageActivity.class).setup();
        ViewGroup list = lang.get().findViewById(R.id.langList);
        // The picker lists nine languages.
        assertEquals(9, list.getChildCount());
        List<String> names = new ArrayList<>();
        CompoundButton german = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            CompoundButton item = list.getChildAt(i).findViewById(R.id.langItemCb);
            names.add(item.getText().toString());
            if (item.getText().toString().equals("Deutsch")) german = item;
        }
        assertEquals("English", names.get(0));
        // With prepared data, English is first and checked.
        assertTrue(((CompoundButton) list.getChildAt(0).findViewById(R.id.langItemCb)).isChecked());
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("Español", "Français", "日本語", "Русский")));

        // german is null if no item reads "Deutsch", and this click then fails.
        german.performClick();
        lang.get().findViewById(R.id.btnConfirm).performClick();
        assertTrue(lang.get().isFinishing());
        // Confirming finishes the picker and records that a language was chosen.
        assertTrue(AppDataMgr.GetSingletion().Prefs.hasSelectLang);

        SetUpActivity next = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // A screen created afterwards reports German as its first locale.
        assertEquals("de", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void serviceRunsInForegroundAndItsReceiversPostNotifications() throws Exception {
        Intent start = new Intent(app, BgService.class).putExtra("title", "Phone Cleaner")
                .putExtra("content", "Protecting").putExtra("iconPath", "");
        // Robolectric creates the service and delivers one start command with start id 1.
        ServiceController<BgService> service = Robolectric.buildService(BgService.class, start).create().startCommand(0, 1);
        Notification fg = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Phone Cleaner", shadowOf(fg).getContentTitle().toString());
        // The foreground notification uses id 1000.
        assertEquals(1000, shadowOf(service.get()).getLastForegroundNotificationId());

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // An install of another package posts notification 5, whose title is formatted with "App".
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        run(100);
        Notification installed = shadowOf(nm).getNotification(5);
        assertNotNull(installed);
        assertEquals(app.getString(R.string.push_notify1, "App"), shadowOf(installed).getContentTitle().toString());

        // An uninstall: its notice after 2 s (posted at once with no screen open).
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        // 2.1 s covers the 2 s delay before the uninstall notice.
        run(2100);
        assertEquals(app.getString(R.string.push_uninstall_success, "App"),
                shadowOf(shadowOf(nm).getNotification(6)).getContentText().toString());

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        run(100);
        // A power connection posts notification 7.
        assertNotNull(shadowOf(nm).getNotification(7));

        // A second start keeps one pair of receivers; stopping drops them.
        service.startCommand(0, 2);
        // Counted after the second start; destroying the service must remove exactly two
        // registrations.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        service.destroy();
        assertEquals(receivers - 2, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void leavingSchedulesTheTabPushAndATappedPushOpensItsScreen() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        run(300);
        // Discards every screen started during setup, so later next() calls see only new ones.
        while (next() != null) { }

        // Tapping the battery notification while the main screen lives: it opens the battery scan.
        Robolectric.buildActivity(PushNotifyActivity.class,
                new Intent(app, PushNotifyActivity.class).putExtra("pushType", 7)).setup();
        // Opening the push screen starts nothing by itself; the battery scan is started by the
        // main screen once it resumes.
        assertEquals(null, next());
        main.pause().resume();
        Intent scan = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ScanBatteryActivity.class.getName(), scan.getComponent().getClassName());

        // The app goes to the background (no permission request running, not a store user):
        // a tab notification is scheduled.
        PermissionHelper.INSTANCE.setRequesting(false);
        // These settings and the cached process state below are the conditions the test sets up
        // for the tab notification.
        GameData.GetSingletion().Prefs.OpenStrategy = 0;
        ProductMgr.Config().appConfig.NextVersion = 999;
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        // IMPORTANCE_CACHED makes the app's process look like it is in the background.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
        main.pause().stop();
        // Rather than waiting out the alarm, each scheduled alarm whose intent has the
        // UNITY_NOTIFICATOR action is delivered straight to PushUtils.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent(); // 60 s later
            if ("UNITY_NOTIFICATOR".equals(fired.getAction())) new PushUtils().onReceive(app, fired);
        }
        Notification tab = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3);
        // Notification 3's title must be the antivirus tab's string.
        assertEquals(app.getString(R.string.tab_antivius), shadowOf(tab).getContentTitle().toString()); // the next guide step
        // Going to the background must not finish the main screen.
        assertFalse(main.get().isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void settingsRowsLieInsideTheWindow() throws Exception {
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        run(400);
        View window = setUp.getWindow().getDecorView();
        // On a 360×640 dp screen, each row must be shown with a nonzero height and lie entirely
        // within the decor view's bounds.
        for (int id : new int[] {R.id.selectLanguage, R.id.managePermission, R.id.share, R.id.rateUs, R.id.policy}) {
            View row = setUp.findViewById(id);
            int[] at = new int[2];
            row.getLocationInWindow(at);
            String name = setUp.getResources().getResourceEntryName(id);
            assertTrue(name + " shown", row.isShown() && row.getHeight() > 0);
            assertTrue(name + " inside the window", at[0] >= 0 && at[1] >= 0
                    && at[0] + row.getWidth() <= window.getWidth() && at[1] + row.getHeight() <= window.getHeight());
        }
    }

    @Test
    public void pickedLanguageTranslatesTheMainScreenAndEnglishRestoresIt() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        run(500);
        assertEquals("Antivirus", antivirusRowTitle(main.get()));

        pickLanguage("日本語");
        main.pause().resume(); // back on the main screen: it recreates in the new language
        run(500);
        assertEquals("ウイルス対策", antivirusRowTitle(main.get()));

        pickLanguage("English");
        main.pause().resume();
        run(500);
        assertEquals("Antivirus", antivirusRowTitle(main.get()));
    }

    /**
     * Clicks each item whose text equals name; if none matches, nothing is clicked before confirm.
     */
    private void pickLanguage(String name) throws InterruptedException {
        SetLanguageActivity lang = Robolectric.buildActivity(SetLanguageActivity.class).setup().get();
        ViewGroup list = lang.findViewById(R.id.langList);
        for (int i = 0; i < list.getChildCount(); i++) {
            CompoundButton item = list.getChildAt(i).findViewById(R.id.langItemCb);
            if (item.getText().toString().equals(name)) item.performClick();
        }
        lang.findViewById(R.id.btnConfirm).performClick();
        run(100);
    }

    /**
     * Reads the title in the list's first row; that row must be laid out, or findViewByPosition
     * returns null and this call fails.
     */
    private static String antivirusRowTitle(MainActivity main) {
        androidx.recyclerview.widget.RecyclerView rows = main.findViewById(R.id.recyclerView);
        android.view.View first = rows.getLayoutManager().findViewByPosition(0);
        return ((android.widget.TextView) first.findViewById(t.sdk.api.R.id.title)).getText().toString();
    }
}
