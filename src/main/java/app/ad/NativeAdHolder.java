package app.ad;

import android.app.Activity;
import android.view.ViewGroup;

import tp.ai.common.msg.impl.AdType;
import tp.ai.common.msg.impl.NativeAdUIType;

/**
 * A queued native ad: where it is to show (no container: only preload) and whether it loaded.
 */
public class NativeAdHolder {
    public Activity activity;
    public AdType adType;
    public NativeAdUIType uiType;
    public ViewGroup container;
    public boolean loaded;

    public NativeAdHolder(Activity activity, AdType adType, NativeAdUIType uiType, ViewGroup container) {
        this.activity = activity;
        this.adType = adType;
        this.uiType = uiType;
        this.container = container;
    }
}
