// Stand-in for the Facebook SDK's GraphRequest. There is no Graph API behind it and nobody is logged in:
// executeAsync answers, on the main looper, with an error response.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        Log.d("FacebookSdk", "GraphRequest " + httpMethod + " " + graphPath + " " + parameters);
        final GraphResponse response = new GraphResponse(null,
                new FacebookRequestError(190, accessToken == null ? "An active access token must be used" : "Invalid OAuth access token"));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
        }
    }
}
