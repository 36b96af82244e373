/*
 * Wraps a MAX interstitial: it loads on construction, shows only when the SDK reports ready, and
 * after each close reports the hide and schedules the next load through delayLoad.
 */
package com.aldenex.applovinmax;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class InterstitialAdDecorator extends AdDecorator{

    private MaxInterstitialAd interstitialAd;

    public InterstitialAdDecorator(String adUnitId, Activity activity, IAdStateListener adStateListener) {
        super(adUnitId, activity, adStateListener);
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
        load();
    }

    @Override
    public boolean isNeedRetry() {
        return true;
    }

    @Override
    public boolean isReady() {
        return interstitialAd.isReady();
    }
    @Override
    public void load() {
        if(adUnitId != null && adUnitId.length() > 0) {
            // The listener hears about the request before it is sent, so onRequestInterstitialAd
            // fires first.
            adStateListener.loadAd(getAdType(), adUnitId);
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        super.onAdHidden(ad);
        isAdShow = false;
        // Always reports the watch as completed, because interstitials have no completion event.
        adStateListener.onAdHidden(getAdType(), ad.getAdUnitId(), true);
        delayLoad(2000);
    }

    @Override
    public void show(final String placement) {
        this.placement = placement;
        // When no ad is ready the call does nothing, and isAdShow stays false.
        if(isReady()){
            interstitialAd.showAd();
            isAdShow = true;
        }
    }

    @Override
    public String getAdType() {
        return "InterstitialAd";
    }
}
