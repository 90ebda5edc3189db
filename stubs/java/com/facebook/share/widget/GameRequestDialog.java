// Stand-in for the Facebook SDK's GameRequestDialog. The request runs in FacebookActivity, where the person
// cancels, so the registered callback gets onCancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    private final Activity activity;
    private CallbackManager callbackManager;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.REQUEST_GAME_REQUEST,
                (int resultCode, Intent data) -> {
                    // Always reports onCancel; the Facebook SDK reports onSuccess with the request
                    // id and recipients when the dialog returns RESULT_OK with data.
                    callback.onCancel();
                    return true;
                });
    }

    public void show(GameRequestContent content) {
        FacebookActivity.startForResult(activity, CallbackManagerImpl.REQUEST_GAME_REQUEST, callbackManager,
                "game request " + content);
    }

    public static final class Result {
        private final String requestId;
        private final ArrayList<String> recipients;

        public Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = new ArrayList<>(recipients);
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
