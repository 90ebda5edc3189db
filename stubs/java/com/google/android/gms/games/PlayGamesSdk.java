// Stand-in for the Play Games Services v2 PlayGamesSdk.
package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

public final class PlayGamesSdk {
    private PlayGamesSdk() {}

    public static void initialize(Context context) {
        Log.d("PlayGames", "initialize " + context.getPackageName());
    }
}
