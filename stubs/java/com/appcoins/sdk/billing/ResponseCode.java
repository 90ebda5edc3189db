// Stand-in for the AppCoins (Aptoide / Catappult) billing SDK (com.appcoins.sdk.billing): only the members the app calls.
package com.appcoins.sdk.billing;

public enum ResponseCode {
    OK(0), USER_CANCELED(1), SERVICE_UNAVAILABLE(2), ITEM_UNAVAILABLE(4), ITEM_NOT_OWNED(8);

    private final int value;

    ResponseCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
