// Stand-in for TopOn's ATBannerView: a FrameLayout that loads at once and reports the banner shown once it is on screen.
package com.anythink.banner.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

import java.util.ArrayList;
import java.util.List;

import adstandin.ShownFrame;
import adstandin.StandInAdActivity;

public class ATBannerView extends ShownFrame {
    private String placementId;
    private ATBannerListener listener;
    private ATAdInfo info;
    private boolean ready;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /** The loaded ads not shown yet. */
    public List<ATAdInfo> checkValidAdCaches() {
        List<ATAdInfo> list = new ArrayList<>();
        if (ready) list.add(info);
        return list;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(info);
    }

    /**
     * Loading here always succeeds on the next main-looper turn and never refreshes, whereas TopOn
     * fetches from ad networks and can report onBannerFailed.
     */
    public void loadAd() {
        StandInAdActivity.post(() -> {
            ATAdInfo loaded = new ATAdInfo(placementId, "Banner");
            info = loaded;
            ready = true;
            if (listener != null) listener.onBannerLoaded();
            whenShown(() -> {
                ready = false;
                if (listener != null) listener.onBannerShow(loaded);
            });
        });
    }

    public void destroy() {
        whenShown(null);
        listener = null;
        ready = false;
    }
}
