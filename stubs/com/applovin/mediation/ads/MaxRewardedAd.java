// Stand-in for the AppLovin MAX SDK's rewarded ad (ad services are not rebuilt); see FullscreenAd.
// While shown, the video starts, completes and the user is rewarded.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends FullscreenAd {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    /** A new ad object on each call; the plug-in asks once per unit id. */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // The SDK returns one shared object per ad unit id, whereas this stub makes a new one each
        // time.
        return new MaxRewardedAd(adUnitId);
    }

    @Override
    void played(MaxAd shown) {
        MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
        rewardedListener.onRewardedVideoStarted(shown);
        rewardedListener.onRewardedVideoCompleted(shown);
        rewardedListener.onUserRewarded(shown, new MaxReward());
    }
}
