// Stand-in for the AppCoins (Aptoide / Catappult) billing SDK (com.appcoins.sdk.billing): only the members the app calls.
package com.appcoins.sdk.billing.types;

public enum SkuType {
    inapp, subs
}
