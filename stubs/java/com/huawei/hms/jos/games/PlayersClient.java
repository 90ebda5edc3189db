// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
// PlayersClient: no player is signed in, so every call fails with a "not signed in" ApiException.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;

public class PlayersClient {
    private static ApiException notSignedIn() {
        return new ApiException(new Status(2001, "not signed in"));
    }

    public Task<Player> getGamePlayer() {
        return Task.forException(notSignedIn());
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        return Task.forException(notSignedIn());
    }

    public Task<String> submitPlayerEvent(String playerId, String traceId, String eventType) {
        return Task.forException(notSignedIn());
    }
}
