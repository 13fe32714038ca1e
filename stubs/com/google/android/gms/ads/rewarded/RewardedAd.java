// Stand-in for AdMob's RewardedAd: loads at once; show opens StandInAdActivity and rewards when it is closed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import adstandin.StandInAdActivity;

public class RewardedAd extends FullScreenAd {
    private ServerSideVerificationOptions options;

    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * Ignores the request and never fails, unlike AdMob, which fetches an ad and may call
     * onAdFailedToLoad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        StandInAdActivity.post(() -> callback.onAdLoaded(new RewardedAd(adUnitId)));
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        open(activity, () -> rewardListener.onUserEarnedReward(new RewardItem()));
    }
}
