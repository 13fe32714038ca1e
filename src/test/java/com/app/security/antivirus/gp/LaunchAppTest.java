package com.app.security.antivirus.gp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Starts the app": launches the manifest's launcher activity (as a launcher would) under
 * Robolectric, lets the clock run for a while, prints the texts shown on its screen and saves a
 * PNG of the window to target/screens/. Without screen.activity it starts as a first-run user:
 * presses the launcher's Start button and reports the main screen it leads to.
 * Run alone with: mvn -q test -Dtest=LaunchAppTest
 * Options (-D...): screen.activity=fully.qualified.Activity to start another activity,
 * screen.seconds=N of app time to run before looking (default 2), screens.dir=folder for PNGs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchAppTest {

  @Test
  public void launchLauncherActivity() throws Exception {
    Context context = ApplicationProvider.getApplicationContext();
    String name = System.getProperty("screen.activity", "");
    Intent launch = name.isEmpty()
        ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
        : new Intent().setClassName(context, name);
    if (launch == null) {
      System.out.println("The app can't start yet: its launcher activity"
          + " (com.sort.smart.cleandab.ui.StartActivity) is not in the build; see README.md.");
      return;
    }
    int seconds = Integer.parseInt(System.getProperty("screen.seconds", "2"));

    if (name.isEmpty()) launch = pressStart(launch, seconds);
    try (ActivityScenario<Activity> scenario = ActivityScenario.launch(launch)) {
      runFor(seconds);
      AtomicReference<String> report = new AtomicReference<>();
      scenario.onActivity(activity -> {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        File png = new File(System.getProperty("screens.dir", "target/screens"),
            activity.getClass().getSimpleName() + ".png");
        saveScreenshot(root, png);
        Intent next = shadowOf(activity).peekNextStartedActivity();
        report.set("Screen " + activity.getClass().getName() + " shows:\n  "
            + String.join("\n  ", texts) + "\nScreenshot: " + png.getAbsolutePath()
            + (next == null ? "" : "\nIt started: " + next));
      });
      System.out.println(report.get());
      assertNotNull(report.get());
    }
  }

  static void runFor(int seconds) throws InterruptedException {
    for (int i = 0; i < seconds * 10; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(10);
    }
  }

  /**
   * As a first-run user: waits for the launcher's Start button, presses it, closes the ads shown
   * on the way, and returns the main screen's intent (the launcher's if it shows no Start button).
   */
  static Intent pressStart(Intent launch, int seconds) throws Exception {
    try (ActivityScenario<Activity> scenario = ActivityScenario.launch(launch)) {
      runFor(seconds);
      AtomicReference<Activity> start = new AtomicReference<>();
      scenario.onActivity(start::set);
      Activity activity = start.get();
      View button = activity.findViewById(activity.getResources().getIdentifier("startBtn", "id", activity.getPackageName()));
      if (button == null || !button.isShown()) return launch;
      System.out.println("Pressing Start on " + activity.getClass().getName());
      button.performClick();
      runFor(1);
      Intent main = null;
      for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; runFor(1)) {
        String cls = next.getComponent() == null ? "" : next.getComponent().getClassName();
        System.out.println("It started: " + cls);
        if (cls.endsWith(".MainActivity")) main = next;
        if (cls.endsWith("StandInAdActivity")) {
          try (ActivityScenario<Activity> ad = ActivityScenario.launch(next)) {
            ad.onActivity(a -> {
              ArrayList<View> close = new ArrayList<>();
              a.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
              if (!close.isEmpty()) close.get(0).performClick();
            });
          }
        }
      }
      return main == null ? launch : main;
    }
  }

  static void collectTexts(View v, List<String> out) {
    if (!v.isShown()) return;
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.length() > 0) out.add(t.toString());
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
    }
  }

  static void saveScreenshot(View root, File png) {
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    png.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    } catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
  }
}
