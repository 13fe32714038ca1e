/*
 * Robolectric tests that drive the permission screen, the guided-step chain and the rating dialog
 * through real activities, then read what those activities started from the shadow application's
 * started-activity queue. Each test seeds shadow state before it builds an activity, because the
 * screens read that state when they are set up or resumed. That state covers notification
 * enablement, the all-files app-op mode, an external storage dir and cleared preferences. The tap
 * helpers advance the main looper past a click guard, click, then drain the looper, so a start
 * posted by the click is seen.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import app.ads.NativeAdManager;
import app.constants2.Constants;
import com.app.security.antivirus.gp.R;
import com.blankj.utilcode.util.SPUtils;
import com.sort.smart.cleandab.data.AppDataMgr;
import com.sort.smart.cleandab.ui.GuideStartActivity;
import com.sort.smart.cleandab.ui.ManagePermissionsActivity;
import com.sort.smart.cleandab.ui.ProcessSuccessActivity;
import com.sort.smart.common.view.star.StarBar;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import tp.ai.utils.PlayerDataHelper;

/** The permission screen (from the settings); after a finished feature: the guide to the next, the rating dialog. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {
  /**
   * Every shadow lookup and started-activity read goes through this context;
   * getNextStartedActivity pops one intent per call, so starts are read in the order they
   * happened.
   */
  final Application app = ApplicationProvider.getApplicationContext();

  @Test
  public void permissionRowsShowTheStateAndOpenTheirSettings() {
    // Notifications off and all-files access ignored before setup, so both rows start in their
    // not-granted state with their buttons visible.
    shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
    ShadowEnvironment.addExternalDir(new File(app.getFilesDir(), "sdcard").getPath());
    allFilesAccess(AppOpsManager.MODE_IGNORED);
    // setup() runs create, start and resume, so the rows are filled from the state seeded above.
    ActivityController<ManagePermissionsActivity> c = Robolectric.buildActivity(ManagePermissionsActivity.class).setup();
    Activity screen = c.get();
    assertEquals(View.VISIBLE, screen.findViewById(R.id.textNotificaionBtn).getVisibility());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.textStorageBtn).getVisibility());
    // The notification row opens the per-app notification settings action; tap returns the intent
    // that row started.
    assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", tap(screen, R.id.manageNotification).getAction());

    // Both permissions are flipped and the same controller is paused and resumed, which shows the
    // rows are re-read on resume and not only at create.
    shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
    allFilesAccess(AppOpsManager.MODE_ALLOWED);
    c.pause().resume(); // back from the settings
    assertEquals(View.VISIBLE, screen.findViewById(R.id.imageNotificationCheck).getVisibility());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.imageStorageCheck).getVisibility());
    // Even once granted, the storage row still opens the all-files access settings action.
    assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, tap(screen, R.id.manageStorage).getAction());
  }

  @Test
  public void aFinishedGuideStepOpensTheNextStepsIntroWhichOpensItsFeature() {
    SPUtils.getInstance().clear(true); // kept across tests: a fresh install's preferences
    // Loading the stored data and re-initialising the singleton makes Prefs reflect the cleared
    // preferences before guideArr is edited.
    PlayerDataHelper.inst().LoadData();
    AppDataMgr.GetSingletion().Init();
    // Marks guide steps 1 to 3 as done, so finishing the CODE_4 step leads to the app-cleaner
    // intro that the title check below expects.
    for (int step = 1; step <= 3; step++) AppDataMgr.GetSingletion().Prefs.guideArr[step] = 1;
    NativeAdManager.completeGuideStep(Constants.CODE_4); // leaving the big-file screen
    assertTrue(NativeAdManager.guideFlag);
    // completeGuideStep started GuideStartActivity; its own intent is passed to buildActivity so
    // the intro sees the same extras.
    Intent guide = shadowOf(app).getNextStartedActivity();
    assertEquals(GuideStartActivity.class.getName(), guide.getComponent().getClassName());
    Activity intro = Robolectric.buildActivity(GuideStartActivity.class, guide).setup().get();
    assertEquals(app.getString(R.string.tab_app_cleaner), ((TextView) intro.findViewById(R.id.textTitle)).getText().toString());

    // The clean button first shows a storage explanation dialog instead of starting the feature
    // right away.
    ShadowEnvironment.addExternalDir(new File(app.getFilesDir(), "sdcard").getPath());
    intro.findViewById(R.id.cleanBtn).performClick(); // the storage explanation first
    Intent feature = tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_grant)); // all-files access is on
    assertEquals("com.sort.smart.cleandab.ui.AppCleanActivity", feature.getComponent().getClassName());
    // Opening the feature also finishes the intro screen.
    assertTrue(intro.isFinishing());
  }

  @Test
  public void afterAFinishedJobTheRatingDialogSendsATopRatingToTheStoreOnce() {
    SPUtils.getInstance().clear(true);
    PlayerDataHelper.inst().LoadData();
    AppDataMgr.GetSingletion().Init();
    // Creating the success screen with fresh preferences shows the rating dialog during setup.
    Robolectric.buildActivity(ProcessSuccessActivity.class).setup();
    Dialog rating = ShadowDialog.getLatestDialog();
    ((StarBar) rating.findViewById(R.id.starBar)).setRating(5f);
    // Setting five stars alone closes the dialog; no confirm press is needed.
    assertFalse(rating.isShowing());
    boolean store = false;
    // Drains every started intent, since more than one screen may start; the loop stops when the
    // queue returns null.
    for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
      // The store start is recognised by the market details URI of this package.
      store |= ("market://details?id=" + app.getPackageName()).equals(i.getDataString());
    }
    assertTrue(store);

    Robolectric.buildActivity(ProcessSuccessActivity.class).setup(); // the next job: no more asking
    // assertSame proves the second success screen showed no new dialog: the latest one is still
    // the dialog from the first run.
    assertSame(rating, ShadowDialog.getLatestDialog());
  }

  /**
   * Sets the all-files app-op for this app's uid and package, so MODE_ALLOWED and MODE_IGNORED
   * stand for granted and not granted.
   */
  void allFilesAccess(int mode) {
    shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
        app.getApplicationInfo().uid, app.getPackageName(), mode);
  }

  /** Taps a view (after the 300 ms guard of the last tap) and returns the screen it started. */
  Intent tap(Activity activity, int id) {
    return tap(activity.findViewById(id));
  }

  /**
   * Idles 400 ms first so the 300 ms guard left by any earlier tap has run out; idle() after the
   * click runs whatever the click posted before the started intent is read.
   */
  Intent tap(View view) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Pops the next started intent, or null when the click started nothing.
    return shadowOf(app).getNextStartedActivity();
  }
}
