/*
 * Drives Google Play purchases from launch to delivery: purchase starts a billing flow, and
 * purchases reported by onPurchasesUpdated or found by queryPurchasesAsync pass through
 * handlePurchaseConfirm. handlePurchaseConfirm consumes or acknowledges each product according to
 * its type from StoreDataManager. Only after the store confirms that step is InAppPurchaseManager
 * told to deliver the product, either as a new purchase or as a reissue of one already owned.
 * queryPurchaseHistoryAsync separately reports type-1 products from the purchase history as
 * restored. All billing calls use the client held by InAppPurchaseManager, and product types must
 * be loaded into StoreDataManager before purchases arrive, or purchases are recorded but neither
 * consumed nor acknowledged.
 */
package com.aldenex.inapppurchase;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InAppPurchaseObserver implements PurchasesUpdatedListener {
    /**
     * Eagerly created shared instance returned by getInstance.
     */
    static public InAppPurchaseObserver instance = new InAppPurchaseObserver();

    static public InAppPurchaseObserver getInstance() {
        return instance;
    }

    /**
     * 已确认的购买，按商品ID保存（来自购买及已拥有购买的查询）
     */
    HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();

    /**
     * Launches the purchase sheet for a single product. A non-OK result from launchBillingFlow
     * means the sheet never opened and is reported at once with the product id, while the user's
     * actual outcome arrives later through onPurchasesUpdated.
     */
    public void purchase(Activity activity, ProductDetails productDetails) {
        List<BillingFlowParams.ProductDetailsParams> productDetailParams = Arrays.asList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailParams).build();

        BillingResult billingResult = InAppPurchaseManager.getInstance().getBillingClient().launchBillingFlow(activity, billingFlowParams);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            InAppPurchaseManager.getInstance().onPurchaseFailed(new InAppPurchaseError(productDetails.getProductId(), InApppurchaseUtils.convertResponseCodeToErrorCode(billingResult.getResponseCode()), billingResult.getDebugMessage()));
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Failures here carry no product id because the result covers the whole flow. An empty
        // debug message is replaced by the fixed text for the mapped code, e.g. response 1 becomes
        // USER_CANCELED with its cancel message.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            int errorCode = InApppurchaseUtils.convertResponseCodeToErrorCode(billingResult.getResponseCode());
            String errorMsg = billingResult.getDebugMessage();
            if (errorMsg.equals("")) {
                errorMsg = InApppurchaseUtils.getErrorCodeMsg(errorCode);
            }
            InAppPurchaseManager.getInstance().onPurchaseFailed(new InAppPurchaseError("", errorCode, errorMsg));
        } else {
            // An OK result with a null list has nothing to deliver.
            if (list == null) {
                return;
            }
            for (Purchase purchase : list) {
                Integer state = purchase.getPurchaseState();
                // Purchases in any other state, such as pending, are skipped and not stored, so
                // nothing is consumed or delivered for them here.
                if (purchase.getPurchaseState() == 1) { //Purchased
                    onPurchaseSuccess(purchase);
                }
            }
        }
    }

    void onPurchaseSuccess(Purchase purchase) {
        this.handlePurchaseConfirm(purchase, false);
    }

    /**
     * Fetches the in-app purchases the account currently owns and sends each purchased one through
     * the reissue path, so delivery goes to onReissueProduct instead of onPurchaseSuccess.
     */
    public void queryPurchasesAsync() {
        InAppPurchaseManager.getInstance().getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK && list != null) {
                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState() == 1) {
                            InAppPurchaseObserver.this.onQueryPurchaseSyncSuccess(purchase, true);
                        }
                    }
                }
            }
        });
    }

    private void onQueryPurchaseSyncSuccess(Purchase purchase, boolean isReissueProduct) {
        this.handlePurchaseConfirm(purchase, true);
    }

    /**
     * Handles every product id in a purchase: type 0 is consumed so it can be bought again, 1 and
     * 2 are acknowledged, and any other value, including -1 for an id StoreDataManager does not
     * know, is only recorded.
     */
    private void handlePurchaseConfirm(Purchase purchase, boolean isReissueProduct) {
        for (String productId : purchase.getProducts()) {
            int productType = StoreDataManager.getInstance().getProductType(productId);
            // Stored before the type check, so unknown products are still kept; a later purchase
            // of the same id replaces the entry.
            purchases.put(productId, purchase);
            switch (productType) {
                case 0:
                    this.consumePurchase(purchase, productId, isReissueProduct);
                    break;
                case 1:
                case 2:
                    this.acknowledgePurchase(purchase, productId, isReissueProduct);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Consumes by purchase token; only an OK response continues to onConsumeProductSuccess, which
     * does the duplicate check and the delivery.
     */
    void consumePurchase(Purchase purchase, final String productId, final boolean isReissueProduct) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        InAppPurchaseManager.getInstance().getBillingClient().consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    InAppPurchaseObserver.this.onConsumeProductSuccess(productId, purchase.getPurchaseToken(), isReissueProduct);
                }
            }
        });
    }

    /**
     * Stops the same purchase from being delivered twice: the first successful consume of a token
     * records it in StoreData and issues the product, while any later success for that token
     * reports error 1204 with its message instead. The check must come before consumeToken, since
     * recording first would make every token look like a duplicate.
     */
    void onConsumeProductSuccess(String productId, String purchaseToken, boolean isReissueProduct) {
        boolean hasToken = StoreData.hasConsumeToken(InAppPurchaseManager.getInstance().getContext(), purchaseToken);
        if (hasToken) {
            InAppPurchaseManager.getInstance().onPurchaseFailed(new InAppPurchaseError(productId, 1204, InApppurchaseUtils.getErrorCodeMsg(1204)));
        } else {
            StoreData.consumeToken(InAppPurchaseManager.getInstance().getContext(), purchaseToken);
            this.issueProduct(productId, purchaseToken, isReissueProduct);
        }
    }

    void acknowledgePurchase(Purchase purchase, final String productId, final boolean isReissueProduct) {
        // Purchases already acknowledged are skipped completely, so they produce no
        // onPurchaseSuccess or onReissueProduct callback from here.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            InAppPurchaseManager.getInstance().getBillingClient().acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                        InAppPurchaseObserver.this.onAcknowledgeProductSuccess(productId, purchase.getPurchaseToken(), isReissueProduct);
                    }
                }
            });
        }
    }

    void onAcknowledgeProductSuccess(String productId, String purchaseToken, boolean isReissueProduct) {
        this.issueProduct(productId, purchaseToken, isReissueProduct);
    }

    void issueProduct(String productId, String purchaseToken, boolean isReissueProduct) {
        // isReissueProduct is true only on the queryPurchasesAsync path and false for purchases
        // from onPurchasesUpdated.
        if (isReissueProduct) {
            InAppPurchaseManager.getInstance().onReissueProduct(productId, purchaseToken);
        } else {
            InAppPurchaseManager.getInstance().onPurchaseSuccess(productId, purchaseToken);
        }
    }

    // Reports in-app products of type 1 found in the purchase history as restored.
    public void queryPurchaseHistoryAsync() {
        // Only in-app history is queried. Every record is handled before
        // onProductRestoredCompleted, so the completion call follows all onProductRestored calls
        // from the same response.
        InAppPurchaseManager.getInstance().getBillingClient().queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
                        InAppPurchaseObserver.this.onQueryPurchaseHistoryAsyncSuccess(purchaseHistoryRecord);
                    }
                    InAppPurchaseManager.getInstance().onProductRestoredCompleted();
                } else {
                    InAppPurchaseManager.getInstance().onProductRestoredError(new InAppPurchaseError("", InApppurchaseUtils.convertResponseCodeToErrorCode(billingResult.getResponseCode()), billingResult.getDebugMessage()));
                }
            }
        });
    }

    private void onQueryPurchaseHistoryAsyncSuccess(PurchaseHistoryRecord purchaseHistoryRecord) {
        for (String productId : purchaseHistoryRecord.getProducts()) {
            this.onQueryHistoryProductSuccess(productId);
        }
    }

    private void onQueryHistoryProductSuccess(String productId) {
        int productType = StoreDataManager.getInstance().getProductType(productId);
        // Types 0 and 2 and unknown ids are ignored, so only products of type 1 are reported as
        // restored.
        if (productType == 1) {
            InAppPurchaseManager.getInstance().onProductRestored(productId);
        }
    }
}
