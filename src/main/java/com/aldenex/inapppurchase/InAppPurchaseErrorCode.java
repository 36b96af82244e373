/*
 * Integer codes for InAppPurchaseError.errorCode. OK is 0 and UNKNOWN is -1; every other code is a
 * base in the hundreds plus a small offset, and related codes share a base, such as the 1100 block
 * for service states.
 */
package com.aldenex.inapppurchase;

/**
 * 内购错误码
 */
public @interface InAppPurchaseErrorCode {
    /**
     * Negative, so it cannot collide with OK or with the positive codes.
     */
    public final static int UNKNOWN = -1;

    /** 成功 */
    public final static int OK = 0;

    /** 服务连接已断开 */
    public final static int SERVICE_DISCONNECTED = 1100 + 1;

    /** 服务请求超时 */
    public final static int SERVICE_TIMEOUT = 1100 + 3;

    /** 结算服务不可用 */
    public final static int BILLING_UNAVAILABLE = 1000 + 1;

    /** 当前暂不支持请求的功能 */
    public final static int FEATURE_NOT_SUPPORTED = 1000 + 2;

    /** 服务不可用 */
    public final static int SERVICE_UNAVAILABLE = 1100 + 2;

    /** 所请求的商品目前不可供购买 */
    public final static int ITEM_UNAVAILABLE = 1200 + 1;

    /** 所请求商品已在该用户的账户中自有 */
    public final static int ITEM_ALREADY_OWNED = 1200 + 3;

    /** 所请求商品不在该用户的账户中 */
    public final static int ITEM_NOT_OWNED = 1200 + 2;

    /** 所请求的商品已发放 */
    public final static int ITEM_ALREADY_REWARDED = 1200 + 4;

    /** 发起购买流程失败 */
    public final static int LAUNCH_FLOW_FAIL = 1300 + 1;

    /** 开发者错误 */
    public final static int DEVELOPER_ERROR = 1500 + 1;

    /** 发生错误。请重新尝试购买操作 */
    public final static int ERROR = 1600 + 1;

    /** 用户已取消 */
    public final static int USER_CANCELED = 1400 + 1;
}
