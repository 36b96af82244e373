// Stand-in for ThinkingData's analytics SDK (its server can't be reached): keeps the app id,
// server url, track-log switch, login account, each tracked event ("name{json}") and each user
// property call ("user_set{json}").
package cn.thinkingdata.android;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ThinkingAnalyticsSDK {
    public static final List<String> events = new ArrayList<>();
    public static final List<String> userCalls = new ArrayList<>();
    public static String appId;
    public static String serverUrl;
    public static boolean trackLog;
    public static String accountId;
    private static final ThinkingAnalyticsSDK instance = new ThinkingAnalyticsSDK();

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK.appId = appId;
        ThinkingAnalyticsSDK.serverUrl = serverUrl;
        return instance;
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    public void login(String loginId) {
        accountId = loginId;
    }

    /**
     * Only kept in memory here, whereas the real SDK queues the event for upload to the configured
     * server.
     */
    public void track(String eventName, JSONObject properties) {
        events.add(eventName + properties);
    }

    public void user_set(JSONObject properties) {
        userCalls.add("user_set" + properties);
    }

    public void user_setOnce(JSONObject properties) {
        userCalls.add("user_setOnce" + properties);
    }

    public void user_add(JSONObject properties) {
        userCalls.add("user_add" + properties);
    }
}
