// Stand-in for Samsung IAP (com.samsung.android.sdk.iap.lib): only the members the app calls.
// IapHelper: answers on the main looper. A payment for an item not in the shared catalogue
// (com.standin.store.StoreStandIn) fails with "product does not exist"; any other payment ends as the
// user's cancel (error code 1) unless a test called StoreStandIn.payNext. Paid items stay owned until
// consumePurchasedItems (consumables).
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;
import com.standin.store.StoreStandIn;

import java.util.ArrayList;
import java.util.Arrays;

public class IapHelper {
    private static final int IAP_ERROR_NONE = 0;
    private static final int IAP_PAYMENT_IS_CANCELED = 1;
    private static final int IAP_ERROR_COMMON = -1002;
    private static final int IAP_ERROR_PRODUCT_DOES_NOT_EXIST = -1005;

    private static IapHelper instance;
    /** Items paid and not yet consumed (process-wide, as the store account keeps them). */
    private final ArrayList<OwnedProductVo> owned = new ArrayList<>();

    private IapHelper() {
    }

    public static synchronized IapHelper getInstance(Context context) {
        if (instance == null) instance = new IapHelper();
        return instance;
    }

    /**
     * The mode is ignored here; the real helper uses it to switch between production and test
     * behaviour.
     */
    public void setOperationMode(HelperDefine.OperationMode mode) {
    }

    private static ErrorVo ok() {
        return new ErrorVo(IAP_ERROR_NONE, "");
    }

    /**
     * productType is ignored, so every owned item comes back; the real helper filters by it.
     */
    public boolean getOwnedList(String productType, OnGetOwnedListListener l) {
        final ArrayList<OwnedProductVo> list;
        synchronized (owned) {
            list = new ArrayList<>(owned);
        }
        StoreStandIn.post(() -> l.onGetOwnedProducts(ok(), list));
        return true;
    }

    public boolean getProductsDetails(String productIds, OnGetProductsDetailsListener l) {
        final ArrayList<ProductVo> list = new ArrayList<>();
        for (StoreStandIn.Product p : StoreStandIn.products(Arrays.asList(productIds.split(",")))) list.add(new ProductVo(p));
        StoreStandIn.post(() -> l.onGetProducts(ok(), list));
        return true;
    }

    /**
     * No checkout screen opens here, unlike the real helper, which shows the store's payment UI
     * first.
     */
    public boolean startPayment(String itemId, String passThroughParam, OnPaymentListener l) {
        StoreStandIn.Product p = StoreStandIn.product(itemId);
        if (p == null) {
            StoreStandIn.post(() -> l.onPayment(new ErrorVo(IAP_ERROR_PRODUCT_DOES_NOT_EXIST, "Product does not exist."), null));
            return true;
        }
        if (StoreStandIn.takePayment() == null) {
            StoreStandIn.post(() -> l.onPayment(new ErrorVo(IAP_PAYMENT_IS_CANCELED, "Payment canceled."), null));
            return true;
        }
        boolean consumable = !"subs".equals(p.type);
        String purchaseId = StoreStandIn.newId("");
        OwnedProductVo o = new OwnedProductVo(itemId, purchaseId, passThroughParam, consumable);
        synchronized (owned) {
            owned.add(o);
        }
        final PurchaseVo vo = new PurchaseVo(itemId, purchaseId, passThroughParam, consumable);
        StoreStandIn.post(() -> l.onPayment(ok(), vo));
        return true;
    }

    public boolean consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener l) {
        final ArrayList<ConsumeVo> list = new ArrayList<>();
        synchronized (owned) {
            for (String id : purchaseIds.split(",")) {
                for (OwnedProductVo o : owned) {
                    if (o.getPurchaseId().equals(id.trim()) && o.getIsConsumable()) {
                        owned.remove(o);
                        list.add(new ConsumeVo(o.getPurchaseId()));
                        break;
                    }
                }
            }
        }
        final ErrorVo e = list.isEmpty() ? new ErrorVo(IAP_ERROR_COMMON, "No item to consume.") : ok();
        StoreStandIn.post(() -> l.onConsumePurchasedItems(e, list));
        return true;
    }

    /**
     * Does nothing here; the real helper unbinds from the store service.
     */
    public void dispose() {
    }
}
