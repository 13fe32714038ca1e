/*
 * Finds every class ending in Binding under the two listed packages and turns each class name into
 * a layout name. It inflates that layout with AppTheme and passes the root to the class's static
 * bind(View). Inflation and bind failures are collected, so one run reports every broken layout,
 * while a missing layout fails at once.
 */
package com.app.security.antivirus.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewbinding.ViewBinding;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every binding class of the build (found in its databinding package, so one that joins the build
 * is tested too) names a layout (FooBarBinding: foo_bar) that inflates and that its bind() accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {
  private static final String[] PACKAGES = {
      "com.sort.smart.cleandab.databinding", "tp.ai.common.databinding"};

  @Test
  public void everyBindingBindsItsLayout() throws Exception {
    Context context = new ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(), R.style.AppTheme);
    List<String> failures = new ArrayList<>();
    int bound = 0;
    for (Class<?> binding : bindingClasses()) {
      Method bind;
      try {
        // Classes without a public static bind(View) are skipped rather than failed.
        bind = binding.getMethod("bind", View.class);
      } catch (NoSuchMethodException rootOnly) {
        continue;
      }
      // ActivityAntiviusBinding becomes ActivityAntivius, then Activity_Antivius, then
      // activity_antivius; digits count as lower case, so Item2RowBinding gives item2_row.
      String layout = binding.getSimpleName().replaceAll("Binding$", "")
          .replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
      int id = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
      assertNotEquals("no layout " + layout, 0, id);
      try {
        View root = LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
        // The method is static, so the receiver is null; anything it throws arrives wrapped in
        // InvocationTargetException, which the catch below unwraps.
        ViewBinding result = (ViewBinding) bind.invoke(null, root);
        assertSame(layout, root, result.getRoot());
        bound++;
      } catch (Exception | Error e) {
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        failures.add(layout + ": " + cause);
      }
    }
    assertEquals(String.join("\n", failures), 0, failures.size());
    // Without this, a class path holding no binding classes would pass with zero failures.
    assertTrue("no binding found", bound > 0);
  }

  private static List<Class<?>> bindingClasses() throws Exception {
    List<Class<?>> out = new ArrayList<>();
    ClassLoader loader = LayoutBindingTest.class.getClassLoader();
    for (String pkg : PACKAGES) {
      File dir = new File(loader.getResource(pkg.replace('.', '/')).toURI());
      for (String name : dir.list()) {
        if (name.endsWith("Binding.class")) {
          // Dropping the six characters of ".class" leaves the class name; initialize=false loads
          // it without running static initialisers.
          out.add(Class.forName(pkg + "." + name.substring(0, name.length() - 6), false, loader));
        }
      }
    }
    return out;
  }
}
