// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private AuthAccount() {
    }

    public String getDisplayName() {
        return null;
    }
}
