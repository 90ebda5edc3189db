// Stand-in for the AppCoins (Aptoide / Catappult) billing SDK (com.appcoins.sdk.billing): only the members the app calls.
package com.appcoins.sdk.billing;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
