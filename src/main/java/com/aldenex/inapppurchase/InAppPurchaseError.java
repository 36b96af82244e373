/*
 * A plain error record sent to listeners as JSON; the manager serializes it with Gson, so its
 * field names become the JSON keys.
 */
package com.aldenex.inapppurchase;

import java.io.Serializable;

/**
 * 内购错误信息类
 */
public class InAppPurchaseError implements Serializable {
    public String productId = "";
    public int errorCode = 0;
    public String errorMsg = "";

    public InAppPurchaseError() {
    }

    public InAppPurchaseError(String product_id, int errorCode, String errorMsg) {
        this.productId = product_id;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
