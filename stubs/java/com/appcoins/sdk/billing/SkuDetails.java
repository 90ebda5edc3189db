// Stand-in for the AppCoins (Aptoide / Catappult) billing SDK (com.appcoins.sdk.billing): only the members the app calls.
package com.appcoins.sdk.billing;

import com.standin.store.StoreStandIn;

public class SkuDetails {
    private final StoreStandIn.Product product;

    SkuDetails(StoreStandIn.Product product) {
        this.product = product;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + product.id + ", title=" + product.title + ", price=" + product.formattedPrice() + "}";
    }
}
