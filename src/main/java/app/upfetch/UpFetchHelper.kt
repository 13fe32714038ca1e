/*
 * Holds up-fetch state for a BaseQuickAdapter and stores the listener registered through
 * UpFetchListenerImp. Nothing here sets loading, so callers must manage it.
 */
package app.upfetch

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.chad.library.adapter.base.listener.UpFetchListenerImp

class UpFetchHelper(private val baseQuickAdapter: BaseQuickAdapter<*, *>) : UpFetchListenerImp {
    private var upFetchListener: OnUpFetchListener? = null
    var loading = false

    var upFetchEnabled = false
    var preLoadNumber = 1

    // Asks the listener for earlier items once the position reaches the top range.
    fun tryUpFetch(adapterPos: Int) {
        // The listener fires only while enabled and not loading. With preLoadNumber 1, positions 0
        // and 1 trigger it.
        if (upFetchEnabled && !loading && adapterPos <= preLoadNumber) {
            upFetchListener?.onUpFetch()
        }
    }

    override fun setOnUpFetchListener(listener: OnUpFetchListener?) {
        upFetchListener = listener
    }
}
