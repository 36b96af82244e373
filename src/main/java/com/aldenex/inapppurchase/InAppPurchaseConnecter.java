/*
 * Keeps the billing client connected and tracks whether it is. connectToServer starts a connection
 * on the client built by InAppPurchaseManager.start, so start must run first. Every failed setup
 * or lost connection schedules another attempt two seconds later on the main thread. A successful
 * setup sets isConnected and lets the manager run any pending details query.
 */
package com.aldenex.inapppurchase;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * InAppPurchase 连接器
 */
public class InAppPurchaseConnecter implements BillingClientStateListener {

    public static InAppPurchaseConnecter instance = new InAppPurchaseConnecter();

    public static InAppPurchaseConnecter getInstance() {
        return instance;
    }

    public void connectToServer() {
        InAppPurchaseManager.getInstance().getBillingClient().startConnection(this);
    }

    /**
     * 是否已连接到服务器
     */
    public boolean isConnected = false;

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            isConnected = true;
            InAppPurchaseManager.getInstance().onServerConnect();
        } else {
            // Any response other than OK triggers a retry, and the number of attempts has no
            // limit.
            delayConnectToServer();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        isConnected = false;
        delayConnectToServer();

        InAppPurchaseManager.getInstance().onServerDisconnect();
    }

    /**
     * 延时重新连接到服务器
     */
    private void delayConnectToServer() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                connectToServer();
            }
        }, 2000);
    }

}
