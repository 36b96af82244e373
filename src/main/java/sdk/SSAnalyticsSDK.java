/*
 * Wraps the ThinkingData SDK. Init reads the app id and server URL from manifest meta-data and
 * keeps the shared SDK instance. Every other call forwards events, the account id or user
 * properties to that instance and does nothing while it is null. JSON strings go through
 * toProperties, so bad input is sent as empty properties rather than dropping the call.
 */
package sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数数（ThinkingData）数据分析管理者
 */
public class SSAnalyticsSDK {
    private static final String TAG = "SSAnalyticsSDK";
    /**
     * Null until Init starts the SDK; while null (not enabled) every call does nothing.
     */
    private ThinkingAnalyticsSDK instance;
    /**
     * 数数数据分析管理者
     */
    static SSAnalyticsSDK ssAnalyticsSDK = new SSAnalyticsSDK();

    public static SSAnalyticsSDK getInstance()
    {
        return ssAnalyticsSDK;
    }

    /**
     * 初始化数数数据分析
     * @param debugLog 是否打开数数的上报日志
     * @param enable 是否启用数数数据分析
     */
    public void Init(Activity activity, boolean debugLog, boolean enable) {
        // Clearing first means a later Init with enable false, or a failed lookup, switches off
        // every call, even after an earlier successful Init.
        instance = null;
        if (!enable) {
            return;
        }
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // The app id and URL come from the ss_app_id and ss_server_url meta-data entries.
            // GET_META_DATA is what makes metaData available.
            instance = ThinkingAnalyticsSDK.sharedInstance(activity, ai.metaData.getString("ss_app_id"), ai.metaData.getString("ss_server_url"));
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            Log.e(TAG, "SSAnalyticsSDK init failed");
            return;
        }
        if (debugLog) {
            // Track logging is SDK-wide and only ever switched on here, never off.
            ThinkingAnalyticsSDK.enableTrackLog(true);
        }
    }

    /**
     * 设置用户账号ID
     * @param userId 用户ID
     */
    public void SetCustomId(String userId) {
        if (instance != null) {
            // login sets the account id that later events are attributed to.
            instance.login(userId);
        }
    }

    /**
     * 跟踪事件
     * @param eventName 事件名
     * @param jsonData 事件属性，JSON格式
     */
    public void trackEvent(String eventName, String jsonData) {
        if (instance != null) {
            instance.track(eventName, toProperties(jsonData));
        }
    }

    /**
     * 跟踪事件
     * @param eventName 事件名称
     * @param eventValues 事件属性，Map<String, Object>
     */
    public void trackEvent(String eventName, Map<String, Object> eventValues) {
        if (instance != null) {
            // The map is converted directly, so {coins=5} is sent as {"coins":5}.
            instance.track(eventName, new JSONObject(eventValues));
        }
    }

    /**
     * 跟踪数数事件；value 只在 SdkActivity 里决定是否也发给 Firebase
     * @param value 路由值
     * @param key 事件名
     * @param jsonData 事件属性，JSON格式
     */
    public void logSSSDKEvent(int value, String key, String jsonData) {
        // value is ignored here; the event is always tracked.
        trackEvent(key, jsonData);
    }

    /**
     * 设置用户属性
     * @param userType 0 user_set，1 user_setOnce，2 user_add
     * @param jsonData 用户属性，JSON格式
     */
    public void onUserProperties(int userType, String jsonData) {
        if (instance == null) {
            return;
        }
        JSONObject properties = toProperties(jsonData);
        // Any other userType, for example 3, sets nothing.
        if (userType == 0) {
            instance.user_set(properties);
        } else if (userType == 1) {
            instance.user_setOnce(properties);
        } else if (userType == 2) {
            instance.user_add(properties);
        }
    }

    /**
     * Null or empty data gives no properties. Malformed JSON is only logged, and the event is
     * still tracked with no properties, as FirebaseAnalytiseManager does.
     */
    private JSONObject toProperties(String jsonData) {
        // For example, "{oops" is logged and yields an empty object, so the tests see "bad{}".
        if (jsonData != null && !jsonData.equals("")) {
            try {
                return new JSONObject(jsonData);
            } catch (JSONException e) {
                Log.e(TAG, "trackEvent: parse jsonData error! jsonData is: " + jsonData);
            }
        }
        return new JSONObject();
    }
}
