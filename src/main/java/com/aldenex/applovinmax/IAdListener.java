/*
 * Callbacks the app implements to receive AdManager's load states, display revenue, hide and
 * reward events and raw revenue data; AdManager invokes each of them from its state listener.
 */
package com.aldenex.applovinmax;

import com.applovin.mediation.MaxAd;

public interface IAdListener {
    void onBannerAdLoadState(boolean bLoaded);
    void onRequestInterstitialAd();
    void onInterstitialAdLoadState(boolean bLoaded);
    void onInterstitialAdDisplay(double adRevenue);
    void onInterstitialAdHidden();
    void onRequestRewardedAd();
    void onRewardedAdLoadState(boolean bLoaded);
    void onRewardedAdDisplay(double adRevenue);
    void onRewardedAdHidden(boolean isWatchCompleted);
    void onRewardedAdComplete();
    void onUserRewarded();
    void onAdRevenuePaid(String adUnitId, final MaxAd ad);
}
