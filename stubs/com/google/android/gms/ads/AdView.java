// Stand-in for AdMob's banner AdView: a FrameLayout that loads at once and reports its impression once shown;
// it takes its AdSize's size (in dp) and shows a plain grey panel reading "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import adstandin.ShownFrame;
import adstandin.StandInAdActivity;

public class AdView extends ShownFrame {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF303030);
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(-2, -2, Gravity.CENTER));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize != null) {
            float density = getResources().getDisplayMetrics().density;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(adSize.getWidth() * density), MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(adSize.getHeight() * density), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        // Loading never fails here, so onAdFailedToLoad never fires, and the request is ignored.
        StandInAdActivity.post(() -> {
            responseInfo = new ResponseInfo(adUnitId);
            if (listener != null) listener.onAdLoaded();
            whenShown(() -> {
                if (listener != null) listener.onAdImpression();
                // Each impression pays zero here, unlike AdMob, which reports the impression's
                // estimated value.
                if (paidListener != null) paidListener.onPaidEvent(new AdValue(0));
            });
        });
    }

    public void destroy() {
        whenShown(null);
        listener = null;
    }
}
