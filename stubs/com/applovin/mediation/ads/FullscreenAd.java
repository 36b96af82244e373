// Stand-in for what the AppLovin MAX SDK's full-screen ads share (ad services are not rebuilt):
// a load keeps one ad, or fails with no fill when the run turned fill off; showing it reports
// displayed, revenue paid and hidden, and uses it up. Every callback is posted to the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

abstract class FullscreenAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    protected MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    /** The loaded ad, null while none is ready. */
    private MaxAd ad;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ad != null;
    }

    /**
     * No network request is made: the result arrives on the next main-looper turn, read from the
     * run settings.
     */
    public void loadAd() {
        if (!AppLovinSdk.fill) {
            handler.post(() -> listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No fill")));
            return;
        }
        MaxAd loaded = new MaxAd(adUnitId, format, AppLovinSdk.revenue);
        handler.post(() -> {
            ad = loaded;
            listener.onAdLoaded(loaded);
        });
    }

    /**
     * Nothing is drawn. The SDK shows the ad in its own screen and reports hidden once the user
     * closes it, whereas this stub fires every callback in one posted step.
     */
    public void showAd() {
        MaxAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        handler.post(() -> {
            listener.onAdDisplayed(shown);
            revenueListener.onAdRevenuePaid(shown);
            played(shown);
            listener.onAdHidden(shown);
        });
    }

    /** What happens between revenue paid and hidden; nothing for an interstitial. */
    void played(MaxAd shown) {
    }
}
