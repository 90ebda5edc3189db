// Stand-in for the Facebook SDK's FacebookActivity, the screen that login, share and game-request dialogs
// run in: here the person backs out at once, so the caller's onActivityResult gets RESULT_CANCELED.
// Needs a manifest entry (the real SDK's manifest brings one).
package com.facebook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Starts this activity for the caller's result. Without a manifest entry, the cancel goes straight to
     * the callback manager on the main looper.
     */
    public static void startForResult(Activity activity, int requestCode, CallbackManager callbackManager, String what) {
        Log.d("FacebookSdk", what + ": request " + requestCode);
        try {
            activity.startActivityForResult(new Intent(activity, FacebookActivity.class), requestCode);
        } catch (ActivityNotFoundException e) {
            if (callbackManager != null) {
                new Handler(Looper.getMainLooper()).post(
                        () -> callbackManager.onActivityResult(requestCode, RESULT_CANCELED, null));
            }
        }
    }
}
