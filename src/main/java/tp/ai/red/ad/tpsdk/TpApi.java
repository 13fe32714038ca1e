package tp.ai.red.ad.tpsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import ad.group.AdLogicManager;
import t.sdk.api.ITpAdListener;
import tp.ai.common.msg.impl.AdType;
import tp.ai.red.ad.model.CustomData;

/**
 * The app's ad types on the waterfall: each AdType is the AdLogicManager group of the same name.
 */
public class TpApi {
    private static final TpApi instance = new TpApi();
    private final Map<AdType, ITpAdListener> listeners = new HashMap<>();

    public static TpApi GetSingleton() {
        return instance;
    }

    public static String group(AdType adType) {
        return adType.name();
    }

    public void SetAdListener(AdType adType, ITpAdListener listener) {
        listeners.put(adType, listener);
        AdLogicManager.getInstance().setListener(group(adType), listener);
    }

    /**
     * Listeners set before the manager had its groups are handed on here.
     */
    public void Load(Activity activity, AdType adType, CustomData customData, ViewGroup viewGroup) {
        ITpAdListener listener = listeners.get(adType);
        if (listener != null) {
            AdLogicManager.getInstance().setListener(group(adType), listener);
        }
        AdLogicManager.getInstance().load(activity, group(adType), customData == null ? "" : customData.toString(), viewGroup);
    }

    public void Show(Activity activity, AdType adType, ViewGroup viewGroup) {
        AdLogicManager.getInstance().show(activity, group(adType), viewGroup);
    }

    public boolean IsAvaiable(AdType adType) {
        return AdLogicManager.getInstance().isLoaded(group(adType));
    }

    public void Close(AdType adType) {
        AdLogicManager.getInstance().close(ActivityUtils.getTopActivity(), group(adType));
    }

    /**
     * True when the waterfall has this ad type at all.
     */
    public boolean HasGroup(AdType adType) {
        return AdLogicManager.getInstance().initialized && AdLogicManager.getInstance().containsGroup(group(adType));
    }
}
