// Stand-in for Google Play Billing (billing services are not rebuilt): the answer of a call, a
// response code from BillingClient.BillingResponseCode; the store gives no debug message.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return "";
    }
}
