/*
 * Lifecycle callbacks for one ad unit, from creation and load requests through load results,
 * display, clicks and hiding, the rewarded-only start, complete and reward steps, and paid
 * revenue.
 */
package com.aldenex.applovinmax;

import com.applovin.mediation.MaxAd;

/**
 * Callbacks from the decorators to AdManager. adType is the decorator's getAdType(): "BannerAd",
 * "InterstitialAd" or "RewardedAd".
 */
public interface IAdStateListener {
    void onAdCreated(String adType, String adUnitId);
    void loadAd(String adType, String adUnitId);
    void onAdLoaded(String adType, String adUnitId, String adPlatform, String adSource, String adFormat);
    void onAdLoadFailed(String adType, String adUnitId, int errorCode);
    /**
     * AdDecorator passes the ad's revenue as adRevenue and its stored placement as logEventName.
     */
    void onAdDisplayed(String adType, String adUnitId, String adPlatform, String adSource, String adFormat, double adRevenue, String logEventName);
    void onAdDisplayFailed(String adType, String adUnitId, String adPlatform, String adSource, String adFormat, int errorCode);
    void onAdClicked(String adType, String adUnitId);
    /**
     * The tests see true here after a rewarded ad that was watched through.
     */
    void onAdHidden(String adType, String adUnitId, boolean isWatchCompleted);
    void onRewardedAdStart(String adUnitId);
    void onRewardedAdComplete(String adUnitId);
    void onRewardedAdReward(String adUnitId);
    /**
     * Only the unit id and the raw MaxAd are given, with no adType.
     */
    void onAdRevenuePaid(String adUnitId, MaxAd ad);
}
