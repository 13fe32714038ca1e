/*
 * Checks the main screen's feature list: the keys of its 13 rows in order, the threat badge on the
 * first row, the activity each row starts, and the right-panel buttons. ROWS pairs each row key
 * with the simple class name of the activity it should open, in list order. openMain builds
 * MainActivity, runs 500 ms and drains whatever it started, so each click is checked on a clean
 * list. Setup and teardown reuse LaunchTest's fresh stored data and shared-state reset.
 */
package com.sort.smart.cleandab.ui;

import static com.sort.smart.cleandab.ui.LaunchTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.security.antivirus.gp.R;
import com.blankj.utilcode.util.SPUtils;
import com.sort.smart.cleandab.adapter.MainItemAdapter;
import com.sort.smart.cleandab.bean.MainItemBean;
import com.sort.smart.cleandab.data.AppDataMgr;

import java.util.Arrays;

import app.ads.NativeAdManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The main screen: its 13 feature rows in order, and each row opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * UI plus a simple name gives the full class name, such as UI + "AppCacheActivity".
     */
    private static final String UI = "com.sort.smart.cleandab.ui.";
    /**
     * Five rows open AllMediaActivity and differ only by the "type_tab" value they store.
     */
    private static final String[][] ROWS = {
            {"tab_antivirus", "AntivirusActivity"}, {"tab_app_cache", "AppCacheActivity"},
            {"tab_battery", "ScanBatteryActivity"}, {"tab_big_file", "BigFileActivity"},
            {"tab_app_cleaner", "AppCleanActivity"}, {"tab_photo_compress", "PhotoCompressActivity"},
            {"tab_video_compress", "VideoCompressActivity"}, {"tab_all_image", "AllMediaActivity"},
            {"tab_all_video", "AllMediaActivity"}, {"tab_similar_photo", "AllMediaActivity"},
            {"tab_blurry_photo", "AllMediaActivity"}, {"tab_non_photo", "AllMediaActivity"},
            {"tab_screenshot", "ScreenshotActivity"}};

    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        LaunchTest.freshStoredData(context);
    }

    @After
    public void leaveNoState() throws Exception {
        LaunchTest.clearSharedState();
    }

    private MainActivity openMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(500);
        // The empty loop drains intents started while the screen opened.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        return main;
    }

    @Test
    public void rowsInOrderWithThreatBadge() throws Exception {
        // One stored threat path makes the antivirus row show its warning image.
        AppDataMgr.GetSingletion().Prefs.antivirusFiles = Arrays.asList("/sdcard/Download/bad.apk");
        MainActivity main = openMain();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        MainItemAdapter adapter = (MainItemAdapter) list.getAdapter();
        assertEquals(13, adapter.getData().size());
        // The rows are matched by index, so both their order and their keys are checked.
        for (int i = 0; i < ROWS.length; i++) assertEquals(ROWS[i][0], adapter.getData().get(i).getKey());

        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals(main.getString(R.string.tab_antivius), ((TextView) first.findViewById(t.sdk.api.R.id.title)).getText().toString());
        assertEquals(NativeAdManager.getTabInfoText("tab_antivirus"), ((TextView) first.findViewById(t.sdk.api.R.id.info)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.imageWarn).getVisibility());
        // Row 1, with no threats of its own, keeps the warning hidden.
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.imageWarn).getVisibility());
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        // Storage access granted, its explanation seen, and the two alerts already accepted.
        SPUtils.getInstance().put("code_is_permissions", true);
        ShadowEnvironment.addExternalDir("sdcard");
        // Maps the test uid to the app's package so that the AppOps mode set below applies to it.
        shadowOf(context.getPackageManager()).setPackagesForUid(Process.myUid(), context.getPackageName());
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        AppDataMgr.GetSingletion().Prefs.hasOpenAntivirus = true;
        AppDataMgr.GetSingletion().Prefs.hasOpenJunkClean = true;
        MainActivity main = openMain();
        MainItemAdapter adapter = (MainItemAdapter) ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter();

        for (int i = 0; i < ROWS.length; i++) {
            // Removed before each click, so a value left by an earlier row cannot make a later row
            // pass.
            SPUtils.getInstance().remove("type_tab");
            // Calls the adapter's listener directly with the decor view, so the check does not
            // depend on the rows being laid out.
            adapter.getOnItemClickListener().onItemClick(adapter, main.getWindow().getDecorView(), i);
            run(100);
            Intent next = shadowOf(main).getNextStartedActivity();
            // The row key is the assertion message, so a failure names the row.
            assertEquals(ROWS[i][0], UI + ROWS[i][1], next.getComponent().getClassName());
            boolean allMedia = ROWS[i][1].equals("AllMediaActivity");
            // AllMedia rows must store their own key in "type_tab"; other rows compare null with
            // null.
            assertEquals(ROWS[i][0], allMedia ? ROWS[i][0] : null,
                    allMedia ? SPUtils.getInstance().getString("type_tab", null) : null);
            // Drains anything else the click started before the next row.
            while (shadowOf(main).getNextStartedActivity() != null) { }
        }
    }

    @Test
    public void rightPanelOpensNoticesAndSettingsAndItsExitDialogFinishes() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.notice).performClick();
        run(400);
        assertEquals(NoticeProcess.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.setUp).performClick();
        run(400);
        assertEquals(SetUpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.exit_app).performClick();
        run(400);
        // The exit button opens a dialog; its exit view finishes the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        run(400);
        assertTrue(main.isFinishing());
    }
}
