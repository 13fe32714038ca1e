package sdk.ad.topon;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Holds the TopOn splash ad of the unit in the "SplashAdUnitId" extra; the ad model finishes it
 * when the ad is dismissed.
 */
public class TopOnSplashActivity extends Activity {
    private static TopOnSplashActivity instance;

    public static TopOnSplashActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        TopOnAdModel.SplashSlot slot = TopOnAdModel.getInstance().getSlot(getIntent().getStringExtra("SplashAdUnitId"));
        if (slot == null || slot.splashAd == null || !slot.splashAd.isAdReady()) {
            finish();
            return;
        }
        slot.splashAd.show(this, container);
    }

    /** The ad counted its impression. */
    public void onAdShown() {
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }
}
