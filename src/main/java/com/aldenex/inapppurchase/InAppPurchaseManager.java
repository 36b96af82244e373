/*
 * Coordinates Google Play in-app purchases through one shared instance. start builds the
 * BillingClient with InAppPurchaseObserver as its purchase listener, stores the caller's listener
 * and starts connecting through InAppPurchaseConnecter; every other method assumes start has run.
 * Requests go out through StoreDataManager (product lists and details) and InAppPurchaseObserver
 * (purchases, history and owned purchases). Their results come back through the on... methods
 * here, which turn errors and lists into JSON with Gson and forward them to the
 * IInAppPurchaseListener.
 */
package com.aldenex.inapppurchase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * In App Purchase 管理器
 */
public class InAppPurchaseManager {

    private static final String TAG = "InAppPurchaseManager";
    /**
     * Gates only this class's own log lines.
     */
    private boolean enableLog;

    public static InAppPurchaseManager instance = new InAppPurchaseManager();

    public static  InAppPurchaseManager getInstance() {
        return instance;
    }

    private Context context;

    /**
     * Billing 客户端
     */
    private BillingClient billingClient;

    /**
     * In App Purchase 监听器
     */
    private IInAppPurchaseListener appPurchaseListener;

    /**
     * 本次恢复已恢复的商品ID
     */
    private List<String> restoredProductIds = new ArrayList<String>();

    /**
     * 初始化内购
     * @param activity 上下文
     * @param enableLog 是否开启日志
     */
    public void start(Activity activity, boolean enableLog, IInAppPurchaseListener appPurchaseListener) {
        // Kept for getContext; newBuilder below takes the same activity.
        this.context = activity;
        this.enableLog = enableLog;
        // Purchase updates go to the shared InAppPurchaseObserver instance, not to this class.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(InAppPurchaseObserver.getInstance())
                .enablePendingPurchases()
                .build();
        this.appPurchaseListener = appPurchaseListener;
        // The connection starts only after billingClient is set, because the connecter reads the
        // client through getBillingClient.
        InAppPurchaseConnecter.getInstance().connectToServer();
        if (enableLog)
        {
            Log.i(TAG, "start: ");
        }
    }

    /**
     * 获取 Billing 客户端
     * @return Billing 客户端
     */
    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * 获取上下文
     * @return 上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * 查询购买记录
     */
    public void queryPurchasesAsync() {
        if (enableLog)
        {
            Log.i(TAG, "queryPurchasesAsync: ");
        }
        InAppPurchaseObserver.getInstance().queryPurchasesAsync();
    }

    /**
     * 添加列表商品 id
     * @param jsonStr jsonStr
     */
    public void addProductJson(String jsonStr) {
        if (enableLog)
        {
            Log.i(TAG, "addProductJson: productJson is : " + jsonStr);
        }
        StoreDataManager.getInstance().addProductJson(jsonStr);
        // When not yet connected, the query waits for onServerConnect, which checks the same
        // StoreDataManager flag.
        if (InAppPurchaseConnecter.getInstance().isConnected &&
                StoreDataManager.getInstance().isNeedQueryProductDetails)
        {
            StoreDataManager.getInstance().queryProductDetails();
        }
    }

    /**
     * 购买某产品
     * @param activity 上下文
     * @param product_id 产品id
     */
    public void purchase(Activity activity, String product_id) {
        if (enableLog) {
            Log.i(TAG, "purchase: productId is : " + product_id);
        }
        // The checks run in this order, so a dropped connection reports SERVICE_DISCONNECTED even
        // for an unknown product, and a live connection with no stored product reports
        // ITEM_UNAVAILABLE.
        if (InAppPurchaseConnecter.getInstance().isConnected) {
            if (StoreDataManager.getInstance().containsProduct(product_id)) {
                ProductDetails productDetails = StoreDataManager.getInstance().getProductDetails(product_id);
                InAppPurchaseObserver.getInstance().purchase(activity, productDetails);
            } else {
                onPurchaseFailed(new InAppPurchaseError(product_id, InAppPurchaseErrorCode.ITEM_UNAVAILABLE, InApppurchaseUtils.getErrorCodeMsg(InAppPurchaseErrorCode.ITEM_UNAVAILABLE)));
            }
        } else {
            onPurchaseFailed(new InAppPurchaseError(product_id, InAppPurchaseErrorCode.SERVICE_DISCONNECTED, InApppurchaseUtils.getErrorCodeMsg(InAppPurchaseErrorCode.SERVICE_DISCONNECTED)));
        }
    }

    /**
     * 恢复内购
     */
    public void restore() {
        if (enableLog)
        {
            Log.i(TAG, "restore: ");
        }
        // A new list is made for each restore, so the completed callback lists only the IDs
        // restored since this call.
        restoredProductIds = new ArrayList<String>();
        InAppPurchaseObserver.getInstance().queryPurchaseHistoryAsync();
    }

    /**
     * 判断产品是否已被购买
     * @param product_id 产品id
     * @return 是否被购买
     */
    public boolean isPurchasedProduct(String product_id) {
        if (enableLog)
        {
            Log.i(TAG, "isPurchasedProduct: ");
        }
        // Reads the observer's in-memory purchases map, keyed by product ID; this method makes no
        // request.
        return InAppPurchaseObserver.getInstance().purchases.containsKey(product_id);
    }

    /**
     * 判断产品自动订阅是否可用
     * @param product_id 产品id
     * @return 自动订阅是否可用
     */
    public boolean isAutoSubscriptionAvailable(String product_id) {
        if (enableLog)
        {
            Log.i(TAG, "isAutoSubscriptionAvailable: ");
        }
        Purchase purchase = InAppPurchaseObserver.getInstance().purchases.get(product_id);
        // Three conditions must all hold: an owned purchase, a stored product type of 2, and the
        // purchase's auto-renew flag set.
        return purchase != null && StoreDataManager.getInstance().getProductType(product_id) == 2 && purchase.isAutoRenewing();
    }

    /**
     * 获取产品自动订阅剩余可用天数
     * @param product_id 产品id
     * @return 自动订阅剩余可用天数
     */
    public int getLeftAutoSubscriptionAvailableDay(String product_id) {
        if (enableLog)
        {
            Log.i(TAG, "getLeftAutoSubscriptionAvailableDay: ");
        }
        // Returns 0 for anything that isAutoSubscriptionAvailable rejects, so the code below runs
        // only for an owned, auto-renewing product of type 2.
        if (!isAutoSubscriptionAvailable(product_id)) {
            return 0;
        }
        // Ends one billing period of the first pricing phase after the purchase time. The period is
        // ISO 8601 with one unit, such as "P1M"; Calendar is used as java.time needs API 26.
        String period = StoreDataManager.getInstance().getProductDetails(product_id).getSubscriptionOfferDetails().get(0)
                .getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
        // The last character picks the Calendar field by its position in "DWMY"; for "P1M", 'M' is
        // at index 2, which gives Calendar.MONTH, and "P2W" gives index 1, which gives
        // WEEK_OF_YEAR.
        int field = new int[] {Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR}["DWMY".indexOf(period.charAt(period.length() - 1))];
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(InAppPurchaseObserver.getInstance().purchases.get(product_id).getPurchaseTime());
        // The digits between 'P' and the unit give the count; "P1M" yields 1, so the end falls one
        // month after the purchase time.
        end.add(field, Integer.parseInt(period.substring(1, period.length() - 1)));
        // Integer division by 86,400,000 ms truncates toward zero; with 20.7 days left this
        // returns 20, and once the end has passed the result is zero or negative.
        return (int) ((end.getTimeInMillis() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000));
    }

    /**
     * 在连接到服务器时用到的逻辑，由 InAppPurchaseConnecter 调用
     */
    public void onServerConnect()
    {
        if (enableLog)
        {
            Log.i(TAG, "onServerConnect: ");
        }
        // Runs the details query that addProductJson could not run while disconnected, if
        // StoreDataManager still flags it as needed.
        if (StoreDataManager.getInstance().isNeedQueryProductDetails)
        {
            StoreDataManager.getInstance().queryProductDetails();
        }
    }

    /**
     * 在与服务器断开时用要的逻辑，由 InAppPurchaseConnecter 调用
     */
    public void onServerDisconnect()
    {
        if (enableLog)
        {
            Log.i(TAG, "onServerDisconnect: ");
        }
    }

    public void onQueryProductDetailSuccess(PlatformProductDetails productDetailList) {
        if (enableLog)
        {
            Log.i(TAG, "onQueryProductDetailSuccess: ");
        }
        // The details object is serialized with Gson before it reaches the listener.
        appPurchaseListener.onQueryProductDetailSuccess(new Gson().toJson(productDetailList));
    }

    public void onQueryProductDetailFailed(InAppPurchaseError inAppPurchaseError) {
        if (enableLog)
        {
            Log.i(TAG, "onQueryProductDetailFailed: error code is : " + inAppPurchaseError.errorCode +
                    " error msg is : " + inAppPurchaseError.errorMsg);
        }
        String jsonString = new Gson().toJson(inAppPurchaseError);
        appPurchaseListener.onQueryProductDetailFailed(jsonString);
    }

    public void onPurchaseSuccess(String product_id, String purchaseToken) {
        if (enableLog)
        {
            Log.i(TAG, "onPurchaseSuccess: ");
        }
        appPurchaseListener.onPurchaseSuccess(product_id);
    }

    public void onReissueProduct(String product_id, String purchaseToken) {
        if (enableLog)
        {
            Log.i(TAG, "onPurchaseSuccess: ");
        }
        appPurchaseListener.onReissueProduct(product_id);
    }

    public void onPurchaseFailed(InAppPurchaseError inAppPurchaseError)
    {
        if (enableLog)
        {
            Log.i(TAG, "onPurchaseFailed: error code is : " + inAppPurchaseError.errorCode +
                    " error msg is : " + inAppPurchaseError.errorMsg);
        }
        String jsonString = new Gson().toJson(inAppPurchaseError);
        // purchase also calls this for the disconnected and unknown-product cases, so the listener
        // gets those failures in the same JSON form as any other InAppPurchaseError.
        appPurchaseListener.onPurchaseFailed(jsonString);
    }

    public void onProductRestored(String product_id) {
        if (enableLog)
        {
            Log.i(TAG, "onProductRestored: productId is: " + product_id);
        }
        // Recorded before forwarding so that the completed callback can list it.
        restoredProductIds.add(product_id);
        appPurchaseListener.onProductRestored(product_id);
    }

    public void onProductRestoredCompleted() {
        if (enableLog)
        {
            Log.i(TAG, "onProductRestoredCompleted: ");
        }
        // Sent as a JSON array of the IDs collected since the last restore call, for example
        // ["a","b"]; an empty list gives [].
        appPurchaseListener.onProductRestoredCompleted(new Gson().toJson(restoredProductIds));
    }

    public void onProductRestoredError(InAppPurchaseError inAppPurchaseError) {
        if (enableLog)
        {
            Log.i(TAG, "onProductRestoredError: error code is : " + inAppPurchaseError.errorCode +
                    " error msg is : " + inAppPurchaseError.errorMsg);
        }
        String jsonString = new Gson().toJson(inAppPurchaseError);
        // Errors reach the listener as Gson JSON with the keys productId, errorCode and errorMsg.
        appPurchaseListener.onProductRestoredError(jsonString);
    }
}
