// Stand-in for Xiaomi billing (com.xiaomi.billingclient.api): only the members the app calls.
package com.xiaomi.billingclient.api;

import com.standin.store.StoreStandIn;

public class SkuDetails {
    private final StoreStandIn.Product product;

    SkuDetails(StoreStandIn.Product product) {
        this.product = product;
    }

    public String getSku() {
        return product.id;
    }

    public String getTitle() {
        return product.title;
    }

    public String getType() {
        return product.type;
    }

    /**
     * Always empty in this stub, where the store gives the product's icon address.
     */
    public String getIconUrl() {
        return "";
    }

    public String getPriceCurrencyCode() {
        return product.currency;
    }

    public long getPriceAmountMicros() {
        return product.priceMicros();
    }

    public long getOriginalPriceAmountMicros() {
        return product.priceMicros();
    }

    public String getPrice() {
        return product.formattedPrice();
    }

    public String getOriginalPrice() {
        return product.formattedPrice();
    }

    public String getPriceRegion() {
        return "";
    }

    public String getDescription() {
        return product.title;
    }
}
