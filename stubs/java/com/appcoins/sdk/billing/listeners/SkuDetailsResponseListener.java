// Stand-in for the AppCoins (Aptoide / Catappult) billing SDK (com.appcoins.sdk.billing): only the members the app calls.
package com.appcoins.sdk.billing.listeners;

import com.appcoins.sdk.billing.SkuDetails;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
