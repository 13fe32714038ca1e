package app.locale;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Stores the language the user chose for the app; without a choice the app follows the system.
 */
public abstract class LocaleStore {
    private static final String PREFS = "app_locale";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored locale, else the system's. */
    public static Locale getTargetLocale(Context context) {
        if (context == null || !isLocaleOverridden(context)) {
            return LocaleChangeListener.getCurrentLocale();
        }
        SharedPreferences sp = prefs(context);
        return new Locale(sp.getString(KEY_LANGUAGE, ""), sp.getString(KEY_COUNTRY, ""));
    }

    public static void saveLocale(Context context, Locale locale) {
        prefs(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .apply();
    }

    /** True once the user chose a locale for the app. */
    public static boolean isLocaleOverridden(Context context) {
        return prefs(context).contains(KEY_LANGUAGE);
    }

    /** Puts the stored locale back into the context's resources. */
    public static void applyStoredLocale(Context context) {
        LocaleUtils.updateResourcesLocale(context.getResources(), getTargetLocale(context));
    }
}
