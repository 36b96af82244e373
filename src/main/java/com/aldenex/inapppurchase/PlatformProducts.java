/*
 * Gson target for the JSON given to StoreDataManager.addProductJson: a products array of objects
 * with productId and productType fields.
 */
package com.aldenex.inapppurchase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlatformProducts implements Serializable {
    public class PlatformProduct
    {
        public String productId;
        public int productType;
    }
    public List<PlatformProduct> products = new ArrayList<PlatformProduct>();
}
