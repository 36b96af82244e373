// Stand-in for Google Play Billing (billing services are not rebuilt): a plain in-memory store,
// shared by every client as a device's account is, that answers each call by posting to the main
// looper. A billing flow is unpaid (USER_CANCELED) unless a test has called setPaying(true).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static boolean paying;
    /** Purchases not yet consumed. */
    private static final List<Purchase> owned = new ArrayList<>();
    /** Every purchase made. */
    private static final List<Purchase> history = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: whether the store takes payment for the billing flows that follow. */
    public static void setPaying(boolean paying) {
        BillingClient.paying = paying;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always answers OK; the real client binds to the Play Store service and can report a
        // failed or lost connection.
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            // Every requested id gets details without any store lookup, whereas the real store
            // leaves out products it does not sell.
            details.add(new ProductDetails(product.productId, product.productType));
        }
        handler.post(() -> detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /** Sells the first product of params when paying, reporting the purchase to the listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!paying) {
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
            Purchase purchase = new Purchase(details.getProductId(), details.productType, UUID.randomUUID().toString(), System.currentTimeMillis());
            owned.add(purchase);
            history.add(purchase);
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.productType.equals(params.productType)) {
                purchases.add(purchase);
            }
        }
        handler.post(() -> purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener historyListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : history) {
            if (purchase.productType.equals(params.productType)) {
                // Every purchase gives a record here, while the real query gives only the most
                // recent purchase of each product.
                records.add(new PurchaseHistoryRecord(purchase.getProducts()));
            }
        }
        handler.post(() -> historyListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records));
    }

    /** Removes the owned purchase of that token, if any, and answers OK. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        // OK comes back even when no owned purchase has the token, whereas the real store answers
        // with an error.
        owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        handler.post(() -> consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener acknowledgeListener) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        handler.post(() -> acknowledgeListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }
}
