package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import app.ads.NativeAdManager;
import app.constants2.Constants;
import app.locale.LocaleStore;
import com.app.security.antivirus.gp.R;
import com.sort.smart.cleandab.data.AppDataMgr;
import com.sort.smart.cleandab.ui.GuideStartActivity;
import com.sort.smart.cleandab.ui.ManagePermissionsActivity;
import com.sort.smart.cleandab.ui.SetLanguageActivity;
import com.sort.smart.cleandab.ui.SetUpActivity;
import com.sort.smart.common.view.star.StarBar;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import tp.ai.utils.PlayerDataHelper;

/** Settings: each row, the rating dialog, the language list, the permission screen; the feature guide. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  final Application app = ApplicationProvider.getApplicationContext();

  @Test
  public void eachSettingsRowOpensItsPageAndFiveTapsTurnOnDebug() {
    Activity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
    Intent policy = tap(setUp, R.id.policy);
    assertEquals(Intent.ACTION_VIEW, policy.getAction());
    assertEquals(Constants.HOME_URL, policy.getDataString());
    Intent share = tap(setUp, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals(SetLanguageActivity.class.getName(), tap(setUp, R.id.selectLanguage).getComponent().getClassName());
    assertEquals(ManagePermissionsActivity.class.getName(), tap(setUp, R.id.managePermission).getComponent().getClassName());

    tap(setUp, R.id.rateUs);
    ((StarBar) ShadowDialog.getLatestDialog().findViewById(R.id.starBar)).setRating(3f);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(app.getString(R.string.thank_you), toast());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    tap(setUp, R.id.rateUs);
    ((StarBar) ShadowDialog.getLatestDialog().findViewById(R.id.starBar)).setRating(5f);
    assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

    for (int i = 0; i < 5; i++) tap(setUp, R.id.debugBtn);
    assertEquals("Debug", toast());
  }

  @Test
  public void aChosenLanguageIsStoredAndShownByTheNextScreen() {
    PlayerDataHelper.inst().LoadData();
    AppDataMgr.GetSingletion().Init();
    Activity languages = Robolectric.buildActivity(SetLanguageActivity.class).setup().get();
    ViewGroup list = languages.findViewById(R.id.langList);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      names.add(((CompoundButton) list.getChildAt(i).findViewById(R.id.langItemCb)).getText().toString());
    }
    assertEquals(List.of("English", "Deutsch", "Español", "Français", "Italiano", "日本語", "Português", "Русский", "中文"), names);

    list.getChildAt(1).findViewById(R.id.langItemCb).performClick();
    languages.findViewById(R.id.btnConfirm).performClick();
    assertTrue(languages.isFinishing());
    assertEquals("de", LocaleStore.getTargetLocale(app).getLanguage());
    assertTrue(AppDataMgr.GetSingletion().Prefs.hasSelectLang);
    Activity next = Robolectric.buildActivity(SetUpActivity.class).setup().get();
    assertEquals("de", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
  }

  @Test
  public void permissionRowsShowTheStateAndOpenTheirSettings() {
    shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
    ShadowEnvironment.addExternalDir(new File(app.getFilesDir(), "sdcard").getPath());
    allFilesAccess(AppOpsManager.MODE_IGNORED);
    ActivityController<ManagePermissionsActivity> c = Robolectric.buildActivity(ManagePermissionsActivity.class).setup();
    Activity screen = c.get();
    assertEquals(View.VISIBLE, screen.findViewById(R.id.textNotificaionBtn).getVisibility());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.textStorageBtn).getVisibility());
    assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", tap(screen, R.id.manageNotification).getAction());

    shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
    allFilesAccess(AppOpsManager.MODE_ALLOWED);
    c.pause().resume(); // back from the settings
    assertEquals(View.VISIBLE, screen.findViewById(R.id.imageNotificationCheck).getVisibility());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.imageStorageCheck).getVisibility());
    assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, tap(screen, R.id.manageStorage).getAction());
  }

  @Test
  public void aFinishedGuideStepOpensTheNextStepsIntroWhichOpensItsFeature() {
    PlayerDataHelper.inst().LoadData();
    AppDataMgr.GetSingletion().Init();
    for (int step = 1; step <= 3; step++) AppDataMgr.GetSingletion().Prefs.guideArr[step] = 1;
    NativeAdManager.completeGuideStep(Constants.CODE_4); // leaving the big-file screen
    assertTrue(NativeAdManager.guideFlag);
    Intent guide = shadowOf(app).getNextStartedActivity();
    assertEquals(GuideStartActivity.class.getName(), guide.getComponent().getClassName());
    Activity intro = Robolectric.buildActivity(GuideStartActivity.class, guide).setup().get();
    assertEquals(app.getString(R.string.tab_app_cleaner), ((TextView) intro.findViewById(R.id.textTitle)).getText().toString());

    ShadowEnvironment.addExternalDir(new File(app.getFilesDir(), "sdcard").getPath());
    intro.findViewById(R.id.cleanBtn).performClick(); // the storage explanation first
    Intent feature = tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_grant)); // all-files access is on
    assertEquals("com.sort.smart.cleandab.ui.AppCleanActivity", feature.getComponent().getClassName());
    assertTrue(intro.isFinishing());
  }

  /** The text of the last toast (utilcode's ToastUtils shows its own text view). */
  static String toast() {
    shadowOf(Looper.getMainLooper()).idle();
    List<String> texts = new ArrayList<>();
    texts(ShadowToast.getLatestToast().getView(), texts);
    return String.join("", texts);
  }

  static void texts(View v, List<String> out) {
    if (v instanceof TextView) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
  }

  void allFilesAccess(int mode) {
    shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
        app.getApplicationInfo().uid, app.getPackageName(), mode);
  }

  /** Taps a view (after the 300 ms guard of the last tap) and returns the screen it started. */
  Intent tap(Activity activity, int id) {
    return tap(activity.findViewById(id));
  }

  Intent tap(View view) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(app).getNextStartedActivity();
  }
}
