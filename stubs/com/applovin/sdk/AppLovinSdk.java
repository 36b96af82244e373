// Stand-in for the AppLovin MAX SDK (ad services are not rebuilt): one SDK object that keeps the
// mediation provider and user id, initialization reported on the main looper, and the run's
// settings that every stand-in ad reads: whether loads fill and the revenue each ad carries.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    /** Run setting: loads fill when true, fail with no fill when false. */
    public static boolean fill = true;
    /** Run setting: the revenue each ad carries. */
    public static double revenue = 0;

    private static AppLovinSdk instance;
    private String mediationProvider;
    private String userIdentifier;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /**
     * The SDK opens its mediation debugger screen, whereas this stub only writes a log line.
     */
    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "mediation debugger: provider " + mediationProvider);
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }
}
