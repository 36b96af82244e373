/*
 * Adapts the AppLovin MAX load, display, click and revenue callbacks into IAdStateListener calls,
 * each tagged with getAdType(), the ad unit id and the platform name. Subclasses register an
 * instance as the SDK listener and supply the type, readiness, load, show and retry policy. A
 * failed load is reported and, when isNeedRetry() says so, retried 2000 ms later on the main
 * looper. A failed display resets isAdShow and reloads at once. Hiding is left to each subclass.
 */
package com.aldenex.applovinmax;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/**
 * Base of the banner, interstitial and rewarded decorators. It is the SDK listener each of them
 * registers, and turns every SDK callback into the IAdStateListener call of the same meaning.
 */
public abstract class AdDecorator implements MaxAdListener, MaxAdRevenueListener {

    /**
     * Sent as adPlatform in every loaded, displayed and display-failed report.
     */
    private static final String AD_PLATFORM = "AppLovin";

    protected String adUnitId;
    protected Activity activity;
    protected IAdStateListener adStateListener;
    /**
     * Set by show and logged as an event name on display; the banner's is empty, so AdManager
     * drops it.
     */
    protected String placement = "";
    /**
     * True from a successful show until the ad is hidden or fails to display. AdManager refuses a
     * show while it is true.
     */
    protected boolean isAdShow = false;

    public AdDecorator(String adUnitId, Activity activity, IAdStateListener adStateListener) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.adStateListener = adStateListener;
        // This runs in the superclass constructor, before subclass field initializers, so
        // getAdType() must return a value that does not depend on subclass fields.
        adStateListener.onAdCreated(getAdType(), adUnitId);
    }

    public abstract boolean isNeedRetry();

    public abstract boolean isReady();

    public abstract void load();

    public abstract void show(String placement);

    public abstract String getAdType();

    public boolean isShowing() {
        return isAdShow;
    }

    /**
     * Posts load() on the main looper after delayMillis.
     */
    public void delayLoad(long delayMillis) {
        // Binding the Handler to the main looper makes load() run on the UI thread whichever
        // thread called delayLoad.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, delayMillis);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        adStateListener.onAdLoaded(getAdType(), adUnitId, AD_PLATFORM, ad.getNetworkName(), ad.getFormat().getLabel());
    }

    /**
     * Reports the failure, then retries 2000 ms later when the ad type asks for it.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // The adUnitId parameter hides the field, so the id reported here is the one the SDK
        // passed.
        adStateListener.onAdLoadFailed(getAdType(), adUnitId, error.getCode());
        if (isNeedRetry()) {
            delayLoad(2000);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // placement is the value stored by the most recent show, so a display is logged under the
        // placement that requested it.
        adStateListener.onAdDisplayed(getAdType(), adUnitId, AD_PLATFORM, ad.getNetworkName(), ad.getFormat().getLabel(), ad.getRevenue(), placement);
    }

    /**
     * Clears isAdShow and loads again, since no hidden callback follows a failed display.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        adStateListener.onAdDisplayFailed(getAdType(), adUnitId, AD_PLATFORM, ad.getNetworkName(), ad.getFormat().getLabel(), error.getCode());
        isAdShow = false;
        // This reload is immediate, unlike the 2000 ms delay after a load failure.
        load();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        adStateListener.onAdClicked(getAdType(), adUnitId);
    }

    /**
     * Each subclass reports the hide and reloads itself.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // The whole MaxAd is passed on so the receiver can read revenue and network details
        // itself.
        adStateListener.onAdRevenuePaid(adUnitId, ad);
    }
}
