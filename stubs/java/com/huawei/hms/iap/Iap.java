// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
// Iap / IapClient: the environment is ready (HMS Core and a signed-in store account), purchase intents are
// made for products in the shared catalogue (com.standin.store.StoreStandIn), and the pay screen ends as the
// user's cancel (ORDER_STATE_CANCEL) unless a test called StoreStandIn.payNext. The screen's result reaches
// the activity's onActivityResult on the main looper. Paid purchases stay owned until consumeOwnedPurchase.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.standin.store.StoreStandIn;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Iap {
    /** inAppPurchaseData JSON of purchases paid and not yet consumed (process-wide). */
    private static final List<String> owned = new ArrayList<>();
    private static final IapClient client = new StandInIapClient();

    private Iap() {
    }

    /**
     * The activity argument is ignored and one shared client is returned for every caller, whereas
     * HMS builds a client for the activity passed in.
     */
    public static IapClient getIapClient(Activity activity) {
        return client;
    }

    private static final class StandInIapClient implements IapClient {
        @Override
        public Task<IsEnvReadyResult> isEnvReady() {
            return Task.forResult(new IsEnvReadyResult());
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntent(final PurchaseIntentReq req) {
            if (StoreStandIn.product(req.getProductId()) == null) {
                return Task.forException(new IapApiException(new Status(OrderStatusCode.ORDER_STATE_FAILED, "product not found")));
            }
            Status status = new Status(0, "success", (activity, requestCode) -> pay(activity, requestCode, req));
            return Task.forResult(new PurchaseIntentResult(status));
        }

        private void pay(Activity activity, int requestCode, PurchaseIntentReq req) {
            String token = StoreStandIn.takePayment();
            Intent data = new Intent();
            if (token == null) {
                data.putExtra("returnCode", OrderStatusCode.ORDER_STATE_CANCEL);
                StoreStandIn.postActivityResult(activity, requestCode, Activity.RESULT_CANCELED, data);
                return;
            }
            String json;
            try {
                json = new JSONObject().put("orderId", StoreStandIn.newId("hw-")).put("packageName", activity.getPackageName())
                        .put("productId", req.getProductId()).put("kind", req.getPriceType())
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", InAppPurchaseData.PurchaseState.PURCHASED)
                        .put("developerPayload", req.getDeveloperPayload()).put("purchaseToken", token).toString();
            } catch (Exception e) {
                json = "{}";
            }
            synchronized (owned) {
                owned.add(json);
            }
            data.putExtra("returnCode", OrderStatusCode.ORDER_STATE_SUCCESS);
            data.putExtra("inAppPurchaseData", json);
            // The signature is an empty string here, whereas HMS sends a signature of the purchase
            // data for the app to verify.
            data.putExtra("inAppDataSignature", "");
            StoreStandIn.postActivityResult(activity, requestCode, Activity.RESULT_OK, data);
        }

        @Override
        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            return new PurchaseResultInfo(data.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_FAILED),
                    data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
            List<String> data = new ArrayList<>();
            List<String> signatures = new ArrayList<>();
            synchronized (owned) {
                for (String json : owned) {
                    if (parse(json).optInt("kind", -1) == req.getPriceType()) {
                        data.add(json);
                        signatures.add("");
                    }
                }
            }
            // Every matching purchase comes back in one page with a null continuation token and
            // empty signatures, whereas HMS may split the list into pages.
            return Task.forResult(new OwnedPurchasesResult(data, signatures, null));
        }

        @Override
        public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
            synchronized (owned) {
                for (String json : owned) {
                    if (req.getPurchaseToken() != null && req.getPurchaseToken().equals(parse(json).optString("purchaseToken"))) {
                        owned.remove(json);
                        return Task.forResult(new ConsumeOwnedPurchaseResult());
                    }
                }
            }
            return Task.forException(new IapApiException(new Status(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED, "product not owned")));
        }

        private static JSONObject parse(String json) {
            try {
                return new JSONObject(json);
            } catch (Exception e) {
                return new JSONObject();
            }
        }
    }
}
