// Stand-in for Mintegral's revenue manager (the ad network's service is not rebuilt): track keeps
// every report it is given, in order, for tests to read.
package com.mbridge.msdk.out.reveue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MBridgeRevenueManager {
    public static final List<MBridgeRevenueParamsEntityForMax> tracked = new ArrayList<>();

    public static void track(Context context, MBridgeRevenueParamsEntityForMax params) {
        // It only records, whereas the real manager reports the revenue to Mintegral.
        tracked.add(params);
    }
}
