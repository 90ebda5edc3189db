// Stand-in for Samsung IAP (com.samsung.android.sdk.iap.lib): only the members the app calls.
package com.samsung.android.sdk.iap.lib.vo;

import com.standin.store.StoreStandIn;

public class ProductVo {
    private final StoreStandIn.Product product;

    public ProductVo(StoreStandIn.Product product) {
        this.product = product;
    }

    @Override
    public String toString() {
        return "ProductVo{itemId=" + product.id + ", name=" + product.title + ", price=" + product.formattedPrice() + "}";
    }
}
