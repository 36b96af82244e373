/*
 * Robolectric tests of SdkActivity's analytics routing: lifecycle events, the user id, events to
 * Firebase and ThinkingData, AppsFlyer conversion data, Adjust events with revenue, malformed JSON
 * and a disabled ThinkingData. Each SDK class records calls in static lists as name plus
 * properties. The lists are cleared before every launch, so tests can compare exact sequences.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ComponentCallbacks2;
import android.os.Looper;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;
import com.adjust.sdk.Adjust;
import com.aldenex.appsflyer.AppsflyerManager;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Prefix of the Unity message that pushes conversion data to the game.
     */
    private static final String PUSH = "CrossPlatformHelper.OnReceiveConversionData(";
    private SdkActivity sdk;

    @Before
    public void launch() {
        FirebaseAnalytics.events.clear();
        AppsFlyerLib.events.clear();
        Adjust.events.clear();
        ThinkingAnalyticsSDK.events.clear();
        ThinkingAnalyticsSDK.userCalls.clear();
        UnityPlayer.messages.clear();
        sdk = UnityHost.launch();
    }

    @Test
    public void lifecycleReachesFirebaseAndTrimMemorySetsCrashlyticsKey() {
        Instrumentation host = new Instrumentation();
        host.callActivityOnPause(sdk);
        host.callActivityOnStop(sdk);
        host.callActivityOnRestart(sdk);
        host.callActivityOnDestroy(sdk);
        // create, start and resume come from the launch in setup; the rest follow the calls above
        // in order.
        assertEquals(List.of("app_state_create{}", "app_state_start{}", "app_state_resume{}", "app_state_pause{}",
                "app_state_stop{}", "app_state_restart{}", "app_state_destroy{}"),
                FirebaseAnalytics.events.stream().filter(e -> e.startsWith("app_state_")).collect(Collectors.toList()));
        sdk.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // The trim level is stored as a Crashlytics custom key.
        assertEquals(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, FirebaseCrashlytics.customKeys.get("trim_memory_level"));
    }

    @Test
    public void setAnalysisUserIdReachesEverySdk() {
        sdk.setAnalysisUserId("u42");
        assertEquals("u42", AppsFlyerLib.customerUserId);
        assertEquals("u42", FirebaseAnalytics.userId);
        assertEquals("u42", FirebaseCrashlytics.userId);
        assertEquals("u42", ThinkingAnalyticsSDK.accountId);
    }

    @Test
    public void eventsReachFirebaseAndSsSpecialOnlyFirebase() {
        sdk.logEvent("level_up", "{\"level\":3}");
        sdk.logEvent("buy", Map.of("coins", 5));
        sdk.logSpecialEvent("special", "{\"k\":\"v\"}");
        // Firebase receives all three events, including the special one.
        assertTrue(FirebaseAnalytics.events.containsAll(List.of("level_up{level=3}", "buy{coins=5}", "special{k=v}")));
        // ThinkingData gets only the first two: logSpecialEvent skips it.
        assertEquals(List.of("level_up{\"level\":3}", "buy{\"coins\":5}"), ThinkingAnalyticsSDK.events);
    }

    @Test
    public void ssSdkEventValueOneStaysOutOfFirebaseAndUserProperties() {
        sdk.logSSSDKEvent(0, "both", "{\"a\":1}");
        sdk.logSSSDKEvent(1, "ss_only", "{\"a\":2}");
        // ThinkingData receives both events whatever the value.
        assertEquals(List.of("both{\"a\":1}", "ss_only{\"a\":2}"), ThinkingAnalyticsSDK.events);
        assertTrue(FirebaseAnalytics.events.contains("both{a=1}"));
        // Value 1 keeps the event out of Firebase.
        assertFalse(FirebaseAnalytics.events.stream().anyMatch(e -> e.startsWith("ss_only")));
        sdk.onUserProperties(0, "{\"v\":0}");
        sdk.onUserProperties(1, "{\"v\":1}");
        sdk.onUserProperties(2, "{\"v\":2}");
        // 0, 1 and 2 map to user_set, user_setOnce and user_add, in that order.
        assertEquals(List.of("user_set{\"v\":0}", "user_setOnce{\"v\":1}", "user_add{\"v\":2}"), ThinkingAnalyticsSDK.userCalls);
    }

    @Test
    public void conversionDataIsKeptThenPushedAfterGameInitReadyAndGivenToLateListener() {
        // Conversion data is stored before gameInitReady and is not yet pushed to Unity.
        assertEquals("{\"af_status\":\"Organic\",\"is_first_launch\":true}", sdk.getConversionData());
        assertFalse(UnityPlayer.messages.stream().anyMatch(m -> m.startsWith(PUSH)));
        sdk.gameInitReady();
        AppsFlyerLib.getInstance().start(sdk);
        shadowOf(Looper.getMainLooper()).idle();
        // After gameInitReady a new start pushes the data, now with is_first_launch false.
        assertTrue(UnityPlayer.messages.contains(PUSH + "{\"af_status\":\"Organic\",\"is_first_launch\":false})"));
        String[] got = new String[1];
        AppsflyerManager.getInstance().SetAnalysisListener(data -> got[0] = data);
        // A listener set later is handed the stored data immediately.
        assertEquals(sdk.getConversionData(), got[0]);
    }

    @Test
    public void adjustEventWithAppsFlyerEventAndAdid() {
        sdk.logAdjustEvent("af_purchase", "tok1", "1.5");
        sdk.logAdjustEvent("af_bad", "tok2", "abc");
        sdk.logAdjustEvent("af_free", "tok3", "");
        sdk.logAdjustEvent("", "tok4", "2");
        // "abc" sends no Adjust event, "" sends tok3 without revenue, and tok4 is sent even though
        // the AppsFlyer name is empty.
        assertEquals(List.of("tok1 1.5 USD", "tok3", "tok4 2.0 USD"), Adjust.events);
        // AppsFlyer is skipped for the empty name and for the unparseable revenue; "" revenue
        // gives an event with no values.
        assertEquals(List.of("af_purchase{af_revenue=1.5}", "af_free{}"), AppsFlyerLib.events);
        assertNotNull(sdk.getAdid());
    }

    @Test
    public void malformedJsonStillLogsEventWithoutValues() {
        sdk.logEvent("bad", "{oops");
        assertTrue(FirebaseAnalytics.events.contains("bad{}"));
        assertEquals(List.of("bad{}"), ThinkingAnalyticsSDK.events);
        // AppsflyerManager.logEvent throws on bad JSON before sending, so the single AppsFlyer
        // "bad{}" comes from SdkActivity.logEvent.
        assertThrows(JSONException.class, () -> AppsflyerManager.getInstance().logEvent("bad", "{oops"));
        assertEquals(List.of("bad{}"), AppsFlyerLib.events);
    }

    @Test
    public void disabledSsAnalyticsSendsNothing() {
        // Init with enable false leaves the instance null, turning every later ThinkingData call
        // off.
        SSAnalyticsSDK.getInstance().Init(sdk, false, false);
        sdk.setAnalysisUserId("off");
        sdk.logEvent("e", "{\"a\":1}");
        sdk.logSSSDKEvent(1, "k", "{}");
        sdk.onUserProperties(0, "{\"v\":0}");
        assertTrue(ThinkingAnalyticsSDK.events.isEmpty() && ThinkingAnalyticsSDK.userCalls.isEmpty());
        // The account id is never changed to "off".
        assertNotEquals("off", ThinkingAnalyticsSDK.accountId);
    }
}
