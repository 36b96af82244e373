// Stand-in for the AppsFlyer SDK (its attribution servers can't be reached): keeps the customer
// user id and each logged event ("name{values}") in memory, makes one AppsFlyer id per install,
// and start posts the conversion data of an install with no campaign.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AppsFlyerLib {
    public static final List<String> events = new ArrayList<>();
    public static String customerUserId;
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * The dev key is ignored here, whereas the SDK needs it to send anything to its servers.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        return this;
    }

    /** Posts {"af_status":"Organic","is_first_launch":...}: true on the install's first start only. */
    public void start(Context context) {
        SharedPreferences prefs = prefs(context);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", !prefs.getBoolean("launched", false));
        prefs.edit().putBoolean("launched", true).apply();
        AppsFlyerConversionListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> target.onConversionDataSuccess(data));
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(eventName + new TreeMap<>(eventValues));
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("uid")) {
            prefs.edit().putString("uid", UUID.randomUUID().toString()).apply();
        }
        return prefs.getString("uid", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
    }
}
