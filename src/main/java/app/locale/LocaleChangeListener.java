/*
 * Tracks the system locale after register attaches an instance to the Application as a
 * ComponentCallbacks. On each configuration change it first reapplies the app's target locale to
 * the Application resources. Only when the system locale has actually changed does it record the
 * new locale in currentLocale, reapply any stored override, and pass the old and new locales to
 * AppLocale's listener.
 */
package app.locale;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.hjq.language.OnLanguageListener;

import java.util.Locale;

/**
 * 语言变化监听器
 * 实时监听系统语言变化
 */
public final class LocaleChangeListener implements ComponentCallbacks {

    // 当前系统语言
    public static volatile Locale currentLocale = LocaleUtils.getConfigLocale(Resources.getSystem().getConfiguration());

    /**
     * 配置变化回调
     * @param configuration 新的配置
     */
    public void onConfigurationChanged(Configuration configuration) {
        Locale newLocale = LocaleUtils.getConfigLocale(configuration);
        Locale oldLocale = currentLocale;

        // 更新应用上下文的语言配置
        LocaleUtils.updateContextConfig(AppLocale.getApplication(), configuration);

        if (newLocale.equals(oldLocale)) {
            return;
        }

        // 更新当前系统语言
        currentLocale = newLocale;

        if (LocaleStore.isLocaleOverridden(AppLocale.getApplication())) {
            LocaleStore.applyStoredLocale(AppLocale.getApplication());
        }

        // 调用监听器的回调方法
        OnLanguageListener listener = AppLocale.getLanguageListener();
        if (listener == null) {
            return;
        }
        listener.onSystemLocaleChange(oldLocale, newLocale);
    }

    /**
     * 内存不足回调
     */
    public void onLowMemory() {
    }

    /**
     * 获取当前系统语言
     * @return 当前系统语言
     */
    public static Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * 注册监听器
     * @param application 应用实例
     */
    public static void register(Application application) {
        application.registerComponentCallbacks(new LocaleChangeListener());
    }
}
