// Stand-in for Samsung IAP (com.samsung.android.sdk.iap.lib): only the members the app calls.
package com.samsung.android.sdk.iap.lib.vo;

import org.json.JSONObject;

public class ConsumeVo {
    private final String purchaseId;

    public ConsumeVo(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    /**
     * Always "success" here; the real object reports the store's status.
     */
    public String getStatusString() {
        return "success";
    }

    public String getJsonString() {
        try {
            return new JSONObject().put("mPurchaseId", purchaseId).put("mStatusCode", 0).put("mStatusString", getStatusString()).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
