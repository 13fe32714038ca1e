package app.locale;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.hjq.language.OnLanguageListener;

import java.util.Locale;

/**
 * 全局切换 App 语言
 * 支持在运行时切换应用语言
 */
public abstract class AppLocale {

    // Application 对象
    public static Application appContext;
    // 语言变更监听
    public static OnLanguageListener listener;

    /**
     * 全局初始化
     * @param application 应用实例
     * @param handleConfigChange 为 true 时额外调用 ConfigChangeHandler.register
     */
    public static void init(Application application, boolean handleConfigChange) {
        // Must be set first, because applyDefaultLocale below and the locale listener read it
        // through getApplication.
        appContext = application;
        // 注册系统语言切换的监听
        LocaleChangeListener.register(application);
        // 设置应用程序默认语言
        LocaleUtils.applyDefaultLocale(getApplication());

        if (!handleConfigChange) {
            return;
        }
        ConfigChangeHandler.register(getApplication());
    }

    /**
     * 初始化
     * @param application 应用实例
     */
    public static void init(Application application) {
        // Config change handling is on by default.
        init(application, true);
    }

    /**
     * 包装上下文
     * @param context 原始上下文
     * @return 包装后的上下文
     */
    public static Context wrapContext(Context context) {
        // Returns the same context when its locale already matches, so no new configuration
        // context is created.
        if (LocaleUtils.getContextLocale(context).equals(LocaleStore.getTargetLocale(context))) {
            return context;
        }
        return LocaleUtils.createLocaleContext(context, LocaleStore.getTargetLocale(context));
    }

    /**
     * 更新 App 运行语言
     * @param context 上下文
     * @param locale 目标语言
     * @return 语言是否发生变化
     */
    public static boolean updateAppLocale(Context context, Locale locale) {
        // Saved even when the locale is unchanged and false is returned, so the choice persists
        // either way.
        LocaleStore.saveLocale(context, locale);
        // 如果当前的语言设置和要切换的语言设置一致就直接返回
        if (LocaleUtils.getContextLocale(context).equals(locale)) {
            return false;
        }
        // 获取 App 当前语言
        Locale oldLocale = LocaleUtils.getContextLocale(context);
        // 更新 App 语言
        LocaleUtils.updateResourcesLocale(context.getResources(), locale);

        // 同时更新 Application 的 Resources 语言设置
        if (context != getApplication()) {
            // Keeps the application resources in step when an Activity or other non-application
            // context is passed.
            LocaleUtils.updateResourcesLocale(getApplication().getResources(), locale);
        }
        // 更新应用程序默认语言
        LocaleUtils.applyDefaultLocale(context);

        final OnLanguageListener listener = getLanguageListener();
        if (listener != null) {
            // Called only when the locale actually changed, after resources and defaults are
            // updated.
            listener.onAppLocaleChange(oldLocale, locale);
        }

        return true;
    }

    /**
     * 更新 Context 的语言设置
     * @param context 上下文
     */
    public static void updateContext(Context context) {
        // A null context throws here. Only null Resources is tolerated below.
        updateResources(context.getResources());
    }

    /**
     * 更新 App 语言
     * @param resources 资源对象
     */
    public static void updateResources(Resources resources) {
        if (resources == null) {
            return;
        }
        // 获取 App 当前语言
        Locale appLocale = LocaleUtils.getConfigLocale(resources.getConfiguration());
        if (appLocale.equals(getAppLocale())) {
            return;
        }

        // 更新 App 语言
        LocaleUtils.updateResourcesLocale(resources, getAppLocale());
    }

    /**
     * 获取 App 运行语言
     * @return App当前语言
     */
    public static Locale getAppLocale() {
        // Before init, null is passed to LocaleStore as the context.
        return LocaleStore.getTargetLocale(getApplication());
    }

    /**
     * 获取语言变化监听
     * @return 语言变化监听器
     */
    public static OnLanguageListener getLanguageListener() {
        // Null unless the public field has been assigned, and then callbacks are skipped.
        return listener;
    }

    /**
     * 获取 Application 对象
     * @return Application对象
     */
    public static Application getApplication() {
        return appContext;
    }

    /**
     * 获取当前系统语言
     * @return 系统语言
     */
    public static Locale getSystemLocale() {
        // This is the system locale, not the app locale, and only LocaleChangeListener updates it.
        return LocaleChangeListener.getCurrentLocale();
    }
}
