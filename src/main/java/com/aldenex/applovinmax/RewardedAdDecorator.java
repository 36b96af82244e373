/*
 * Wraps a MAX rewarded ad: it loads on construction, shows only when ready, tracks whether the
 * video played through, and reports that state on close before scheduling the next load. Start,
 * completion and reward events go straight to the shared IAdStateListener.
 */
package com.aldenex.applovinmax;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public class RewardedAdDecorator extends AdDecorator implements MaxRewardedAdListener{

    private MaxRewardedAd rewardedAd;
    /**
     * Reset on each display and set by onRewardedVideoCompleted, so a close before completion
     * reports false.
     */
    private boolean isWatchCompleted = false;

    public RewardedAdDecorator(String adUnitId, Activity activity, IAdStateListener adStateListener) {
        super(adUnitId, activity, adStateListener);
        // Fetched through getInstance rather than constructed, unlike the interstitial.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        load();
    }

    @Override
    public boolean isNeedRetry() {
        return true;
    }

    @Override
    public boolean isReady() {
        return rewardedAd.isReady();
    }

    @Override
    public void load() {
        if(adUnitId != null && adUnitId.length() > 0) {
            adStateListener.loadAd(getAdType(), adUnitId);
            rewardedAd.loadAd();
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        super.onAdDisplayed(ad);
        isWatchCompleted = false;
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        super.onAdHidden(ad);
        isAdShow = false;
        // Reports this decorator's own unit id rather than the one on the closed ad.
        adStateListener.onAdHidden(getAdType(), adUnitId, isWatchCompleted);
        delayLoad(2000);
    }

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) {
        adStateListener.onRewardedAdComplete(ad.getAdUnitId());
        isWatchCompleted = true;
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd ad) {
        adStateListener.onRewardedAdStart(ad.getAdUnitId());
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        adStateListener.onRewardedAdReward(ad.getAdUnitId());
    }

    @Override
    public void show(final String placement) {
        this.placement = placement;
        if(isReady()){
            rewardedAd.showAd();
            isAdShow = true;
        }
    }

    @Override
    public String getAdType() {
        return "RewardedAd";
    }
}
