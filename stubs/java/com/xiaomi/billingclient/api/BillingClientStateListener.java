// Stand-in for Xiaomi billing (com.xiaomi.billingclient.api): only the members the app calls.
package com.xiaomi.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
