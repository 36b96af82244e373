/*
 * Sends analytics events, user IDs and user properties to Firebase Analytics, and custom keys to
 * Crashlytics, behind one shared instance from getInstance. init initializes the FirebaseApp and
 * fetches the analytics object. The methods that use that object check it for null, so before init
 * they change nothing in Analytics. The user ID is kept in a field, so an ID set before init is
 * applied once init runs. Event data arrives as a JSON string or as a map and is turned into a
 * Bundle with one typed put per value.
 */
package com.aldenex.firebase;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.aldenex.appsflyer.IAnalysisInvoker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Firebase 数据分析管理者
 */
public class FirebaseAnalytiseManager implements IAnalysisInvoker {

    private static final String TAG = "FirebaseManager";
    /**
     * Gates only the per-event log line in logEvent.
     */
    private boolean enableLog;
    /**
     * Remembered so that init can apply an ID set before it.
     */
    String userId;

    private Context context;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Firebase 数据分析管理者
     */
    static FirebaseAnalytiseManager firebaseAnalytiseManager = new FirebaseAnalytiseManager();

    public static FirebaseAnalytiseManager getInstance()
    {
        return firebaseAnalytiseManager;
    }

    /**
     * 初始化数据分析
     */
    public void init(Context application, boolean enableLog) {
        context = application;
        this.enableLog = enableLog;
        // The app is initialized before FirebaseAnalytics.getInstance is asked for the analytics
        // object.
        FirebaseApp.initializeApp(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Applies an ID given earlier through setAnalysisUserId, at a time when the analytics
        // object did not exist yet.
        if (userId != null) {
            mFirebaseAnalytics.setUserId(userId);
        }
    }

    /**
     * 设置用户ID
     * @param userID 用户ID
     */
    public void setAnalysisUserId(String userID) {
        this.userId = userID;
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserId(userID);
        }
        // Crashlytics gets the ID on every call, whether or not init has run.
        FirebaseCrashlytics.getInstance().setUserId(userID);
    }

    /**
     * 获取广告转换数据
     * @return 广告转换数据，JSON格式
     */
    public String getConversionData() {
        // No conversion data comes from Firebase here; the empty string matches the AppsFlyer
        // manager's value for none received.
        return "";
    }

    /**
     * 跟踪事件
     * @param eventName 事件名称
     */
    public void logEvent(String eventName) {
        // An empty string takes the no-values path in the overload below.
        logEvent(eventName, "");
    }

    /**
     * 跟踪事件
     * @param eventName 事件名
     * @param jsonData 事件数据，JSON格式
     */
    public void logEvent(String eventName, String jsonData) {

        // Stays empty when jsonData is null or empty, or when the JSON text fails to parse.
        Map<String, Object> eventValues = new HashMap<>();
        if (jsonData != null && !jsonData.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    eventValues.put(key, jsonObject.get(key));
                }
            } catch (JSONException e) {
                // Unlike the AppsFlyer manager, this method only logs a parse error; the event is
                // still sent with the keys copied before the failure.
                Log.e(TAG, "logEvent: parse jsonData error! jsonData is: " + jsonData);
            }
        }

        logEvent(eventName, eventValues);
    }

    /**
     * 跟踪事件
     * @param eventName 事件名称
     * @param eventValues 事件数值，Map<String, Object>
     */
    public void logEvent(String eventName, Map<String, Object> eventValues) {

        Bundle eventValueBundle = new Bundle();
        // Each value goes into the Bundle with the put method that matches its boxed class; for
        // example, {"level":3,"score":2.5,"name":"a"} parsed by logEvent(String, String) gives
        // putInt, putDouble and putString.
        for (String key : eventValues.keySet()) {
            Object value = eventValues.get(key);
            if (value instanceof Boolean) {
                eventValueBundle.putBoolean(key, (boolean)value);
            } else if (value instanceof Byte) {
                eventValueBundle.putByte(key, (byte)value);
            } else if (value instanceof Short) {
                eventValueBundle.putShort(key, (short)value);
            } else if (value instanceof Integer) {
                eventValueBundle.putInt(key, (int)value);
            } else if (value instanceof Long) {
                eventValueBundle.putLong(key, (long)value);
            } else if (value instanceof Float) {
                eventValueBundle.putFloat(key, (float)value);
            } else if (value instanceof Double) {
                eventValueBundle.putDouble(key, (double)value);
            } else {
                // Any other type, such as a nested JSONObject, is stored as its toString text.
                eventValueBundle.putString(key, value.toString());
            }
        }
        // Before init the bundle is built, but nothing is sent or logged.
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventName, eventValueBundle);

            if (enableLog) {
                String eventValuesStr = " eventValues is : ";
                for (String key : eventValues.keySet()) {
                    eventValuesStr += "[" + key + " : " + eventValues.get(key) + "]";
                }

                Log.i(TAG, "logEvent: eventName is : " + eventName + eventValuesStr);
            }
        }
    }

    /**
     * 设置用户特征
     *
     * @param propertyName  特征名称
     * @param propertyValue 特征值
     */
    public void setUserProperty(String propertyName, String propertyValue) {
        // Does nothing before init.
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserProperty(propertyName, propertyValue);
        }
    }

    /**
     * 设置 Firebase Crashlytics 自定义键，布尔类型
     * @param key 键
     * @param value 值
     */
    public void setCrashlyticsCustomKey(String key, boolean value) {
        // Each typed overload forwards to Crashlytics only after this check on the default
        // FirebaseApp.
        if (FirebaseApp.getInstance() != null) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        }
    }

    /**
     * 设置 Firebase Crashlytics 自定义键，双精度类型
     * @param key 键
     * @param value 值
     */
    public void setCrashlyticsCustomKey(String key, double value) {
        if (FirebaseApp.getInstance() != null) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        }
    }

    /**
     * 设置 Firebase Crashlytics 自定义键，浮点类型
     * @param key 键
     * @param value 值
     */
    public void setCrashlyticsCustomKey(String key, float value) {
        if (FirebaseApp.getInstance() != null) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        }
    }

    /**
     * 设置 Firebase Crashlytics 自定义键，整数类型
     * @param key 键
     * @param value 值
     */
    public void setCrashlyticsCustomKey(String key, int value) {
        if (FirebaseApp.getInstance() != null) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        }
    }

    /**
     * 设置 Firebase Crashlytics 自定义键，长整数类型
     * @param key 键
     * @param value 值
     */
    public void setCrashlyticsCustomKey(String key, long value) {
        if (FirebaseApp.getInstance() != null) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        }
    }

    /**
     * 设置 Firebase Crashlytics 自定义键，串类型
     * @param key 键
     * @param value 值
     */
    public void setCrashlyticsCustomKey(String key, String value) {
        if (FirebaseApp.getInstance() != null) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        }
    }
}
