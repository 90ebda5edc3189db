// Stand-in for the AppCoins (Aptoide / Catappult) billing SDK (com.appcoins.sdk.billing): only the members the app calls.
package com.appcoins.sdk.billing.helpers;

import android.content.Context;

import com.appcoins.sdk.billing.AppcoinsBillingClient;
import com.appcoins.sdk.billing.PurchasesUpdatedListener;

public final class CatapultBillingAppCoinsFactory {
    private CatapultBillingAppCoinsFactory() {
    }

    public static AppcoinsBillingClient BuildAppcoinsBilling(Context context, String base64PublicKey, PurchasesUpdatedListener listener) {
        return new AppcoinsBillingClient(listener);
    }
}
