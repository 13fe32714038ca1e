package app.adapter;

import com.chad.library.adapter.base.provider.BaseNodeProvider;

/**
 * Base of the node providers: BRVAH's node provider, which holds the adapter it is added to.
 */
public abstract class MultiAdapterHolder extends BaseNodeProvider {
}
