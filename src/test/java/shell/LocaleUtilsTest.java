/*
 * Robolectric test of LocaleUtils.setLocale that listens on MsgBus for the language-change
 * message, sets a locale, then checks the stored target locale, the current locale and a newly
 * created activity's configuration. The listener is unregistered in finally, so later tests do not
 * add into this list.
 */
package shell;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import app.locale.LocaleStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import locale.LocaleUtils;
import msg.bus.MsgBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tp.ai.common.msg.MsgAction;

/** Choosing a language stores it, tells the open screens, and the next screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {

  @Test
  public void setLocaleStoresPostsAndNewScreensUseIt() {
    Application app = ApplicationProvider.getApplicationContext();
    List<Object> posted = new ArrayList<>();
    // One listener object is kept in a variable so the same instance can be unregistered.
    MsgAction listener = posted::add;
    MsgBus.register("MSG_LANG_CHANGE", listener);
    try {
      // The assertions below expect locales[0] to have language "de".
      Locale german = LocaleUtils.locales[0];
      LocaleUtils.setLocale(german);

      assertEquals(1, posted.size());
      assertEquals("de", LocaleStore.getTargetLocale(app).getLanguage());
      assertEquals("de", LocaleUtils.getLocale().getLanguage());
      // create() alone is enough for the new activity's resources to carry the chosen
      // configuration.
      Activity next = Robolectric.buildActivity(Activity.class).create().get();
      assertEquals("de", next.getResources().getConfiguration().getLocales().get(0).getLanguage());

      LocaleUtils.setLocale(new Locale("de")); // the same language again: nothing to tell
      // A second post for the same language would raise the count above one.
      assertEquals(1, posted.size());
    } finally {
      MsgBus.unregister("MSG_LANG_CHANGE", listener);
    }
  }
}
