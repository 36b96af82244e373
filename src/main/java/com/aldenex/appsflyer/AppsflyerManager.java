/*
 * Wraps the AppsFlyer SDK behind one shared instance that other code reaches through getInstance.
 * init reads the dev key from the app's manifest meta-data, registers a conversion listener and
 * starts the SDK; it must run before logEvent, which passes the stored Application to the SDK.
 * Conversion data from the SDK is cached as a JSON string and pushed to the analysis listener.
 * SetAnalysisListener replays that cache, so the listener gets the data whether it is registered
 * before or after the data arrives. The event methods turn their input into a map, and one call
 * then sends it to the SDK.
 */
package com.aldenex.appsflyer;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appsflyer 数据分析管理者
 */
public class AppsflyerManager implements IAnalysisInvoker {
    private static String TAG = "AppsflyerManager";
    /**
     * Gates every log line in this class, including those in the conversion listener; it is set
     * only by init.
     */
    private boolean enableLog = false;
    private Application application;
    /**
     * 转化数据
     */
    private String conversionData = "";

    /**
     * 数据分析监听器
     */
    private IAnalysisListener analysisListener;
    /**
     * 数据分析管理者
     */
    static AppsflyerManager appsflyerManager = new AppsflyerManager();

    /**
     * 创建转化监听器
     */
    private AppsFlyerConversionListener createAppsFlyerConversionListener() {
        // Of the four callbacks, only conversion success changes state; the others just log when
        // enableLog is set.
        return new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                if (enableLog == true) {
                    Log.i(TAG, "onConversionDataSuccess: ");
                    for (String attrName : conversionData.keySet()) {
                        Log.i(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                }
                JSONObject jsonObject = new JSONObject(conversionData);
                // Cached as compact JSON so that SetAnalysisListener and getConversionData can
                // hand it out later; a later success overwrites it.
                AppsflyerManager.this.conversionData = jsonObject.toString();
                // No listener may be registered yet; the cached string covers that case.
                if (analysisListener != null) {
                    analysisListener.onReceiveConversionData(AppsflyerManager.this.conversionData);
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                if (enableLog == true) {
                    Log.i(TAG, "onConversionDataFail: errorMessage is " + errorMessage);
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                if (enableLog == true) {
                    Log.i(TAG, "onAppOpenAttribution: ");
                    for (String attrName : attributionData.keySet()) {
                        Log.d(TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
                    }
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                if (enableLog == true) {
                    Log.d(TAG, "error onAttributionFailure : " + errorMessage);
                }
            }
        };
    }

    public static AppsflyerManager getInstance()
    {
        return appsflyerManager;
    }

    /**
     * 设置数据分析监听器，如果已经收到广告转换数据，则马上回调
     * @param iAnalysisListener 数据分析监听器
     */
    public void SetAnalysisListener(IAnalysisListener iAnalysisListener)
    {
        this.analysisListener = iAnalysisListener;
        // The empty string marks that no conversion data has arrived yet, so registering early
        // skips the immediate callback and relies on the one from the SDK listener.
        if (!conversionData.equals(""))
        {
            iAnalysisListener.onReceiveConversionData(conversionData);
        }
    }

    /**
     * 获取广告转换数据
     * @return 广告转换数据，JSON格式
     */
    public String getConversionData()
    {
        return conversionData;
    }

    /**
     * 初始化数据分析
     */
    public boolean init(Application application, boolean enableLog) {
        // Stored before the key lookup, so it is kept even when init returns false.
        this.application = application;
        String devKey;
        this.enableLog = enableLog;
        try {
            // GET_META_DATA is needed for metaData to be filled in; without it the key check below
            // would see no meta-data.
            ApplicationInfo ai = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.containsKey("appsflyer_dev_key")){
                devKey = ai.metaData.getString("appsflyer_dev_key");
            }
            else
            {
                // With the meta-data or the key missing, init returns false without touching the
                // SDK.
                return false;
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            Log.e(TAG, "AdManager init failed");
            return false;
        }
        // start is called only after init has given the SDK the key and the listener.
        AppsFlyerLib.getInstance().init(devKey, createAppsFlyerConversionListener(), application);
        AppsFlyerLib.getInstance().start(application);
        return true;
    }

    /**
     * 跟踪事件
     * @param eventName 事件名
     */
    public void logEvent(String eventName) {
        // Sends the event with an empty value map.
        logEvent(eventName, new HashMap<String, Object>());
    }

    /**
     * 跟踪事件
     * @param eventName 事件名称
     * @param jsonData 事件数据，JSON格式
     */
    public void logEvent(String eventName, String jsonData) throws JSONException {

        Map<String, Object> eventValues = new HashMap<>();
        // Null or empty JSON means the event has no values; it is not treated as a parse error.
        if (jsonData != null && !jsonData.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values keep the types that JSONObject.get returns; for example, {"level":3}
                    // gives an Integer 3.
                    eventValues.put(key, jsonObject.get(key));
                }
            } catch (JSONException e) {
                // On a parse error the event is still sent with the keys copied before the
                // failure, and then the error is logged and rethrown to the caller.
                logEvent(eventName, eventValues);
                Log.e(TAG, "trackEvent: parse jsonData error! jsonData is: " + jsonData);
                throw e;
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
        // The SDK call comes first; the loop below only builds a log string.
        AppsFlyerLib.getInstance().logEvent(application, eventName, eventValues);
        if(enableLog == true)
        {
            String eventValuesStr = " eventValues is : ";
            for (String key : eventValues.keySet()) {
                eventValuesStr += "[" + key + " : " + eventValues.get(key) + "]";
            }
            Log.i(TAG, "trackEvent: eventName is : " + eventName + eventValuesStr);
        }
    }

    /**
     * 设置用户ID
     * @param userID 用户ID
     */
    public void setAnalysisUserId(String userID) {
        // Forwarded straight to the SDK; it plays no part in init or logEvent.
        AppsFlyerLib.getInstance().setCustomerUserId(userID);
    }
}
