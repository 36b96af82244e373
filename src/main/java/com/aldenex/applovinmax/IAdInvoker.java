/*
 * Game-facing ad calls for setting the ad user id, showing or hiding the banner, and checking
 * readiness and showing full-screen ads.
 */
package com.aldenex.applovinmax;

/**
 * Ad calls the game makes, implemented by SdkActivity, which forwards each one to AdManager.
 */
public interface IAdInvoker {
    void setAdUserId(String userId);
    void showBannerAd(String placement);
    void hideBannerAd();
    boolean isInterstitialAdReady();
    void showInterstitialAd(String placement);
    boolean isRewardedAdReady();
    void showRewardedAd(String placement);
}
