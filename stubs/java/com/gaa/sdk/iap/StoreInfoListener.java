// Stand-in for the ONE store IAP SDK v7 (com.gaa.sdk.iap): only the members the app calls.
package com.gaa.sdk.iap;

public interface StoreInfoListener {
    void onStoreInfoResponse(IapResult iapResult, String storeCode);
}
