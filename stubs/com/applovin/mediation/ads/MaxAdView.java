// Stand-in for the AppLovin MAX SDK's banner view (ad services are not rebuilt): a plain view whose
// loadAd reports loaded, displayed and revenue paid, or load failed with no fill when the run
// turned fill off, each posted to the main looper. It does not refresh on a timer.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * The SDK loads a banner over the network and keeps refreshing it, whereas this stub posts
     * loaded, displayed and revenue paid once per call.
     */
    public void loadAd() {
        if (!AppLovinSdk.fill) {
            handler.post(() -> listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No fill")));
            return;
        }
        MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, AppLovinSdk.revenue);
        handler.post(() -> {
            listener.onAdLoaded(ad);
            listener.onAdDisplayed(ad);
            revenueListener.onAdRevenuePaid(ad);
        });
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }
}
