// Stand-in for the AppCoins (Aptoide / Catappult) billing SDK (com.appcoins.sdk.billing): only the members the app calls.
package com.appcoins.sdk.billing;

import java.util.List;

public class PurchasesResult {
    private final List<Purchase> purchases;

    PurchasesResult(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }
}
