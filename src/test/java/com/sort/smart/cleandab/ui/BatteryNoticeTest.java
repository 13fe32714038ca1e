/*
 * Tests the battery screens and the notice list under Robolectric. Battery values reach the
 * screens through a sticky ACTION_BATTERY_CHANGED broadcast. After its timed scan,
 * ScanBatteryActivity opens BatteryActivity, which shows those values and whose button leads to
 * ProcessSuccessActivity. The notice test sets guide steps in the stored prefs and follows the
 * count through MainActivity's badge, the NoticeProcess list and the battery permission screen.
 * Each test starts from LaunchTest.freshStoredData, and time moves through LaunchTest.run.
 */
package com.sort.smart.cleandab.ui;

import static com.sort.smart.cleandab.ui.LaunchTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.security.antivirus.gp.R;
import com.sort.smart.cleandab.adapter.NoticeItemAdapter;
import com.sort.smart.cleandab.data.AppDataMgr;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The battery scan and info screens, and the notices with the main screen's badge. */
@RunWith(RobolectricTestRunner.class)
public class BatteryNoticeTest {
    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        LaunchTest.freshStoredData(context);
    }

    @Test
    public void batteryValuesShownForTwoBands() throws Exception {
        // Each case pairs a level with the image expected for it: 80 shows the green image, 15 the
        // red one.
        int[][] cases = {{80, R.mipmap.img_batteryg}, {15, R.mipmap.img_batteryr}};
        for (int[] c : cases) {
            // A sticky broadcast stays stored, so screens that read the battery state later still
            // receive these extras.
            context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra("level", c[0]).putExtra("scale", 100)
                    .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD)
                    .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING)
                    .putExtra("temperature", 312).putExtra("voltage", 4100).putExtra("technology", "Li-ion"));
            ActivityController<ScanBatteryActivity> scan = Robolectric.buildActivity(ScanBatteryActivity.class).setup();
            // 8.5 s of run time takes the scan past its end, so it has started the info screen and
            // is finishing.
            run(8500);
            Intent next = shadowOf(scan.get()).getNextStartedActivity();
            assertEquals(BatteryActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(scan.get().isFinishing());
            // Destroying the scan keeps this instance out of the next case.
            scan.pause().stop().destroy();

            BatteryActivity info = Robolectric.buildActivity(BatteryActivity.class, next).setup().get();
            assertEquals(c[0] + "%", text(info, R.id.textInfo));
            ImageView image = info.findViewById(t.sdk.api.R.id.imageView);
            assertEquals(c[1], shadowOf(image.getDrawable()).getCreatedFromResId());
            // The temperature extra is in tenths of a degree, so 312 becomes 31.2℃; the voltage
            // 4100 is shown as 4100mV.
            assertEquals("31.2℃", text(info, R.id.textViewTempature));
            assertEquals(info.getString(R.string.battery_health_good), text(info, R.id.textViewHealth));
            assertEquals(info.getString(R.string.battery_status_charging), text(info, R.id.textViewStatus));
            assertEquals("4100mV", text(info, R.id.textViewVoltage));
            assertEquals("Li-ion", text(info, R.id.textViewTech));

            info.findViewById(R.id.startBtn).performClick();
            run(200);
            assertEquals(ProcessSuccessActivity.class.getName(),
                    shadowOf((android.app.Application) context).getNextStartedActivity().getComponent().getClassName());
            // Drains the application's queue of started activities, so the next case reads only
            // its own.
            while (shadowOf((android.app.Application) context).getNextStartedActivity() != null) { }
        }
    }

    @Test
    public void aScanClosedBeforeItsEndOpensNoBatteryInfo() throws Exception {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        ActivityController<ScanBatteryActivity> scan = Robolectric.buildActivity(ScanBatteryActivity.class).setup();
        // 3 s plus 8 s passes the 8.5 s after which a running scan opens BatteryActivity, so any
        // timer kept after destroy would show up here.
        run(3000);
        scan.pause().stop().destroy(); // e.g. rotated: this instance is gone
        run(8000);
        assertNull(shadowOf((android.app.Application) context).getNextStartedActivity());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void noticesCountedAndBatteryNoticeLeadsToItsPermission() throws Exception {
        // Guide steps 1..13: all done but 4 and 5; battery optimisation is on.
        int[] guide = new int[14];
        Arrays.fill(guide, 1);
        // Clearing steps 4 and 5 leaves two guide notices; with the battery notice, the badge
        // counts 3.
        guide[4] = 0;
        guide[5] = 0;
        AppDataMgr.GetSingletion().Prefs.guideArr = guide;
        // Stores the edited prefs before MainActivity reads them.
        AppDataMgr.Save();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("3", text(main, R.id.notieText));

        ActivityController<NoticeProcess> notices = Robolectric.buildActivity(NoticeProcess.class).setup();
        RecyclerView list = notices.get().findViewById(R.id.recyclerView);
        NoticeItemAdapter adapter = (NoticeItemAdapter) list.getAdapter();
        // Order is the battery notice, then the two guide notices; closing the first guide row
        // later sets step 4, which ties tab_big_file to step 4.
        assertEquals(Arrays.asList("tab_battery_message", "tab_big_file", "tab_app_cleaner"),
                Arrays.asList(adapter.getData().get(0).getKey(), adapter.getData().get(1).getKey(), adapter.getData().get(2).getKey()));
        assertEquals(notices.get().getString(R.string.notice_title, 3), notices.get().topTitle.getText().toString());

        // The battery row opens its permission screen, whose button asks the platform.
        list.getLayoutManager().findViewByPosition(0).findViewById(t.sdk.api.R.id.container).performClick();
        Intent perm = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(BatteryPermissionActivity.class.getName(), perm.getComponent().getClassName());
        ActivityController<BatteryPermissionActivity> permission = Robolectric.buildActivity(BatteryPermissionActivity.class, perm).setup();
        permission.get().findViewById(R.id.startBtn).performClick();
        run(500);
        Intent ask = shadowOf(permission.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.getAction());
        assertEquals("package:" + context.getPackageName(), ask.getDataString());

        // The user allows it: the permission screen closes, the notice goes away.
        shadowOf(context.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(context.getPackageName(), true);
        // The resume is where the screen sees optimisation ignored and closes.
        permission.pause().resume();
        assertTrue(permission.get().isFinishing());
        notices.pause().resume();
        // Two rows remain: the battery notice is gone and both guide notices stay.
        assertEquals(2, adapter.getData().size());
        assertEquals(notices.get().getString(R.string.notice_title, 2), notices.get().topTitle.getText().toString());

        // Closing a guide row marks its step done, and the badge follows.
        run(100);
        // Row 0 is now tab_big_file, so closing it sets guideArr[4] to 1 and leaves one row.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.closeImg).performClick();
        run(100);
        assertEquals(1, adapter.getData().size());
        assertEquals(1, AppDataMgr.GetSingletion().Prefs.guideArr[4]);
        notices.pause().stop().destroy();
        // A new MainActivity reads the badge again: one open guide step.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1", text(main, R.id.notieText));
        // The battery notice went away through the grant, not by being closed, so this flag stays
        // false.
        assertFalse(AppDataMgr.GetSingletion().Prefs.haveCloseBatteryMessage);
    }
}
