/*
 * Full-screen activity that renders a TopOn native ad, looked up by the placement id in its
 * intent, over a black background with a Close button at the top right. A static field points at
 * the live screen so the ad side can reach it: onAdImpressed reveals Close and closeAd finishes
 * the screen. Close and back both go through TopOnInterstitialNativeAd.CloseAD rather than
 * finishing here.
 */
package sdk.ad.topon;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativePrepareInfo;

/**
 * Shows a TopOn native ad full screen as an interstitial; its close button closes the ad through
 * TopOnInterstitialNativeAd, which finishes this screen.
 */
public class TopOnInterstitialNativeActivity extends Activity {
    /**
     * Cleared in onDestroy only while it still points at this screen, so an older screen's
     * teardown cannot null a newer one.
     */
    private static TopOnInterstitialNativeActivity instance;
    private Button close;

    public static TopOnInterstitialNativeActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        String placementId = getIntent().getStringExtra("InterNativeAdUnitId");
        String posName = getIntent().getStringExtra("InterNativeAdPosName");
        // A missing extra counts as true, so Close is visible from the start unless the caller
        // passes false.
        boolean hasSkip = getIntent().getBooleanExtra("InterNativeAdHasSkip", true);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ATNativeAdView adView = new ATNativeAdView(this);
        root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        close = new Button(this);
        close.setText("Close");
        close.setVisibility(hasSkip ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> TopOnInterstitialNativeAd.getInstance().CloseAD(placementId, posName));
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        TopOnInterstitialNativeAd.TopOnAdSlot slot = TopOnInterstitialNativeAd.getInstance().getSlot(placementId);
        // With no loaded ad for the placement, the screen finishes right after its layout is set.
        if (slot == null || slot.nativeAd == null) {
            finish();
            return;
        }
        slot.nativeAd.renderAdContainer(adView, null);
        slot.nativeAd.prepare(adView, new ATNativePrepareInfo());
    }

    /** The ad counted its impression: it may be closed now. */
    public void onAdImpressed() {
        close.setVisibility(View.VISIBLE);
    }

    public void closeAd() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while Close is hidden; otherwise it acts like tapping Close.
        if (close.getVisibility() == View.VISIBLE) close.performClick();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }
}
