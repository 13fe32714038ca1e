/*
 * Narrows the adapter held by MultiAdapterHolder to a BaseNodeAdapter for callers that need node
 * operations.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.BaseProviderMultiAdapter;

/**
 * 节点适配器基类
 */
public abstract class NodeAdapterBase extends MultiAdapterHolder {

    /**
     * 获取节点适配器实例
     * @return BaseNodeAdapter实例，如果当前适配器不是BaseNodeAdapter则返回null
     */
    public BaseNodeAdapter getNodeAdapter() {
        BaseProviderMultiAdapter adapter = super.getAdapter();
        // Any other BaseProviderMultiAdapter kind yields null rather than an exception, so callers
        // must null-check the result.
        if (adapter instanceof BaseNodeAdapter) {
            return (BaseNodeAdapter)adapter;
        }
        return null;
    }
}
