package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads (not served by any registry here): what a shown rewarded ad
 * reports.
 */
public abstract class RewardedAdCallback {

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdClosed() {
    }
}
