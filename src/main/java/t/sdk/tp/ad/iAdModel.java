package t.sdk.tp.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad format of one network, by unit key; customJson is {"userId":..,"customData":..}.
 */
public interface iAdModel {
    boolean IsADLoading(String key, String group);

    boolean IsAdLoaded(String key, String group);

    boolean IsAdShowing(String key, String group);

    void LoadAD(Activity activity, String key, String group, String customJson, ViewGroup viewGroup, IAdListener listener);

    void ShowAD(Activity activity, String key, String group, ViewGroup viewGroup);

    void CloseAD(String key, String group);
}
