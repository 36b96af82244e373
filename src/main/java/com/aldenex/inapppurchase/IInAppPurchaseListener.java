package com.aldenex.inapppurchase;

/**
 * 内购监听者
 */
public interface IInAppPurchaseListener {

    /**
     * 商品查询成功，返回商品信息Json
     * @param productDetailListJson 商品信息列表，Json格式
     */
    void onQueryProductDetailSuccess(String productDetailListJson);

    /**
     * 商品查询失败，返回失败信息
     * @param errorJson 失败信息
     */
    void onQueryProductDetailFailed(String errorJson);

    /**
     * 购买成功，返回商品ID
     * @param productID 商品ID
     */
    void onPurchaseSuccess(String productID);

    /**
     * 购买失败，返回失败信息
     * @param errorJson 失败信息
     */
    void onPurchaseFailed(String errorJson);

    /**
     * 恢复商品
     * @param productID 商品ID
     */
    void onProductRestored(String productID);

    /**
     * 恢复商品完成
     * @param productIDListJson 已恢复商品ID列表
     */
    void onProductRestoredCompleted(String productIDListJson);

    /**
     * 恢复商品失败
     * @param errorJson 失败信息
     */
    void onProductRestoredError(String errorJson);

    /**
     * 重发商品
     * @param productID 商品ID
     */
    void onReissueProduct(String productID);
}
