// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
// JosAppsClient: the game service initialises (HMS Core present); the anti-addiction callback is never fired.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    public Task<Void> init(AppParams appParams) {
        return Task.forResult(null);
    }
}
