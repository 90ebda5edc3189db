// Stand-in for the ONE store IAP SDK v7 (com.gaa.sdk.iap): only the members the app calls.
package com.gaa.sdk.iap;

import org.json.JSONObject;

/**
 * Unlike the SDK's purchase data, the signature here is always empty, so the original JSON carries
 * no store-signed proof.
 */
public class PurchaseData {
    private final String productId;
    private final String developerPayload;
    private final String originalJson;

    PurchaseData(String orderId, String packageName, String productId, String developerPayload, String purchaseToken) {
        this.productId = productId;
        this.developerPayload = developerPayload;
        String json;
        try {
            json = new JSONObject().put("orderId", orderId).put("packageName", packageName).put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", purchaseToken).toString();
        } catch (Exception e) {
            json = "{}";
        }
        this.originalJson = json;
    }

    public String getProductId() {
        return productId;
    }

    /** 0: purchased. */
    public int getPurchaseState() {
        return 0;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return "";
    }
}
