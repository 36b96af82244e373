// Stand-in for the AppLovin MAX SDK's loaded ad (ad services are not rebuilt): its unit id, format,
// network (always the stand-in's own, "AppLovin") and the revenue the run set when it loaded.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;

    public MaxAd(String adUnitId, MaxAdFormat format, double revenue) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public double getRevenue() {
        return revenue;
    }

    /** The revenue is the one the run set, so it is exact. */
    public String getRevenuePrecision() {
        return "exact";
    }

    /** The one network that was asked for this ad. */
    public String getWaterfall() {
        // The SDK's getWaterfall returns a MaxAdWaterfallInfo object, whereas this stub returns a
        // plain string.
        return "waterfall[" + getNetworkName() + "]";
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + adUnitId + ", format=" + format.getLabel() + ", network=" + getNetworkName() + ", revenue=" + revenue + "}";
    }
}
