// Stand-in for the Facebook SDK's ShareDialog. Link content can always be shown (the web dialog); the share
// runs in FacebookActivity, where the person cancels, so the registered callback gets onCancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Activity activity;
    private CallbackManager callbackManager;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.equals(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.REQUEST_SHARE,
                (int resultCode, Intent data) -> {
                    callback.onCancel();
                    return true;
                });
    }

    public void show(ShareLinkContent content) {
        FacebookActivity.startForResult(activity, CallbackManagerImpl.REQUEST_SHARE, callbackManager,
                "share " + content.getContentUrl());
    }
}
