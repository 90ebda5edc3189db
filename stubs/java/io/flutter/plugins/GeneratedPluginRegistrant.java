// Stand-in for Flutter's generated plugin registrant: this build has no Flutter plugins to register.
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {}

    public static void registerWith(FlutterEngine flutterEngine) {
        Log.d("Flutter", "GeneratedPluginRegistrant: no plugins");
    }
}
