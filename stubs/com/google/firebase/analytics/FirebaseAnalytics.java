// Stand-in for Firebase Analytics (Google's services are not served here): keeps the user id,
// the user properties and each logged event, as "name{param=value, ...}" with params sorted.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {
    public static final List<String> events = new ArrayList<>();
    public static final Map<String, String> userProperties = new HashMap<>();
    public static String userId;
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> values = new TreeMap<>();
        // A null bundle throws here, whereas Firebase Analytics accepts null params for an event
        // without parameters.
        for (String key : params.keySet()) {
            values.put(key, params.get(key));
        }
        events.add(name + values);
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
