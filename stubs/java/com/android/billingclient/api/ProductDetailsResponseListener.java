// Stand-in for Google Play Billing (com.android.billingclient.api, PBL 8 shape): only the members the app calls.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
