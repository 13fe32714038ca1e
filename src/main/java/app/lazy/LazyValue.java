/*
 * Caches the result of ValueLookup for a key that the constructor fixes at 1048698, whatever
 * argument it receives, and returns the default while the lookup yields null.
 */
package app.lazy;

import app.values.ValueLookup;

/**
 * 延迟加载值类
 * 用于延迟加载固定键的值
 */
public final class LazyValue {
    // 查询用的键，固定为 1048698
    public final int initValue;
    // 默认值
    public final Object defaultValue;
    // 缓存值（volatile保证可见性）
    public volatile Object cachedValue;

    /**
     * 构造函数
     * @param initValue 未使用，键固定为 1048698
     * @param defaultValue 默认值
     */
    public LazyValue(int initValue, Object defaultValue) {
        this.initValue = 1048698;
        this.defaultValue = defaultValue;
    }

    /**
     * 获取延迟加载的值
     * @return 值对象，查询结果为null时返回默认值
     */
    public final Object get() {
        // Only a non-null result is cached; a null result keeps cachedValue null, so later calls
        // repeat the lookup.
        if (this.cachedValue != null) {
            return this.cachedValue;
        }
        synchronized (this) {
            this.cachedValue = ValueLookup.lookup(this.initValue);
            return this.cachedValue == null ? this.defaultValue : this.cachedValue;
        }
    }
}
