// Stand-in for Google Play Billing (billing services are not rebuilt): the callback BillingClient
// posts to the main looper.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
