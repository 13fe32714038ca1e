/*
 * Contract for one ad group: load with a scene and minimum price, query its state, show it into a
 * layout, close it, and report events to one listener.
 */
package t.sdk.tp.logic.group;

import android.app.Activity;
import android.view.ViewGroup;

import ad.group.AdUnit;
import t.sdk.api.ITpAdListener;

public interface IGroupMgr {
    void Close(Activity activity);

    AdUnit GetLoadedMVP();

    void Load(Activity activity, ViewGroup rootLayout, String scence, double minPrice);

    boolean isLoaded();

    boolean isAdShowing();

    void Show(Activity activity, ViewGroup rootLayout);

    void SetListener(ITpAdListener listener);
}
