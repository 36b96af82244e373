/*
 * One callback that receives each ad event as a name plus its key-value data.
 */
package com.aldenex.applovinmax;

import java.util.Map;

/**
 * Receives the ad events AdManager logs, such as ad_inter, ad_video and Ad_Impression_Revenue.
 */
public interface IAdLogEventListener {
    void logAdEvent(String eventName, Map<String, Object> eventData);
}
