// Stand-in for the ONE store IAP SDK v7 (com.gaa.sdk.iap): only the members the app calls.
package com.gaa.sdk.iap;

import com.standin.store.StoreStandIn;

public class ProductDetail {
    private final StoreStandIn.Product product;

    ProductDetail(StoreStandIn.Product product) {
        this.product = product;
    }

    @Override
    public String toString() {
        return "ProductDetail{productId=" + product.id + ", title=" + product.title + ", price=" + product.formattedPrice() + "}";
    }
}
