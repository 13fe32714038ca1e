/*
 * Drives the launch under Robolectric: StartActivity on a first run, on a returning run and with a
 * failing step, then the loading screen after a return from the background, and the analytics
 * start-up events. The static helpers are also used by MainScreenTest. run and runUntil advance
 * the main looper in 100 ms slices with short real sleeps, so work handed to a worker thread can
 * post its answer. started drains every intent an activity started; when one names the ad
 * activity, it builds that activity, clicks its Close view and destroys it. Each test starts with
 * cleared SPUtils and reloaded player data, and clearSharedState resets the static flags
 * afterwards.
 */
package com.sort.smart.cleandab.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.security.antivirus.gp.R;
import com.sort.smart.cleandab.data.AppDataMgr;
import com.sort.smart.cleandab.remote.ProductMgr;
import com.blankj.utilcode.util.SPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.launch.AdStep;
import tp.ai.red.common.helper.GameData;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import tp.ai.utils.PlayerDataHelper;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launch: StartActivity's five steps, then the first-run or the returning-user way to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Runs the main looper for the given app time; the device step answers from a worker thread. */
    static void run(int millis) throws InterruptedException {
        // millis / 100 slices: run(1000) gives ten slices and about 50 ms of real sleep, run(150)
        // gives one, and anything under 100 runs nothing.
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Runs the main looper until the condition holds; the worker thread gets real time too. */
    static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 250 slices, which is 25 s of app time and about 5 s of real sleep; if the
        // condition never holds it simply returns, and the caller's asserts report the failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The activities started from a screen, in order; stand-in ads on the way are closed. */
    static List<String> started(Activity activity) throws Exception {
        List<String> names = new ArrayList<>();
        Intent next;
        // getNextStartedActivity removes each intent it returns, so this loop empties the list,
        // and a later call sees only newer starts.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            String name = next.getComponent().getClassName();
            names.add(name);
            if (name.equals("adstandin.StandInAdActivity")) {
                // The activity class is loaded by its name and built with the very intent that
                // started it.
                ActivityController<? extends Activity> ad = Robolectric.buildActivity(Activity.class.getClassLoader()
                        .loadClass(name).asSubclass(Activity.class), next).setup();
                ArrayList<View> close = new ArrayList<>();
                // The ad is closed through whichever view shows the text "Close"; get(0) throws if
                // there is none.
                ad.get().getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
                close.get(0).performClick();
                ad.pause().stop().destroy();
                // 300 ms lets the work posted on close run before the next intent is read.
                run(300);
            }
        }
        return names;
    }

    @Before
    public void freshPreferences() {
        // clear(true) commits at once, so the reload below reads empty storage.
        SPUtils.getInstance().clear(true);
        PlayerDataHelper.inst().LoadData();
    }

    /**
     * SPUtils, the ad step, the attribution data (Tenjin's organic answer turns interstitials and
     * pushes off) and the permission flag keep their state for the whole test run: leave none.
     */
    @After
    public void leaveNoState() throws Exception {
        clearSharedState();
    }

    /** Fresh stored data for a screen test: SPUtils keeps one preferences object for the whole run. */
    static void freshStoredData(android.content.Context context) {
        // Order matters: storage is cleared first, so the player data, product and app data loads
        // all read empty preferences.
        SPUtils.getInstance().clear(true);
        PlayerDataHelper.inst().LoadData();
        // No callback is given, so nothing waits for product init to finish.
        ProductMgr.inst().Init(context, null);
        AppDataMgr.GetSingletion().Init();
    }

    static void clearSharedState() throws Exception {
        SPUtils.getInstance().clear(true);
        // started is a private static flag on AdStep; resetting it keeps the next test's launch
        // from finding it already set.
        Field started = AdStep.class.getDeclaredField("started");
        started.setAccessible(true);
        started.setBoolean(null, false);
        // A new PrefsInfo drops any attribution answer an earlier test stored.
        GameData.GetSingletion().Prefs = new GameData.PrefsInfo();
        app.media.PermissionHelper.INSTANCE.setRequesting(false);
    }

    @Test
    public void firstRunShowsStartThenOpensMainAndLanguage() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View startBtn = start.findViewById(R.id.startBtn);
        // The start button appearing marks the first-run path; started then drains what the launch
        // has opened so far.
        runUntil(() -> startBtn.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, startBtn.getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.btnPolicy).getVisibility());
        started(start);

        start.findViewById(R.id.btnPolicy).performClick();
        run(400);
        // The policy button starts a VIEW intent on HOME_URL.
        Intent policy = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(app.constants2.Constants.HOME_URL, policy.getDataString());

        startBtn.performClick();
        run(1000);
        List<String> names = started(start);
        assertTrue(names.toString(), names.contains(MainActivity.class.getName()));
        assertTrue(names.toString(), names.contains(SetLanguageActivity.class.getName()));
        // Pressing start records haveStart, which sends the next launch down the returning path.
        assertTrue(AppDataMgr.GetSingletion().Prefs.haveStart);
    }

    @Test
    public void returningUserGoesStraightToMain() throws Exception {
        AppDataMgr.GetSingletion().Init();
        AppDataMgr.GetSingletion().Prefs.haveStart = true;
        // Saved so that StartActivity reads haveStart as true when it loads the stored data.
        AppDataMgr.Save();

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        runUntil(start::isFinishing);
        assertEquals(View.GONE, start.findViewById(R.id.startBtn).getVisibility());
        List<String> names = started(start);
        assertTrue(names.toString(), names.contains(MainActivity.class.getName()));
        assertTrue(names.toString(), !names.contains(SetLanguageActivity.class.getName()));
        assertTrue(start.isFinishing());
    }

    @Test
    public void failingStepShowsTheErrorDialog() throws Exception {
        // A stored user id that is no text makes the device step fail.
        SPUtils.getInstance().put("code_user_id", 7);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The error dialog shows once the worker's failure reaches the main looper.
        runUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView info = dialog.findViewById(tp.ai.common.R.id.txtInfo);
        assertEquals(start.getString(R.string.txt_init_error), info.getText().toString());
        assertEquals(View.GONE, start.findViewById(R.id.startBtn).getVisibility());
        // A failed step starts no activity.
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheLoadingScreenUntilItsAd() throws Exception {
        // As after the launch steps.
        com.sort.smart.cleandab.remote.ProductMgr.inst().Init(androidx.test.core.app.ApplicationProvider.getApplicationContext(), null);
        AppDataMgr.GetSingletion().Init();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        run(300);
        // Drains every activity the main screen started on its first run.
        while (shadowOf(main.get()).getNextStartedActivity() != null) { }
        app.ads.NativeAdManager.guideFlag = false;
        ActivityManager am = main.get().getSystemService(ActivityManager.class);
        // Reporting this process as cached makes the restart look like a return from the
        // background.
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(
                main.get().getPackageName(), android.os.Process.myPid(), null);
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(java.util.Collections.singletonList(away));
        main.pause().stop();
        // The restart after pause and stop is what starts the loading screen.
        main.restart();
        Intent loading = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());

        // Built with the same intent, so it starts as the restart path set it up.
        LoadingActivity screen = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        run(1500);
        // Closing the ad lets the loading screen finish within the 1.5 s already run.
        started(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLaunchStartsThinkingDataAndTenjinWithTheBundledKeys() throws Exception {
        // the analytics start once per process: start them afresh, with no Tenjin key handed on yet
        Field singletons = tp.ai.utils.SingletonBase.class.getDeclaredField("INSTANCES_MAP");
        singletons.setAccessible(true);
        ((java.util.Map<?, ?>) singletons.get(null)).remove(tp.ai.red.event.think.ThinkSDK.class);
        ((java.util.Map<?, ?>) singletons.get(null)).remove(tp.ai.red.event.tenjin.TenjinSDK.class);
        tp.ai.red.event.tenjin.TenjinSDK.SetApiKey(null);
        clearSharedState();
        android.content.Context app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        // The event list is read from the shared instance and cleared, so only this launch's
        // events are checked.
        List<org.json.JSONObject> events = cn.thinkingdata.android.ThinkingAnalyticsSDK.sharedInstance(app, "standin", "").events;
        events.clear();
        // a phone, not an emulator (a release build with a dialer): Tenjin starts only for real users
        org.robolectric.shadows.ShadowBuild.setFingerprint("phone/phone/phone:15/AP3A/1:user/release-keys");
        android.content.pm.ResolveInfo dialer = new android.content.pm.ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.name = "Dialer";
        dialer.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        dialer.activityInfo.packageName = dialer.activityInfo.applicationInfo.packageName = "com.example.dialer";
        // An ACTION_DIAL intent on a tel: URI now resolves to the registered dialer.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:123456")), dialer);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View startBtn = start.findViewById(R.id.startBtn);
        runUntil(() -> startBtn.getVisibility() == View.VISIBLE);
        startBtn.performClick();
        run(1000);
        started(start);
        // The main screen is built after the launch steps, as a real launch would do.
        Robolectric.buildActivity(MainActivity.class).setup();
        run(1000);

        StringBuilder names = new StringBuilder();
        // Each name is followed by a space, so contains matches whole names such as "APP_Open ".
        for (org.json.JSONObject e : events) names.append(e.getString("#event_name")).append(' ');
        assertTrue(names.toString(), names.toString().contains("APP_Open "));
        assertTrue(names.toString(), names.toString().contains("TJ_INIT_SUCCESS "));
    }
}
