// Stand-in for the AppCoins (Aptoide / Catappult) billing SDK (com.appcoins.sdk.billing): only the members the app calls.
package com.appcoins.sdk.billing;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    String itemType;
    List<String> skus = new ArrayList<>();

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setMoreItemSkus(List<String> moreItemSkus) {
        this.skus = new ArrayList<>(moreItemSkus);
    }
}
