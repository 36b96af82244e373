// Stand-in for Google Play Billing (billing services are not rebuilt): the record of a purchase
// made, kept even after it was consumed.
package com.android.billingclient.api;

import java.util.List;

public class PurchaseHistoryRecord {
    private final List<String> products;

    PurchaseHistoryRecord(List<String> products) {
        this.products = products;
    }

    public List<String> getProducts() {
        return products;
    }
}
