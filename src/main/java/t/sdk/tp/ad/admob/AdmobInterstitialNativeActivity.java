/*
 * Full-screen activity that fills a NativeAdView with the AdMob native ad held by
 * AdmobInterstitialNativeAD under the ad unit id in its intent, over black, with a Close button at
 * the top right. The static current field lets the ad side reach the live screen: onImpression
 * reveals Close and onAdClosed finishes it. Close and back both route through
 * AdmobInterstitialNativeAD.CloseAD instead of finishing here.
 */
package t.sdk.tp.ad.admob;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

import ad.group.AdmobMgr;

/**
 * Shows an AdMob native ad full screen as an interstitial; its close button closes the ad through
 * AdmobInterstitialNativeAD, which finishes this screen.
 */
public class AdmobInterstitialNativeActivity extends Activity {
    /**
     * Cleared in onDestroy only when it still refers to this screen, so an older instance's
     * teardown cannot null a newer one.
     */
    private static AdmobInterstitialNativeActivity current;
    private Button close;

    public static AdmobInterstitialNativeActivity getCurrent() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        String adUnitId = getIntent().getStringExtra("InterNativeAdUnitId");
        String posName = getIntent().getStringExtra("InterNativeAdPosName");
        // An absent extra counts as true; only an explicit false hides Close until onImpression.
        boolean hasSkip = getIntent().getBooleanExtra("InterNativeAdHasSkip", true);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        NativeAdView adView = new NativeAdView(this);
        root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        close = new Button(this);
        close.setText("Close");
        close.setVisibility(hasSkip ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> AdmobInterstitialNativeAD.getInstance().CloseAD(adUnitId, posName));
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        AdmobInterstitialNativeAD.AdSlot slot = AdmobInterstitialNativeAD.getInstance().getSlot(adUnitId);
        // With no stored ad for the unit, the screen finishes at once without populating the view.
        if (slot == null || slot.nativeAd == null) {
            finish();
            return;
        }
        AdmobMgr.populateNativeAd(this, adView, slot.nativeAd, null);
    }

    /** The ad counted its impression: it may be closed now. */
    public void onImpression() {
        close.setVisibility(View.VISIBLE);
    }

    public void onAdClosed() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // While Close is hidden, back is swallowed.
        if (close.getVisibility() == View.VISIBLE) close.performClick();
    }

    @Override
    protected void onDestroy() {
        if (current == this) current = null;
        super.onDestroy();
    }
}
