/*
 * Turns an AdMob ad of any of five formats into an AdInfoRecord by reading its ResponseInfo. Every
 * overload sends its ad into record, so a null ad and an ad without a response take the same path.
 */
package ad.group;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * An AdMob ad as an AdInfoRecord: the serving adapter as label; the value comes later with the
 * paid event, so it starts at 0.
 */
public abstract class AdDataConverter {
    public static AdInfoRecord convert(AdView ad) {
        return record(ad == null ? null : ad.getResponseInfo());
    }

    public static AdInfoRecord convert(NativeAd ad) {
        return record(ad == null ? null : ad.getResponseInfo());
    }

    public static AdInfoRecord convert(RewardedAd ad) {
        return record(ad == null ? null : ad.getResponseInfo());
    }

    public static AdInfoRecord convert(InterstitialAd ad) {
        return record(ad == null ? null : ad.getResponseInfo());
    }

    public static AdInfoRecord convert(AppOpenAd ad) {
        return record(ad == null ? null : ad.getResponseInfo());
    }

    static AdInfoRecord record(ResponseInfo info) {
        // A null response gives an empty label; otherwise the label is the mediation adapter's
        // class name as the SDK reports it.
        String label = info == null ? "" : info.getMediationAdapterClassName();
        return new AdInfoRecord(0, 0, label, 0L);
    }
}
