// Stand-in for Google's consent SDK's consent information (the consent service is not rebuilt):
// an info update succeeds, answered on the main looper after a network round trip of
// ANSWER_DELAY_MS; from then on ads may be requested, across launches, as the success is kept
// in SharedPreferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public static final long ANSWER_DELAY_MS = 500;
    private static final String KEY = "can_request_ads";
    private final SharedPreferences store;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    ConsentInformation(Context context) {
        store = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        // The request parameters and the failure listener are ignored. The UMP SDK can fail the
        // update and may need consent before ads are allowed, whereas this stub always succeeds.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            store.edit().putBoolean(KEY, true).apply();
            success.onConsentInfoUpdateSuccess();
        }, ANSWER_DELAY_MS);
    }

    public boolean canRequestAds() {
        return store.getBoolean(KEY, false);
    }
}
