package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 语言工具类
 * 提供语言相关的工具方法
 */
public abstract class LocaleUtils {

    /**
     * 根据 Context 和 Locale 创建一个自定义语言的 Context 对象
     * @param context 原始Context
     * @param locale 目标语言
     * @return 新的Context对象
     */
    public static Context createLocaleContext(Context context, Locale locale) {
        Resources resources = context.getResources();
        // Works on a copy; both the returned Context and the original Resources end up with the
        // new locale.
        Configuration configuration = new Configuration(resources.getConfiguration());
        // 设置对象语言设置
        setConfigLocale(configuration, locale);
        // 创建配置了新语言的 Context 对象
        context = context.createConfigurationContext(configuration);
        // 更新原有的 Resources 对象的语言设置
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /**
     * 设置默认语言列表
     * @param context 上下文
     */
    public static void applyDefaultLocale(Context context) {
        // 用 Context 当前配置的语言列表更新默认语言列表
        LocaleList.setDefault(context.getResources().getConfiguration().getLocales());
    }

    /**
     * 根据 Locale 为 Configuration 设置语言
     * @param configuration 新的配置
     * @param locale 目标语言
     */
    public static void setConfigLocale(Configuration configuration, Locale locale) {
        // Replaces the whole list with one entry, dropping any fallback locales. LocaleList
        // requires API level 24.
        configuration.setLocales(new LocaleList(new Locale [] {locale}));
    }

    /**
     * 以给定配置为基础，按 App 目标语言更新 Context 的资源配置
     * @param context 上下文
     * @param configuration 新的配置
     */
    public static void updateContextConfig(Context context, Configuration configuration) {
        // 复制新的 Configuration 对象
        Configuration copyConfiguration = new Configuration(configuration);
        // 设置对象语言设置
        setConfigLocale(copyConfiguration, LocaleStore.getTargetLocale(context));
        // The incoming configuration was copied, so the caller's object keeps its own locale while
        // the resources get the target one.
        Resources resources = context.getResources();
        // 更新原有的 Resources 对象的语言设置
        resources.updateConfiguration(copyConfiguration, resources.getDisplayMetrics());
    }

    /**
     * 更新 Resources 对象中的语言设置
     * @param resources 资源对象
     * @param locale 目标语言
     */
    public static void updateResourcesLocale(Resources resources, Locale locale) {
        // Unlike the other helpers, this changes the configuration held by resources in place
        // before applying it.
        Configuration configuration = resources.getConfiguration();
        setConfigLocale(configuration, locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * 获取 Context 对象语言对象
     * @param context 上下文
     * @return 当前Context的语言
     */
    public static Locale getContextLocale(Context context) {
        return getConfigLocale(context.getResources().getConfiguration());
    }

    /**
     * 从 Configuration 中获取语言对象
     * @param configuration 配置对象
     * @return 配置中的语言
     */
    public static Locale getConfigLocale(Configuration configuration) {
        LocaleList localeList = configuration.getLocales();
        // Only the primary locale is returned. Later preferred locales are ignored.
        return localeList.get(0);
    }
}
