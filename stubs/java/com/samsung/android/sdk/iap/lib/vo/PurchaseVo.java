// Stand-in for Samsung IAP (com.samsung.android.sdk.iap.lib): only the members the app calls.
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo {
    /**
     * Stored only; unlike the real class, this stub offers no getItemId.
     */
    private final String itemId;
    private final String purchaseId;
    private final String passThroughParam;
    private final boolean consumable;

    public PurchaseVo(String itemId, String purchaseId, String passThroughParam, boolean consumable) {
        this.itemId = itemId;
        this.purchaseId = purchaseId;
        this.passThroughParam = passThroughParam;
        this.consumable = consumable;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPassThroughParam() {
        return passThroughParam;
    }

    public boolean getIsConsumable() {
        return consumable;
    }
}
