// Stand-in for the AppCoins (Aptoide / Catappult) billing SDK (com.appcoins.sdk.billing): only the members the app calls.
// AppcoinsBillingClient: connects at once, answers sku queries from the shared catalogue
// (com.standin.store.StoreStandIn), ends every billing flow as the user's cancel unless a test called
// StoreStandIn.payNext, and keeps paid purchases until consumeAsync. Answers come on the main looper.
package com.appcoins.sdk.billing;

import android.app.Activity;
import android.content.Intent;

import com.appcoins.sdk.billing.listeners.AppCoinsBillingStateListener;
import com.appcoins.sdk.billing.listeners.ConsumeResponseListener;
import com.appcoins.sdk.billing.listeners.SkuDetailsResponseListener;
import com.standin.store.StoreStandIn;

import java.util.ArrayList;
import java.util.List;

public class AppcoinsBillingClient {
    /** Paid purchases not yet consumed (process-wide, as the wallet keeps them). */
    private static final List<Purchase> owned = new ArrayList<>();
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    public AppcoinsBillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void startConnection(AppCoinsBillingStateListener l) {
        StoreStandIn.post(() -> {
            ready = true;
            l.onBillingSetupFinished(ResponseCode.OK.getValue());
        });
    }

    public boolean isReady() {
        return ready;
    }

    public PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (Purchase p : owned) {
                if (p.type.equals(skuType)) list.add(p);
            }
        }
        return new PurchasesResult(list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        final List<SkuDetails> found = new ArrayList<>();
        for (StoreStandIn.Product p : StoreStandIn.products(params.skus)) {
            if (p.type.equals(params.itemType)) found.add(new SkuDetails(p));
        }
        final int code = ready ? ResponseCode.OK.getValue() : ResponseCode.SERVICE_UNAVAILABLE.getValue();
        StoreStandIn.post(() -> l.onSkuDetailsResponse(code, code == 0 ? found : new ArrayList<>()));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return ResponseCode.SERVICE_UNAVAILABLE.getValue();
        StoreStandIn.Product product = StoreStandIn.product(params.sku);
        if (product == null) return ResponseCode.ITEM_UNAVAILABLE.getValue();
        String token = StoreStandIn.takePayment();
        if (token == null) {
            StoreStandIn.post(() -> listener.onPurchasesUpdated(ResponseCode.USER_CANCELED.getValue(), new ArrayList<>()));
        } else {
            Purchase p = new Purchase(StoreStandIn.newId("catappult."), params.sku, params.skuType, params.developerPayload, token);
            synchronized (owned) {
                owned.add(p);
            }
            List<Purchase> list = new ArrayList<>();
            list.add(p);
            StoreStandIn.post(() -> listener.onPurchasesUpdated(ResponseCode.OK.getValue(), list));
        }
        return ResponseCode.OK.getValue();
    }

    public void consumeAsync(String token, ConsumeResponseListener l) {
        int code = ResponseCode.ITEM_NOT_OWNED.getValue();
        synchronized (owned) {
            for (Purchase p : owned) {
                if (p.getToken().equals(token)) {
                    owned.remove(p);
                    code = ResponseCode.OK.getValue();
                    break;
                }
            }
        }
        final int c = code;
        StoreStandIn.post(() -> l.onConsumeResponse(c, token));
    }

    /** Results of the wallet screen; the stand-in opens none, so no result is its own. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
