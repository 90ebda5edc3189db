// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    public interface PurchaseState {
        int PURCHASED = 0;
    }

    private final JSONObject json;

    public InAppPurchaseData(String jsonData) throws JSONException {
        json = new JSONObject(jsonData);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", -1);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    /** Present (0) only for sandbox purchases; -1 otherwise. */
    public int getPurchaseType() {
        return json.optInt("purchaseType", -1);
    }
}
