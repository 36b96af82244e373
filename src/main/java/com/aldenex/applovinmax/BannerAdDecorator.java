/*
 * Shows a MAX banner fixed to the bottom of the activity's content view and routes its events to
 * the shared IAdStateListener. The view is added and loading starts in the constructor; show and
 * hide switch visibility and auto-refresh on the UI thread.
 */
package com.aldenex.applovinmax;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;

/**
 * Also acts as the banner's revenue listener, so revenue callbacks reach the inherited handlers.
 */
public class BannerAdDecorator extends AdDecorator
        implements MaxAdViewAdListener{

    private MaxAdView adView;
    /**
     * Cleared by the first successful load, so later loads skip firstLoaded.
     */
    private boolean firstLoaded = true;
    /**
     * Starts true to match the view as added. show and hide act only when this changes, and the
     * flag flips when they are called, so the last call wins even before its runnable runs.
     */
    private boolean visible = true;


    public BannerAdDecorator(String adUnitId, Activity activity, IAdStateListener adStateListener) {
        super(adUnitId, activity, adStateListener);
        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(this);
        adView.setRevenueListener(this);
        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height comes from the max_banner_height dimension resource, converted to whole pixels;
        // the width fills the parent.
        int heightPx = (int)activity.getResources().getDimension(R.dimen.max_banner_height);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, heightPx);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        adView.setLayoutParams(layoutParams);
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        // Added to the content root right away, before any ad has loaded.
        rootView.addView(adView);

        load();
    }

    /**
     * Runs once, from the first onAdLoaded, passing the current visible flag to show or hide.
     */
    private void firstLoaded(){
        firstLoaded = false;
        if(visible){
            show("");
        }else {
            hide();
        }
    }

    @Override
    public boolean isNeedRetry() {
        return false;
    }

    public void hide() {
        if(visible) {
            visible = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adView.setVisibility(View.GONE);
                    adView.stopAutoRefresh();
                    isAdShow = false;
                }
            });
        }
    }

    @Override
    public boolean isReady() {
        // Always true, since the banner view exists from construction.
        return true;
    }

    @Override
    public void load() {
        if(adUnitId != null && adUnitId.length() > 0) {
            adView.loadAd();
            // The SDK request goes out before the state listener is told, the reverse of the other
            // two decorators.
            adStateListener.loadAd(getAdType(), adUnitId);
        }
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        super.onAdHidden(ad);
        adStateListener.onAdHidden(getAdType(), ad.getAdUnitId(), true);
        // Reloads at once, with no delay.
        load();
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        super.onAdLoaded(ad);
        if(firstLoaded){
            firstLoaded();
        }
    }


    @Override
    public void show(final String placement) {
        this.placement = placement;
        if(!visible) {
            visible = true;
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    adView.setVisibility(View.VISIBLE);
                    adView.startAutoRefresh();
                    isAdShow = true;
                }
            });
        }
    }

    @Override
    public String getAdType() {
        return "BannerAd";
    }
}
