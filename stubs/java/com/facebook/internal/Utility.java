// Stand-in for the Facebook SDK's internal Utility: the "me" look-up fails (nobody is logged in), answered
// on the main looper.
package com.facebook.internal;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;

import org.json.JSONObject;

public final class Utility {
    private Utility() {}

    public interface GraphMeRequestWithCacheCallback {
        void onSuccess(JSONObject userInfo);

        void onFailure(FacebookException error);
    }

    public static void getGraphMeRequestWithCacheAsync(String accessToken, GraphMeRequestWithCacheCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onFailure(new FacebookException("Invalid OAuth access token")));
    }
}
