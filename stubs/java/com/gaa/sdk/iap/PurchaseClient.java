// Stand-in for the ONE store IAP SDK v7 (com.gaa.sdk.iap): only the members the app calls.
// PurchaseClient: connects at once (store present, user signed in to the store), answers product queries
// from the shared catalogue (com.standin.store.StoreStandIn), ends every purchase flow as the user's cancel
// unless a test called StoreStandIn.payNext, and keeps paid purchases until consumeAsync. Answers come on the
// main looper.
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;

import com.standin.store.StoreStandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK, which reports a lost store connection, this client never calls
 * onServiceDisconnected, so only startConnection and endConnection change the ready flag.
 */
public class PurchaseClient {

    public interface ResponseCode {
        int RESULT_OK = 0;
        int RESULT_USER_CANCELED = 1;
        int RESULT_SERVICE_UNAVAILABLE = 2;
        int RESULT_ITEM_UNAVAILABLE = 4;
        int RESULT_ITEM_ALREADY_OWNED = 7;
        int RESULT_ITEM_NOT_OWNED = 8;
        int RESULT_NEED_LOGIN = 10;
        int RESULT_NEED_UPDATE = 11;
    }

    /** Paid purchases not yet consumed (process-wide, as the store keeps them). */
    private static final List<PurchaseData> owned = new ArrayList<>();
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private PurchaseClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The key is ignored, whereas the SDK checks purchase signatures with it;
         * PurchaseData.getSignature is accordingly empty.
         */
        public Builder setBase64PublicKey(String base64PublicKey) {
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient(listener);
        }
    }

    private static IapResult ok() {
        return new IapResult(ResponseCode.RESULT_OK, "");
    }

    private IapResult notReady() {
        return new IapResult(ResponseCode.RESULT_SERVICE_UNAVAILABLE, "The service is not connected.");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(PurchaseClientStateListener l) {
        StoreStandIn.post(() -> {
            ready = true;
            l.onSetupFinished(ok());
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void getStoreInfoAsync(StoreInfoListener l) {
        final IapResult r = ready ? ok() : notReady();
        StoreStandIn.post(() -> l.onStoreInfoResponse(r, ready ? "standin-store" : null));
    }

    /**
     * Only the product IDs are looked up; the requested product type is ignored.
     */
    public void queryProductDetailsAsync(ProductDetailsParams params, ProductDetailsListener l) {
        final IapResult r = ready ? ok() : notReady();
        final List<ProductDetail> found = new ArrayList<>();
        if (ready) {
            for (StoreStandIn.Product p : StoreStandIn.products(params.productIds)) found.add(new ProductDetail(p));
        }
        StoreStandIn.post(() -> l.onProductDetailsResponse(r, found));
    }

    /**
     * Only the product ID and developer payload are used; the product type, game user ID and
     * promotion flag are ignored, and no purchase screen opens.
     */
    public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        if (!ready) return notReady();
        if (StoreStandIn.product(params.productId) == null) {
            return new IapResult(ResponseCode.RESULT_ITEM_UNAVAILABLE, "The requested product is not available.");
        }
        synchronized (owned) {
            for (PurchaseData o : owned) {
                if (o.getProductId().equals(params.productId)) {
                    return new IapResult(ResponseCode.RESULT_ITEM_ALREADY_OWNED, "The product is already owned.");
                }
            }
        }
        String token = StoreStandIn.takePayment();
        if (token == null) {
            StoreStandIn.post(() -> listener.onPurchasesUpdated(new IapResult(ResponseCode.RESULT_USER_CANCELED, "User canceled."), null));
            return ok();
        }
        PurchaseData pd = new PurchaseData(StoreStandIn.newId("onestore-"), activity.getPackageName(), params.productId,
                params.developerPayload, token);
        synchronized (owned) {
            owned.add(pd);
        }
        List<PurchaseData> list = new ArrayList<>();
        list.add(pd);
        StoreStandIn.post(() -> listener.onPurchasesUpdated(ok(), list));
        return ok();
    }

    /**
     * The product type is ignored, so all unconsumed purchases come back whatever type is asked.
     */
    public void queryPurchasesAsync(String productType, QueryPurchasesListener l) {
        final IapResult r = ready ? ok() : notReady();
        final List<PurchaseData> list = new ArrayList<>();
        if (ready) {
            synchronized (owned) {
                list.addAll(owned);
            }
        }
        StoreStandIn.post(() -> l.onPurchasesResponse(r, list));
    }

    public void consumeAsync(ConsumeParams params, ConsumeListener l) {
        IapResult r = notReady();
        if (ready) {
            synchronized (owned) {
                r = owned.remove(params.purchaseData) ? ok()
                        : new IapResult(ResponseCode.RESULT_ITEM_NOT_OWNED, "The product is not owned.");
            }
        }
        final IapResult fr = r;
        StoreStandIn.post(() -> l.onConsumeResponse(fr, params.purchaseData));
    }

    /** The store app is up to date in the stand-in: nothing to install. */
    public void launchUpdateOrInstallFlow(Activity activity, IapResultListener l) {
        StoreStandIn.post(() -> l.onResponse(ok()));
    }

    /** The user is signed in to the store in the stand-in: the login flow ends at once. */
    public void launchLoginFlowAsync(Activity activity, IapResultListener l) {
        StoreStandIn.post(() -> l.onResponse(ok()));
    }
}
