// Stand-in for the AppCoins (Aptoide / Catappult) billing SDK (com.appcoins.sdk.billing): only the members the app calls.
package com.appcoins.sdk.billing;

import org.json.JSONObject;

public class Purchase {
    private final String orderId;
    private final String sku;
    final String type;
    private final String developerPayload;
    private final String token;
    private final String originalJson;

    Purchase(String orderId, String sku, String type, String developerPayload, String token) {
        this.orderId = orderId;
        this.sku = sku;
        this.type = type;
        this.developerPayload = developerPayload;
        this.token = token;
        String json;
        try {
            json = new JSONObject().put("orderId", orderId).put("productId", sku).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
        } catch (Exception e) {
            json = "{}";
        }
        this.originalJson = json;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Always 0 in this stub, which stores no state, unlike the AppCoins SDK, which reports the
     * purchase's recorded state.
     */
    public int getPurchaseState() {
        return 0;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
