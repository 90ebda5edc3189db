// Stand-in for Xiaomi billing (com.xiaomi.billingclient.api): only the members the app calls.
// BillingClient: connects at once, answers sku queries from the shared catalogue
// (com.standin.store.StoreStandIn), ends every billing flow as the user's cancel (code 1) unless a test
// called StoreStandIn.payNext, and returns paid purchases from queryPurchasesAsync. Answers come on the
// main looper.
package com.xiaomi.billingclient.api;

import android.app.Activity;
import android.content.Context;

import com.standin.store.StoreStandIn;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int ITEM_UNAVAILABLE = 4;

    /** Paid purchases (process-wide, as the store account keeps them). */
    private static final List<Purchase> owned = new ArrayList<>();
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored in this stub, while the store's client keeps it to reach the store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** The store's floating button; the stand-in shows none. */
    public void enableFloatView(Activity activity) {
    }

    public void dismissFloatView() {
    }

    /**
     * Setup here always answers OK through StoreStandIn.post, and onBillingServiceDisconnected is
     * never called, unlike the store, whose service can fail to connect or drop later.
     */
    public void startConnection(BillingClientStateListener l) {
        StoreStandIn.post(() -> {
            ready = true;
            l.onBillingSetupFinished(new BillingResult(OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    private BillingResult notReady() {
        return new BillingResult(SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        final BillingResult r = ready ? new BillingResult(OK, "") : notReady();
        final List<SkuDetails> found = new ArrayList<>();
        if (ready) {
            for (StoreStandIn.Product p : StoreStandIn.products(params.skus)) {
                if (p.type.equals(params.type)) found.add(new SkuDetails(p));
            }
        }
        StoreStandIn.post(() -> l.onSkuDetailsResponse(r, found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return notReady();
        if (params.skuDetails == null) return new BillingResult(ITEM_UNAVAILABLE, "No sku details.");
        String token = StoreStandIn.takePayment();
        if (token == null) {
            StoreStandIn.post(() -> listener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "User canceled."), null));
            return new BillingResult(OK, "");
        }
        Purchase p = new Purchase(StoreStandIn.newId("mi-"), params.skuDetails.getSku(), token);
        synchronized (owned) {
            owned.add(p);
        }
        List<Purchase> list = new ArrayList<>();
        list.add(p);
        StoreStandIn.post(() -> listener.onPurchasesUpdated(new BillingResult(OK, ""), list));
        return new BillingResult(OK, "");
    }

    /**
     * skuType is ignored, so every paid purchase comes back whatever type is asked for, where the
     * store answers only purchases of that type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
        final BillingResult r = ready ? new BillingResult(OK, "") : notReady();
        final List<Purchase> list = new ArrayList<>();
        if (ready) {
            synchronized (owned) {
                list.addAll(owned);
            }
        }
        StoreStandIn.post(() -> l.onQueryPurchasesResponse(r, list));
    }
}
