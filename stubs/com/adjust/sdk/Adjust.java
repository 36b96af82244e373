// Stand-in for the Adjust SDK (its servers can't be reached): keeps each tracked event ("token"
// or "token revenue currency") once started by onCreate, dropping it before, and makes one
// Adjust id on the install's first start.
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Adjust {
    public static final List<String> events = new ArrayList<>();
    private static AdjustConfig config;
    private static String adid;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        SharedPreferences prefs = config.context.getSharedPreferences("adjust", Context.MODE_PRIVATE);
        if (!prefs.contains("adid")) {
            // The id is made locally here; the real SDK receives it from Adjust's servers.
            prefs.edit().putString("adid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        adid = prefs.getString("adid", null);
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            return;
        }
        events.add(event.revenue == null ? event.eventToken : event.eventToken + " " + event.revenue + " " + event.currency);
    }

    public static String getAdid() {
        return adid;
    }
}
