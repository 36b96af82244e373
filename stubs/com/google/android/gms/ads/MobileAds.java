// Stand-in for Google Mobile Ads (ad services are not rebuilt): initialize only counts its calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static int initializeCalls = 0;

    public static void initialize(Context context) {
        initializeCalls++;
    }
}
