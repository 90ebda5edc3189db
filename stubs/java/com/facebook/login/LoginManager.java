// Stand-in for the Facebook SDK's LoginManager. Login runs in FacebookActivity, where the person cancels:
// the registered callback gets onCancel when the activity result reaches the CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.REQUEST_LOGIN,
                (int resultCode, Intent data) -> {
                    // Always reports onCancel, whatever the result code or data; the Facebook SDK
                    // instead reports success with the returned token or an error.
                    callback.onCancel();
                    return true;
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookActivity.startForResult(activity, CallbackManagerImpl.REQUEST_LOGIN, callbackManager,
                "logInWithReadPermissions " + permissions);
    }

    public void logOut() {
        Log.d("FacebookSdk", "logOut");
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
