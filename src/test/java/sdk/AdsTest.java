/*
 * Robolectric tests of the ad flow, driven through SdkActivity. Static fields on the AppLovin,
 * Firebase, Mintegral, AppsFlyer and Mobile Ads classes let tests set fill and revenue and read
 * back recorded calls. Each test resets AdManager and those statics, launches the activity, then
 * advances the main looper by exact milliseconds so the posted loads, hides and 2000 ms retries
 * can be timed. The checks compare Unity messages, Firebase events and the accumulated revenue and
 * display counters.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aldenex.applovinmax.AdManager;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mbridge.msdk.out.reveue.MBridgeRevenueManager;
import com.mbridge.msdk.out.reveue.MBridgeRevenueParamsEntityForMax;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Prefix of every message sent to Unity that these tests expect.
     */
    private static final String H = "CrossPlatformHelper.";
    private SdkActivity sdk;

    @Before
    public void launch() throws Exception {
        // AdManager is a singleton that outlives a test: start each from one never initialized.
        Field field = AdManager.class.getDeclaredField("adManager");
        field.setAccessible(true);
        field.set(null, new AdManager());
        // fill decides whether each load succeeds; revenue is what every displayed or paid ad
        // reports.
        AppLovinSdk.fill = true;
        AppLovinSdk.revenue = 0;
        UnityPlayer.messages.clear();
        FirebaseAnalytics.events.clear();
        MBridgeRevenueManager.tracked.clear();
        MobileAds.initializeCalls = 0;
        sdk = UnityHost.launch();
    }

    private static void idle(long ms) {
        // idleFor advances the looper clock and runs every task due within that time. idle(0) runs
        // only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<String> events(String name) {
        // Events are recorded as name{params}. Matching the name plus the brace keeps, for
        // example, "ad_inter" from matching a longer event name.
        return FirebaseAnalytics.events.stream().filter(e -> e.startsWith(name + "{")).collect(Collectors.toList());
    }

    @Test
    public void initAdReportsEachLoadState() {
        assertTrue(UnityPlayer.messages.stream().noneMatch(m -> m.contains("LoadState")));
        sdk.initAD();
        // Load results are delivered through the main looper, so nothing is reported until it
        // runs.
        idle(0);
        assertTrue(UnityPlayer.messages.containsAll(List.of(H + "OnBannerAdLoadState(true)",
                H + "OnInterstitialAdLoadState(true)", H + "OnRewardedAdLoadState(true)")));
        assertTrue(sdk.isInterstitialAdReady() && sdk.isRewardedAdReady());
    }

    @Test
    public void bannerAtTheBottomStartsHiddenThenShowsAndHides() throws InterruptedException {
        sdk.initAD();
        idle(0);
        ViewGroup content = sdk.findViewById(android.R.id.content);
        // The banner view is expected to be the last child added to the content frame.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.GONE, banner.getVisibility());
        sdk.showBannerAd("home");
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Hide then show from Unity's thread before the posted hide runs: show is the last call.
        Thread unity = new Thread(() -> { sdk.hideBannerAd(); sdk.showBannerAd("home"); });
        unity.start();
        unity.join();
        idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        sdk.hideBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialDisplaysHidesAndReloads2000MsLater() {
        sdk.initAD();
        idle(0);
        UnityPlayer.messages.clear();
        sdk.showInterstitialAd("level_end");
        idle(0);
        // Display and hide arrive in the same looper pass, and no reload has happened yet.
        assertEquals(List.of(H + "OnInterstitialAdDisplay(0.0)", H + "OnInterstitialAdHidden()"), UnityPlayer.messages);
        // At 1999 ms the reload posted on hide is still pending; one more millisecond makes it
        // run.
        idle(1999);
        assertFalse(sdk.isInterstitialAdReady());
        idle(1);
        assertTrue(sdk.isInterstitialAdReady());
        assertEquals(H + "OnInterstitialAdLoadState(true)", UnityPlayer.messages.get(2));
    }

    @Test
    public void rewardedReportsDisplayCompletionRewardAndHidden() {
        sdk.initAD();
        idle(0);
        UnityPlayer.messages.clear();
        sdk.showRewardedAd("bonus");
        idle(0);
        // A rewarded ad reports display, completion, reward and then hidden with true, in that
        // order.
        assertEquals(List.of(H + "OnRewardedAdDisplay(0.0)", H + "OnRewardedAdComplete()", H + "OnUserRewarded()",
                H + "OnRewardedAdHidden(true)"), UnityPlayer.messages);
        // Right after hiding, the rewarded ad is not ready, because its reload has not run yet.
        assertFalse(sdk.isRewardedAdReady());
    }

    @Test
    public void displayLogsPlacementRevenueEventsAndTotals() {
        AppLovinSdk.revenue = 0.25;
        sdk.initAD();
        idle(0);
        FirebaseAnalytics.events.clear();
        sdk.showInterstitialAd("level_end");
        idle(0);
        // These values follow from the order the code runs in. acc_ad_revenue 0.5 is the banner's
        // 0.25 paid during init plus this interstitial's 0.25. acc_ad_times 1.0 counts only the
        // interstitial display.
        String data = "acc_ad_revenue=0.5, acc_ad_times=1.0, ad_format=INTER, ad_platform=AppLovin, ad_source=AppLovin,"
                + " ad_unit_name=interstitial-unit-placeholder";
        assertEquals(List.of("level_end{}", "ad_inter{" + data + "}",
                "Ad_Impression_Revenue{" + data + ", currency=USD, revenue=0.25, value=0.25}"), FirebaseAnalytics.events);
        assertEquals(0.5f, sdk.nativeReadOperate("AccAdRevenue"), 0);
        assertEquals(1f, sdk.nativeReadOperate("AccAdTimes"), 0);
    }

    @Test
    public void adUserIdGivenBeforeAndAfterInitIsAppliedOnceAfterInit() {
        AppLovinSdk max = AppLovinSdk.getInstance(sdk);
        max.setUserIdentifier(null);
        sdk.setAdUserId("early");
        sdk.initAD();
        // The id given before initAD is held until the init work on the main looper has run.
        assertNull(max.getUserIdentifier());
        idle(0);
        assertEquals("early", max.getUserIdentifier());
        sdk.setAdUserId("late");
        // An id given after init does not replace the one already applied.
        assertEquals("early", max.getUserIdentifier());
    }

    @Test
    public void paidAdReachesMintegralWithAppsFlyerUid() {
        AppLovinSdk.revenue = 0.25;
        sdk.initAD();
        idle(0);
        // After initAD only the banner has been shown, so exactly one paid-revenue record exists.
        MBridgeRevenueParamsEntityForMax banner = MBridgeRevenueManager.tracked.get(0);
        assertEquals(1, MBridgeRevenueManager.tracked.size());
        assertEquals("AppsFlyer", banner.attributionPlatform);
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(sdk), banner.attributionUserId);
        assertTrue(banner.maxAdInfo.contains("banner-unit-placeholder"));
        assertEquals("exact", banner.revenuePrecision);
        assertEquals(0.25, banner.revenue, 0);
    }

    @Test
    public void mobileAdsWaitsForConsentOnceThenStartsAtOnceOnTheNextLaunch() {
        assertEquals(0, MobileAds.initializeCalls);
        // On first launch, Mobile Ads starts only once the consent answer arrives after
        // ANSWER_DELAY_MS.
        idle(ConsentInformation.ANSWER_DELAY_MS);
        assertEquals(1, MobileAds.initializeCalls);
        UnityHost.launch();
        // On the next launch it starts at once, and the later consent answer does not start it
        // again.
        assertEquals(2, MobileAds.initializeCalls);
        idle(ConsentInformation.ANSWER_DELAY_MS);
        assertEquals(2, MobileAds.initializeCalls);
    }

    @Test
    public void noFillReportsFalseAndRetries2000MsLater() {
        AppLovinSdk.fill = false;
        UnityPlayer.messages.clear();
        sdk.initAD();
        idle(0);
        assertEquals(List.of(H + "OnBannerAdLoadState(false)", H + "OnInterstitialAdLoadState(false)",
                H + "OnRewardedAdLoadState(false)"), UnityPlayer.messages);
        AppLovinSdk.fill = true;
        UnityPlayer.messages.clear();
        idle(1999);
        assertTrue(UnityPlayer.messages.isEmpty());
        idle(1);
        // Only interstitial and rewarded report again at 2000 ms; the banner's failed load is not
        // retried.
        assertEquals(List.of(H + "OnInterstitialAdLoadState(true)", H + "OnRewardedAdLoadState(true)"), UnityPlayer.messages);
    }

    @Test
    public void pendingRevenueIsLoggedFrom001AndBannerDisplaysAreNotCounted() {
        AppLovinSdk.revenue = 0.004;
        sdk.initAD();
        idle(0);
        sdk.showInterstitialAd("a");
        // Waiting 2000 ms lets the interstitial reload after the first show.
        idle(2000);
        // Worked numbers: the banner pays 0.004 and show "a" pays 0.004, a total of 0.008, so no
        // revenue event is logged yet.
        assertTrue(events("Ad_Impression_Revenue").isEmpty());
        sdk.showInterstitialAd("b");
        idle(0);
        String logged = events("Ad_Impression_Revenue").get(0);
        // Show "b" brings the total to 0.012, at or above 0.01, so one event is logged carrying
        // the whole 0.012.
        assertEquals(0.012, Double.parseDouble(logged.replaceAll(".*value=([0-9.E-]+)}", "$1")), 1e-6);
        assertEquals(1, events("Ad_Impression_Revenue").size());
        // Two interstitial displays count; the banner display does not, but its revenue is part of
        // the 0.012.
        assertEquals(2f, sdk.nativeReadOperate("AccAdTimes"), 0);
        assertEquals(0.012f, sdk.nativeReadOperate("AccAdRevenue"), 1e-6f);
    }
}
