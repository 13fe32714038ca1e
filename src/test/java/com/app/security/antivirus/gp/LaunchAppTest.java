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
 * PNG of the window to target/screens/. Run alone with: mvn -q test -Dtest=LaunchAppTest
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

    try (ActivityScenario<Activity> scenario = ActivityScenario.launch(launch)) {
      for (int i = 0; i < seconds * 10; i++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(10);
      }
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
