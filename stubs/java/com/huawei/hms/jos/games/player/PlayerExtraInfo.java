// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private PlayerExtraInfo() {
    }
}
