// Stand-in for Mintegral's revenue report of a MAX ad (the ad network's service is not rebuilt):
// holds the attribution platform and user id, the ad and waterfall text, and the revenue.
package com.mbridge.msdk.out.reveue;

public class MBridgeRevenueParamsEntityForMax {
    public final String attributionPlatform;
    public final String attributionUserId;
    public String maxAdInfo;
    public String maxWaterfallInfo;
    public String revenuePrecision;
    public double revenue;

    public MBridgeRevenueParamsEntityForMax(String attributionPlatform, String attributionUserId) {
        this.attributionPlatform = attributionPlatform;
        this.attributionUserId = attributionUserId;
    }

    public void setMaxAdInfo(String maxAdInfo, String maxWaterfallInfo) {
        this.maxAdInfo = maxAdInfo;
        this.maxWaterfallInfo = maxWaterfallInfo;
    }

    public void setMaxRevenueInfo(String revenuePrecision, double revenue) {
        this.revenuePrecision = revenuePrecision;
        this.revenue = revenue;
    }
}
