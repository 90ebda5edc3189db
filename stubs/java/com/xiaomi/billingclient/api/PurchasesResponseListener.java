// Stand-in for Xiaomi billing (com.xiaomi.billingclient.api): only the members the app calls.
package com.xiaomi.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
