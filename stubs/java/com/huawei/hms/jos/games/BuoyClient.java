// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
// BuoyClient: the floating game button; the stand-in shows none.
package com.huawei.hms.jos.games;

public class BuoyClient {
    public void showFloatWindow() {
    }

    public void hideFloatWindow() {
    }
}
