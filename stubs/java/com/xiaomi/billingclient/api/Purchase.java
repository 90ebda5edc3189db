// Stand-in for Xiaomi billing (com.xiaomi.billingclient.api): only the members the app calls.
package com.xiaomi.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String orderId;
    private final String sku;
    private final String purchaseToken;

    Purchase(String orderId, String sku, String purchaseToken) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    /** 1: purchased. */
    public int getPurchaseState() {
        return 1;
    }

    /** The app never acknowledges, so a paid purchase stays unacknowledged. */
    public boolean isAcknowledged() {
        return false;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getSkus() {
        return Collections.singletonList(sku);
    }

    public String getOrderId() {
        return orderId;
    }
}
