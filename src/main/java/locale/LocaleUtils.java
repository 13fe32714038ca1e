/*
 * Lists the selectable app languages and switches the app locale. It posts MSG_LANG_CHANGE through
 * MsgBus only when the language code actually changes.
 */
package locale;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

import app.locale.AppLocale;

import msg.bus.MsgBus;

public abstract class LocaleUtils {


    public static final Locale DefaultLang = new Locale("en", "English");

    public static Locale[] locales = new Locale[]{
            new Locale("de", "Deutsch"),
            new Locale("es", "Español"),
            new Locale("fr", "Français"),
            new Locale("it", "Italiano"),
            DefaultLang,
            new Locale("ja", "日本語"),
            new Locale("pt", "Português"),
            new Locale("ru", "Русский"),
            new Locale("zh", "中文"),
    };


    public static void setLocale(Locale locale){
        // Only language codes are compared, so asking for the language already in use returns
        // early, with no update and no broadcast.
        if (getLocale().getLanguage().equals(locale.getLanguage())) {
            return;
        }
            AppLocale.updateAppLocale(Utils.getApp(), locale);
            MsgBus.post("MSG_LANG_CHANGE");
    }

    public static Locale getLocale(){
        return AppLocale.getAppLocale();
    }


}
