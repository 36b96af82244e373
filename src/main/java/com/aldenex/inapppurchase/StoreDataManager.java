/*
 * Keeps the product catalog for billing: addProductJson registers product ids with their types and
 * queues them, and queryProductDetails asks Google Play about all queued products. The response
 * fills productDetailsDic and is reported to InAppPurchaseManager. The observer reads
 * getProductType to decide how a purchase is completed, so addProductJson must run before
 * purchases are handled. getProductDetails supplies the ProductDetails that a purchase needs. A
 * failed details query is reported and then retried after a delay.
 */
package com.aldenex.inapppurchase;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreDataManager implements ProductDetailsResponseListener{
    static public StoreDataManager instance = new StoreDataManager();
    static public StoreDataManager getInstance()
    {
        return instance;
    }

    /**
     * Set whenever addProductJson adds a new id and cleared when a query is sent, so callers can
     * tell whether the catalog has grown since the last query.
     */
    public boolean isNeedQueryProductDetails = false;
    HashMap<String, Integer> productTypes = new HashMap<String, Integer>();

    /**
     * Accumulates every registered product; each query sends the whole list, not only the newly
     * added ids.
     */
    List<QueryProductDetailsParams.Product> products = new ArrayList<QueryProductDetailsParams.Product>();
    HashMap<String, ProductDetails> productDetailsDic = new HashMap<String, ProductDetails>();

    /**
     * An id already present keeps its first type, and repeats in later JSON are ignored. Types
     * below 2 are queried as in-app products and 2 or above as subscriptions, e.g. type 1 becomes
     * INAPP and type 2 becomes SUBS.
     */
    public void addProductJson(String productsJson) {
        Gson gson = new Gson();
        PlatformProducts platformProducts = gson.fromJson(productsJson, PlatformProducts.class);
        for (PlatformProducts.PlatformProduct p : platformProducts.products) {
            if (!productTypes.containsKey(p.productId)) {
                productTypes.put(p.productId, p.productType);
                String productType = (p.productType < 2) ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS;
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(p.productId).setProductType(productType).build();
                products.add(product);

                this.isNeedQueryProductDetails = true;
            }
        }
    }

    /**
     * Results come back asynchronously to onProductDetailsResponse because this object is passed
     * as the listener. The flag is cleared as soon as the request is sent, not when it succeeds.
     */
    public void queryProductDetails() {
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        InAppPurchaseManager.getInstance().getBillingClient().queryProductDetailsAsync(queryProductDetailsParams, this);
        this.isNeedQueryProductDetails = false;
    }

    /**
     * Posts the retry to the main thread after 2000 ms. Each failed response calls this again, so
     * retries continue every two seconds until a query succeeds.
     */
    public void delayQueryProductDetails() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StoreDataManager.this.queryProductDetails();
            }
        }, 2000);
    }

    private void handleProductDetails(List<ProductDetails> productDetailsList)
    {
        for (ProductDetails productDetails : productDetailsList) {
            // Later responses overwrite earlier details for the same id.
            productDetailsDic.put(productDetails.getProductId(), productDetails);
        }
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            this.handleProductDetails(productDetailsList);

            PlatformProductDetails platformProductDetails = new PlatformProductDetails();
            // 添加查询回来的产品详细信息
            for (ProductDetails productDetails : productDetailsList) {
                PlatformProductDetails.PlatformProductDetail detail = platformProductDetails.new PlatformProductDetail();
                detail.id = productDetails.getProductId();
                // The reported type is the one given to addProductJson, not anything read from the
                // returned details.
                detail.productType = getProductType(detail.id);
                platformProductDetails.productDetails.add(detail);
            }

            //查询产品详细信息成功
            InAppPurchaseManager.getInstance().onQueryProductDetailSuccess(platformProductDetails);
        } else {
            //查询产品详细信息失败
            InAppPurchaseManager.getInstance().onQueryProductDetailFailed(new InAppPurchaseError("", InApppurchaseUtils.convertResponseCodeToErrorCode(billingResult.getResponseCode()), billingResult.getDebugMessage()));
            this.delayQueryProductDetails();
        }
    }

    public boolean containsProduct(String productId)
    {
        return productDetailsDic.containsKey(productId);
    }

    @Nullable
    public ProductDetails getProductDetails(String productId)
    {
        return productDetailsDic.get(productId);
    }

    /**
     * Returns -1 for an id never passed to addProductJson, which the observer treats as needing no
     * consume or acknowledge step.
     */
    public int getProductType(String productId) {
        if (productTypes.containsKey(productId)) {
            return productTypes.get(productId);
        }
        return -1;
    }
}
