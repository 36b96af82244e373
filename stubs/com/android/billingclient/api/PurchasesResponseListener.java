// Stand-in for Google Play Billing (billing services are not rebuilt): the callback BillingClient
// posts to the main looper.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
