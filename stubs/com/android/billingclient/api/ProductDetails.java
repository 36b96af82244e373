// Stand-in for Google Play Billing (billing services are not rebuilt): a product's details, its id
// and type; a subscription has one offer whose first pricing phase bills every month ("P1M").
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    /** The offers of a subscription; null for an in-app product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return productType.equals(BillingClient.ProductType.SUBS) ? Collections.singletonList(new SubscriptionOfferDetails()) : null;
    }

    public static class SubscriptionOfferDetails {
        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public static class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    public static class PricingPhase {
        /** ISO 8601 period between two payments. */
        public String getBillingPeriod() {
            return "P1M";
        }
    }
}
