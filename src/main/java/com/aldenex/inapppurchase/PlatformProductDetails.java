/*
 * Serializable list of product ids with their numeric types, filled by StoreDataManager from a
 * product details response and passed to InAppPurchaseManager.
 */
package com.aldenex.inapppurchase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public  class PlatformProductDetails implements Serializable {
    public class PlatformProductDetail
    {
        public String id;
        public int productType;
    }
    public List<PlatformProductDetail> productDetails = new ArrayList<PlatformProductDetail>();
}
