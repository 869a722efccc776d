package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads (not served by any registry here): told nothing, as no ad is
 * fetched.
 */
public class RewardedAdLoadCallback {
}
