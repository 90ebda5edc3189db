// Stand-in for Flutter's FlutterEngine: no Dart runs; it only exists from creation to destroy().
package io.flutter.embedding.engine;

import android.content.Context;
import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Log.d("Flutter", "FlutterEngine created for " + this.context.getPackageName());
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /**
     * Only logs; Flutter's destroy shuts down the engine and its Dart isolate.
     */
    public void destroy() {
        Log.d("Flutter", "FlutterEngine destroyed");
    }
}
