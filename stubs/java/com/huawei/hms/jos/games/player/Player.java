// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
package com.huawei.hms.jos.games.player;

public class Player {
    private Player() {
    }

    public String getDisplayName() {
        return null;
    }

    public String getPlayerId() {
        return null;
    }

    public int getLevel() {
        return 0;
    }

    public String getSignTs() {
        return null;
    }

    public String getPlayerSign() {
        return null;
    }

    public String getAccessToken() {
        return null;
    }
}
