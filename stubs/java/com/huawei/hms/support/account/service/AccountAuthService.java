// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
// AccountAuthService: no HUAWEI ID is signed in. silentSignIn fails with "sign in required"; the sign-in
// screen (com.standin.store.StoreScreenActivity) closes at once as cancelled by the user, giving the
// activity a HUAWEIID_SIGNIN_RESULT whose status is the cancel code.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.standin.store.StoreScreenActivity;

public class AccountAuthService {
    private static final int SIGN_IN_REQUIRED = 2001;
    private static final int SIGN_IN_CANCELLED = 2012;
    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthAccount> silentSignIn() {
        return Task.forException(new ApiException(new Status(SIGN_IN_REQUIRED, "sign in required")));
    }

    public Intent getSignInIntent() {
        Bundle result = new Bundle();
        result.putString("HUAWEIID_SIGNIN_RESULT",
                new AccountAuthResult(new Status(SIGN_IN_CANCELLED, "sign in cancelled by the user")).toJson());
        return StoreScreenActivity.intent(activity, result);
    }
}
