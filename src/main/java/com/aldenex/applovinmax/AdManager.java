/*
 * Wraps the AppLovin MAX SDK as a single shared manager that the app drives through init and the
 * show/hide calls, and relays ad events back to the app's IAdListener and IAdLogEventListener.
 * init reads ad unit ids and flags from manifest meta-data and starts SDK initialization. When the
 * SDK reports back, a decorator is built for each configured format, all sharing one
 * IAdStateListener. Each decorator reports its events to that listener, which logs them, forwards
 * them to the app, and keeps running revenue and impression totals in SharedPreferences. init must
 * run first, because every other path uses the stored activity and listeners.
 */
package com.aldenex.applovinmax;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.HashMap;
import java.util.Map;

public class AdManager implements AppLovinSdk.SdkInitializationListener, IAdInvoker, IAdLogEventListener {
    /**
     * Created eagerly and returned by getInstance, so all callers share this one instance and its
     * state.
     */
    private static AdManager adManager = new AdManager();
    private static final String TAG = "AdManager";

    SharedPreferences sharedPreferences;
    private BannerAdDecorator bannerAdDecorator;
    private InterstitialAdDecorator interstitialAdDecorator;
    private RewardedAdDecorator rewardedAdDecorator;

    /**
     * Set only in onSdkInitialized; until then no decorators exist and the user id is only stored.
     */
    private boolean isInited = false;
    private Activity activity;
    private boolean enableLog = false;
    private String bannerAdUnitId = "";
    private String interstitialAdUnitId = "";
    private String rewardedAdUnitId = "";
    /**
     * Starts from manifest meta-data and is overwritten by showBannerAd and hideBannerAd, so a
     * call made before the SDK finishes wins over the manifest value when onSdkInitialized applies
     * it.
     */
    private boolean bannerVisible = false;
    private boolean showMediationDebugger = false;
    /**
     * Becomes true once an id has been passed to the SDK, so the id is applied at most once.
     */
    private boolean setUserId;
    private String userId;
    private IAdStateListener adStateListener;
    private IAdListener adListener;
    private IAdLogEventListener logAdEventListener;

    public static AdManager getInstance()
    {
        return adManager;
    }

    /**
     * Returns false only when the package lookup fails, and then the SDK is not started; otherwise
     * it returns true before initialization completes.
     */
    public boolean init(final Activity activity, boolean enableLog, IAdListener listener, IAdLogEventListener logAdEventListener)
    {
        this.activity = activity;
        this.enableLog = enableLog;
        this.adListener = listener;
        this.logAdEventListener = logAdEventListener;
        // The "applovinmax" file holds the pending revenue under "totaladrevenue", which
        // onAdDisplayed reads, so this must be set before any ad can display.
        sharedPreferences = activity.getSharedPreferences("applovinmax", Context.MODE_PRIVATE);
        try {
            ApplicationInfo applicationInfo = activity
                    .getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Each key is optional; a missing key keeps the field default of "" or false, and an
            // empty unit id later means no decorator for that format.
            if(applicationInfo.metaData.containsKey("max_ad_banner_unitId"))
            {
                bannerAdUnitId = applicationInfo.metaData.getString("max_ad_banner_unitId");
            }
            if(applicationInfo.metaData.containsKey("max_ad_interstitial_unitId"))
            {
                interstitialAdUnitId = applicationInfo.metaData.getString("max_ad_interstitial_unitId");
            }
            if(applicationInfo.metaData.containsKey("max_ad_reward_unitId"))
            {
                rewardedAdUnitId = applicationInfo.metaData.getString("max_ad_reward_unitId");
            }
            if(applicationInfo.metaData.containsKey("max_ad_banner_visible"))
            {
                bannerVisible = applicationInfo.metaData.getBoolean("max_ad_banner_visible");
            }
            if(applicationInfo.metaData.containsKey("max_ad_show_mediation_debugger"))
            {
                showMediationDebugger = applicationInfo.metaData.getBoolean("max_ad_show_mediation_debugger");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "AdManager init failed");
            return false;
        }

        // Built before the SDK starts so that the decorators created in onSdkInitialized all
        // receive the same listener.
        adStateListener = createAdStateListener();
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        if(showMediationDebugger)
        {
            // Requested before initializeSdk, whenever the manifest sets the debugger flag.
            AppLovinSdk.getInstance(activity).showMediationDebugger();
        }
        // Completes asynchronously by calling onSdkInitialized on this instance.
        AppLovinSdk.initializeSdk(activity, this);
        return true;
    }

    /**
     * Applies the stored id only after SDK init and only once. For example, setAdUserId("u1")
     * before init stores the id, and onSdkInitialized applies it; a later setAdUserId("u2")
     * changes the field but is not sent, because setUserId is already true. A null or empty id is
     * skipped and leaves setUserId false.
     */
    private void checkSetUserIdentifier()
    {
        if(isInited && !setUserId)
        {
            if(null != userId && !userId.isEmpty())
            {
                AppLovinSdk.getInstance(activity).setUserIdentifier(userId);
                setUserId = true;
            }
        }
    }

    /**
     * Every callback logs only when enableLog is set; load, display, hide and reward events are
     * translated into IAdListener calls keyed on the adType string each decorator supplies.
     */
    private IAdStateListener createAdStateListener()
    {
        return new IAdStateListener(){
            @Override
            public void onAdHidden(String adType, String adUnitId, boolean isWatchCompleted) {
                if (enableLog)
                {
                    Log.i(TAG, "onAdHidden: adType = " + adType
                            + " adUnitId = " + adUnitId
                            + " isWatchCompleted " + isWatchCompleted);
                }
                // Banner hides match no case and reach the app only through the log.
                switch (adType) {
                    case "RewardedAd":
                        adListener.onRewardedAdHidden(isWatchCompleted);
                        break;
                    case "InterstitialAd":
                        adListener.onInterstitialAdHidden();
                        break;
                }
            }

            @Override
            public void onRewardedAdReward(String adUnitId) {
                if (enableLog)
                {
                    Log.i(TAG, "onRewardedAdReward: adUnitId = " + adUnitId);
                }
                adListener.onUserRewarded();
            }

            @Override
            public void onRewardedAdStart(String adUnitId) {
                if (enableLog)
                {
                    Log.i(TAG, "onRewardedAdStart: adUnitId = " + adUnitId);
                }
            }

            @Override
            public void onRewardedAdComplete(String adUnitId) {
                if (enableLog)
                {
                    Log.i(TAG, "onRewardedAdComplete: adUnitId = " + adUnitId);
                }
                adListener.onRewardedAdComplete();
            }

            @Override
            public void onAdDisplayed(String adType, String adUnitId, String adPlatform, String adSource, String adFormat, double adRevenue,  String logEventName)
            {
                if (enableLog)
                {
                    Log.i(TAG, "onAdDisplayed: adType = " + adType
                            + " adUnitId = " + adUnitId
                            + " adPlatform = " + adPlatform
                            + " adSource = " + adSource
                            + " adFormat = " + adFormat);
                }
                // Revenue not yet reported is carried between impressions in the "applovinmax"
                // file, while the lifetime totals below use their own per-key files through
                // nativeReadOperate.
                float totaladrevenue = sharedPreferences.getFloat("totaladrevenue", 0) + (float) adRevenue;
                // The lifetime revenue total grows for every ad type, banners included.
                float accAdRevenue = (float) (nativeReadOperate("AccAdRevenue") + adRevenue);
                nativeSaveOperate("AccAdRevenue", accAdRevenue);
                float accAdTimes = nativeReadOperate("AccAdTimes");

                Map<String, Object> resultAccData = new HashMap<>();
                resultAccData.put("ad_platform", adPlatform);
                resultAccData.put("ad_source", adSource);
                resultAccData.put("ad_format", adFormat);
                resultAccData.put("ad_unit_name", adUnitId);
                resultAccData.put("acc_ad_revenue", accAdRevenue);
                // Banner impressions leave the impression count unchanged and skip the per-display
                // event and the IAdListener display callback.
                if (adType.equals("BannerAd"))
                {
                    resultAccData.put("acc_ad_times", accAdTimes);
                }
                else
                {
                    accAdTimes += 1;
                    resultAccData.put("acc_ad_times", accAdTimes);
                    nativeSaveOperate("AccAdTimes", accAdTimes);
                    // Goes through the one-argument overload, so an empty or null logEventName
                    // produces no event.
                    logAdEvent(logEventName);
                    switch (adType) {
                        case "RewardedAd":
                            adListener.onRewardedAdDisplay(adRevenue);
                            logAdEvent("ad_video", resultAccData);
                            break;
                        case "InterstitialAd":
                            adListener.onInterstitialAdDisplay(adRevenue);
                            logAdEvent("ad_inter", resultAccData);
                            break;
                    }
                    if (enableLog)
                    {
                        Log.i(TAG, "onAdDisplayed: totaladrevenue = " + totaladrevenue
                                + " adRevenue = " + adRevenue
                                + " AccAdTimes = " + accAdTimes
                                + " AccAdRevenue = " + accAdRevenue);
                    }
                }
                // Pending revenue is reported only once it reaches 0.01. For example, a stored
                // 0.004 plus 0.003 gives 0.007, which is saved; a next impression of 0.005 makes
                // 0.012, which is logged and the stored value reset to 0. The same map is reused,
                // so this event also carries the platform, source, format and totals.
                if (totaladrevenue >= 0.01F)
                {
                    resultAccData.put("value", totaladrevenue);
                    resultAccData.put("revenue", totaladrevenue);
                    resultAccData.put("currency", "USD");
                    logAdEvent("Ad_Impression_Revenue", resultAccData);
                    sharedPreferences.edit().putFloat("totaladrevenue", 0).apply();
                }
                else
                {
                    sharedPreferences.edit().putFloat("totaladrevenue", totaladrevenue).apply();
                }
            }

            @Override
            public void onAdLoadFailed(String adType, String adUnitId, int errorCode) {
                if (enableLog)
                {
                    Log.i(TAG, "onAdLoadFailed: adType = " + adType
                            + " adUnitId = " + adUnitId
                            + " errorCode is " + errorCode);
                }
                // The error code reaches only the log; the app sees just a false load state.
                switch (adType)
                {
                    case "BannerAd":
                        adListener.onBannerAdLoadState(false);
                        break;
                    case "InterstitialAd":
                        adListener.onInterstitialAdLoadState(false);
                        break;
                    case "RewardedAd":
                        adListener.onRewardedAdLoadState(false);
                        break;
                }
            }

            @Override
            public void onAdLoaded(String adType, String adUnitId, String adPlatform, String adSource, String adFormat) {
                if (enableLog)
                {
                    Log.i(TAG, "onAdLoaded: adType = " + adType
                            + " adUnitId = " + adUnitId
                            + " adPlatform = " + adPlatform
                            + " adSource = " + adSource
                            + " adFormat = " + adFormat);
                }
                switch (adType)
                {
                    case "BannerAd":
                        adListener.onBannerAdLoadState(true);
                        break;
                    case "InterstitialAd":
                        adListener.onInterstitialAdLoadState(true);
                        break;
                    case "RewardedAd":
                        adListener.onRewardedAdLoadState(true);
                        break;
                }
            }

            @Override
            public void onAdCreated(String adType, String adUnitId) {
                if (enableLog)
                {
                    Log.i(TAG, "onAdCreated: adType = " + adType
                            + " adUnitId = " + adUnitId);
                }
            }

            @Override
            public void onAdClicked(String adType, String adUnitId) {
                if (enableLog)
                {
                    Log.i(TAG, "onAdClicked: adType = " + adType
                            + " adUnitId = " + adUnitId);
                }
            }

            @Override
            public void loadAd(String adType, String adUnitId) {
                if (enableLog)
                {
                    Log.i(TAG, "loadAd: adType = " + adType
                            + " adUnitId = " + adUnitId );
                }
                // Banners match no case, so their load requests produce no app callback.
                switch (adType)
                {
                    case "RewardedAd":
                        adListener.onRequestRewardedAd();
                        break;
                    case "InterstitialAd":
                        adListener.onRequestInterstitialAd();
                        break;
                }
            }

            @Override
            public void onAdDisplayFailed(String adType, String adUnitId, String adPlatform, String adSource, String adFormat, int errorCode) {
                if (enableLog)
                {
                    Log.i(TAG, "onAdDisplayFailed: adType = " + adType
                            + " adUnitId = " + adUnitId
                            + " adPlatform = " + adPlatform
                            + " adSource = " + adSource
                            + " adFormat = " + adFormat
                            + " errorCode is " + errorCode);
                }
            }

            @Override
            public void onAdRevenuePaid(String adUnitId, MaxAd ad)
            {
                // Passed through without logging, whatever enableLog is.
                adListener.onAdRevenuePaid(adUnitId, ad);
            }
        };
    }

    @Override
    public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
    {
        if (enableLog)
        {
            Log.i(TAG, "onSdkInitialized: bannerAdUnitId is " + bannerAdUnitId + " interstitialAdUnitId is " + interstitialAdUnitId + " rewardedAdUnitId is " + rewardedAdUnitId);
        }
        // A format whose unit id is null or empty gets no decorator, and the show and ready
        // methods for it then do nothing or return false.
        if(null != bannerAdUnitId && bannerAdUnitId.length() > 0)
        {
            bannerAdDecorator = new BannerAdDecorator(bannerAdUnitId, activity, adStateListener);
        }
        if(null != interstitialAdUnitId && interstitialAdUnitId.length() > 0)
        {
            interstitialAdDecorator = new InterstitialAdDecorator(interstitialAdUnitId, activity, adStateListener);
        }
        if(null != rewardedAdUnitId && rewardedAdUnitId.length() > 0)
        {
            rewardedAdDecorator = new RewardedAdDecorator(rewardedAdUnitId, activity, adStateListener);
        }
        // Set before the user id check, which does nothing while this is false.
        isInited = true;
        checkSetUserIdentifier();
        // Applies the banner state recorded so far, either from the manifest or from calls made
        // before the SDK was ready.
        if(bannerVisible)
        {
            showBannerAd("");
        }
        else
        {
            hideBannerAd();
        }
    }

    @Override
    public void setAdUserId(String userId)
    {
        this.userId = userId;
        checkSetUserIdentifier();
    }

    @Override
    public void showBannerAd(String placement) {
        // Records the state even without a decorator, so onSdkInitialized shows the banner later.
        bannerVisible = true;
        if(null != bannerAdDecorator)
        {
            bannerAdDecorator.show(placement);
        }
    }

    @Override
    public void hideBannerAd() {
        bannerVisible = false;
        if(null != bannerAdDecorator)
        {
            bannerAdDecorator.hide();
        }
    }

    @Override
    public boolean isInterstitialAdReady() {
        if(null != interstitialAdDecorator)
        {
            // Reports false until onSdkInitialized has built the decorator.
            return interstitialAdDecorator.isReady();
        }
        return false;
    }

    @Override
    public void showInterstitialAd(String placement) {
        if(null != interstitialAdDecorator)
        {
            // A second call while an ad is already on screen is ignored rather than stacking a new
            // show.
            if(!interstitialAdDecorator.isShowing())
            {
                interstitialAdDecorator.show(placement);
            }
        }
    }

    @Override
    public boolean isRewardedAdReady() {
        if(null != rewardedAdDecorator)
        {
            return rewardedAdDecorator.isReady();
        }
        return false;
    }

    @Override
    public void showRewardedAd(String placement) {
        if(null != rewardedAdDecorator)
        {
            // A second call while an ad is already on screen is ignored rather than stacking a new
            // show.
            if(!rewardedAdDecorator.isShowing())
            {
                rewardedAdDecorator.show(placement);
            }
        }
    }

    /**
     * Sends an empty payload; the overload below drops the event when the name is null or empty or
     * no log listener was given to init.
     */
    public void logAdEvent(String eventName) {
        Map<String, Object> eventData = new HashMap<>();
        logAdEvent(eventName, eventData);
    }
    @Override
    public void logAdEvent(String eventName, Map<String, Object> eventData) {
        if(null != eventName && eventName.length() != 0 && null != logAdEventListener)
        {
            logAdEventListener.logAdEvent(eventName, eventData);
        }
    }

    /**
     * Each key gets its own preferences file named after the key, separate from "applovinmax"; a
     * key never saved reads as 0.
     */
    public float nativeReadOperate(String key) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, 0);
    }

    public void nativeSaveOperate(String key, float value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

}
