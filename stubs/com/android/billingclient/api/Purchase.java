// Stand-in for Google Play Billing (billing services are not rebuilt): a paid purchase of one
// product, kept by BillingClient's store while owned.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String productId;
    final String productType;
    private final String purchaseToken;
    private final long purchaseTime;
    boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken, long purchaseTime) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    /** Always 1, PURCHASED: the store makes no pending purchases. */
    public int getPurchaseState() {
        return 1;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /** A subscription renews until cancelled, and the store cancels none. */
    public boolean isAutoRenewing() {
        return productType.equals(BillingClient.ProductType.SUBS);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
