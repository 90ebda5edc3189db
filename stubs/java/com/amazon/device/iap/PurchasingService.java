// Stand-in for the Amazon Appstore IAP SDK (com.amazon.device.iap): only the members the app calls.
// PurchasingService: answers through the registered PurchasingListener on the main looper. The store user is
// known; a purchase of a sku not in the shared catalogue (com.standin.store.StoreStandIn) is INVALID_SKU, any
// other purchase ends FAILED (the user did not pay) unless a test called StoreStandIn.payNext. Paid receipts are
// kept until notifyFulfillment (consumables) and are returned by getPurchaseUpdates.
package com.amazon.device.iap;

import android.content.Context;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.standin.store.StoreStandIn;

import java.util.ArrayList;
import java.util.List;

public final class PurchasingService {
    private static PurchasingListener listener;
    private static final UserData user = new UserData("standin-amazon-user", "US");
    /** Receipts paid and not yet fulfilled (consumables) or still held (subscriptions). */
    private static final List<Receipt> held = new ArrayList<>();

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    private static void answer(Runnable r) {
        if (listener != null) StoreStandIn.post(r);
    }

    public static RequestId purchase(String sku) {
        final RequestId id = new RequestId();
        StoreStandIn.Product p = StoreStandIn.product(sku);
        PurchaseResponse.RequestStatus status;
        Receipt receipt = null;
        if (p == null) {
            status = PurchaseResponse.RequestStatus.INVALID_SKU;
        } else if (StoreStandIn.takePayment() == null) {
            status = PurchaseResponse.RequestStatus.FAILED;
        } else {
            status = PurchaseResponse.RequestStatus.SUCCESSFUL;
            receipt = new Receipt(StoreStandIn.newId("amzn-receipt-"), sku,
                    "subs".equals(p.type) ? ProductType.SUBSCRIPTION : ProductType.CONSUMABLE);
            synchronized (held) {
                held.add(receipt);
            }
        }
        final PurchaseResponse r = new PurchaseResponse(id, user, receipt, status);
        answer(() -> listener.onPurchaseResponse(r));
        return id;
    }

    public static RequestId getUserData() {
        final RequestId id = new RequestId();
        final UserDataResponse r = new UserDataResponse(id, UserDataResponse.RequestStatus.SUCCESSFUL, user);
        answer(() -> listener.onUserDataResponse(r));
        return id;
    }

    public static RequestId getPurchaseUpdates(boolean reset) {
        final RequestId id = new RequestId();
        List<Receipt> receipts;
        synchronized (held) {
            receipts = new ArrayList<>(held);
        }
        final PurchaseUpdatesResponse r = new PurchaseUpdatesResponse(id, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL,
                user, receipts, false);
        answer(() -> listener.onPurchaseUpdatesResponse(r));
        return id;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        if (result != FulfillmentResult.FULFILLED) return;
        synchronized (held) {
            for (Receipt r : held) {
                if (r.getReceiptId().equals(receiptId) && r.getProductType() == ProductType.CONSUMABLE) {
                    held.remove(r);
                    return;
                }
            }
        }
    }
}
