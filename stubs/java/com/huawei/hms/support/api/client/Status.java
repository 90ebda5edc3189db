// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
// Status: a result code and message, with an optional resolution (a store screen the stand-in "shows" when
// startResolutionForResult is called).
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.IntentSender;

import java.util.function.BiConsumer;

public class Status {
    private final int statusCode;
    private final String statusMessage;
    private final BiConsumer<Activity, Integer> resolution;

    public Status(int statusCode, String statusMessage) {
        this(statusCode, statusMessage, null);
    }

    public Status(int statusCode, String statusMessage, BiConsumer<Activity, Integer> resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) throw new IntentSender.SendIntentException("no resolution");
        resolution.accept(activity, requestCode);
    }
}
