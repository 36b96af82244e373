package com.aldenex.inapppurchase;

/**
 * 内购接口
 */
public interface IInAppPurchaseInvoker {

    /**
     * 添加商品Json列表
     * @param jsonStr 商品列表Json
     */
    void addProductJson(String jsonStr);

    /**
     * 购买商品
     * @param product_id 商品ID
     */
    void purchase(String product_id);

    /**
     * 恢复内购
     */
    void restore();

    /**
     * 判断是否已购买商品
     * @param product_id 商品ID
     * @return 是否已购买
     */
    boolean isPurchasedProduct(String product_id);

    /**
     * 判断自动订阅是否可用，仅用于订阅商品
     * @param product_id 商品ID
     * @return 是否可用
     */
    boolean isAutoSubscriptionAvailable(String product_id);

    /**
     * 获取还剩自动订阅可用天数，仅用于订阅商品。如果不可用，则返回0
     * @param product_id 商品ID
     * @return 自动订阅可用天数
     */
    int getLeftAutoSubscriptionAvailableDay(String product_id);
}
