// Stand-in for Google Play Billing (com.android.billingclient.api, PBL 8 shape): only the members the app calls.
// BillingClient: connects at once, answers product queries from the shared catalogue
// (com.standin.store.StoreStandIn), ends every purchase flow as the user's cancel unless a test called
// StoreStandIn.payNext, and keeps what was paid so that queryPurchasesAsync, acknowledgePurchase and
// consumeAsync work on it. Every answer comes on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import com.standin.store.StoreStandIn;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** What the store holds for this device: purchases paid and not yet consumed (process-wide). */
    private static final List<JSONObject> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are ignored, and build() below does not require this call, whereas Play
         * Billing's build() throws IllegalArgumentException when pending purchases were not
         * enabled.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Has no effect in this stub: once startConnection has answered, ready never turns false,
         * so there is no disconnect to recover from.
         */
        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String msg) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(msg).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener l) {
        StoreStandIn.post(() -> {
            ready = true;
            l.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    private BillingResult notReady() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing client is not ready.");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        final BillingResult r = ready ? result(BillingResponseCode.OK, "") : notReady();
        final List<ProductDetails> found = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product p : params.products) {
                StoreStandIn.Product c = StoreStandIn.product(p.productId);
                if (c != null && c.type.equals(p.productType)) found.add(new ProductDetails(c));
            }
        }
        StoreStandIn.post(() -> l.onProductDetailsResponse(r, new QueryProductDetailsResult(found)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return notReady();
        // Only the first product in the params is bought, whereas Play Billing can take several
        // products in one flow.
        ProductDetails pd = params.productDetailsParamsList.get(0).productDetails;
        synchronized (owned) {
            for (JSONObject o : owned) {
                if (pd.getProductId().equals(o.optString("productId"))) {
                    StoreStandIn.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned."), null));
                    return result(BillingResponseCode.OK, "");
                }
            }
        }
        final String token = StoreStandIn.takePayment();
        if (token == null) {
            StoreStandIn.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled."), null));
            return result(BillingResponseCode.OK, "");
        }
        JSONObject o = new JSONObject();
        try {
            o.put("orderId", StoreStandIn.newId("GPA.")).put("packageName", activity.getPackageName())
                    .put("productId", pd.getProductId()).put("type", pd.getProductType())
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", token).put("quantity", 1).put("acknowledged", false)
                    .put("obfuscatedAccountId", params.obfuscatedAccountId)
                    .put("obfuscatedProfileId", params.obfuscatedProfileId);
        } catch (Exception ignored) {
        }
        synchronized (owned) {
            owned.add(o);
        }
        final Purchase p = new Purchase(o.toString(), "");
        List<Purchase> list = new ArrayList<>();
        list.add(p);
        StoreStandIn.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list));
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        final BillingResult r = ready ? result(BillingResponseCode.OK, "") : notReady();
        final List<Purchase> list = new ArrayList<>();
        if (ready) {
            synchronized (owned) {
                for (JSONObject o : owned) {
                    if (params.productType.equals(o.optString("type"))) list.add(new Purchase(o.toString(), ""));
                }
            }
        }
        StoreStandIn.post(() -> l.onQueryPurchasesResponse(r, list));
    }

    private JSONObject ownedByToken(String token) {
        for (JSONObject o : owned) {
            if (o.optString("purchaseToken").equals(token)) return o;
        }
        return null;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        BillingResult r;
        if (!ready) {
            r = notReady();
        } else {
            synchronized (owned) {
                JSONObject o = ownedByToken(params.purchaseToken);
                if (o == null) {
                    r = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
                } else {
                    try {
                        o.put("acknowledged", true);
                    } catch (Exception ignored) {
                    }
                    r = result(BillingResponseCode.OK, "");
                }
            }
        }
        final BillingResult fr = r;
        StoreStandIn.post(() -> l.onAcknowledgePurchaseResponse(fr));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        BillingResult r;
        if (!ready) {
            r = notReady();
        } else {
            synchronized (owned) {
                JSONObject o = ownedByToken(params.purchaseToken);
                if (o == null || !ProductType.INAPP.equals(o.optString("type"))) {
                    r = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
                } else {
                    owned.remove(o);
                    r = result(BillingResponseCode.OK, "");
                }
            }
        }
        final BillingResult fr = r;
        StoreStandIn.post(() -> l.onConsumeResponse(fr, params.purchaseToken));
    }
}
