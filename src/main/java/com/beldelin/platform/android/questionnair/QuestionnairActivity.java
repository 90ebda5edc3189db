/*
 * Hosts a Flutter screen. Engine setup registers the generated plugins plus QuestionnairPlugin,
 * and records in time when the engine was first configured. onDestroy clears that value. onCreate
 * requests a fullscreen, edge-to-edge window before super.onCreate and sets a dialog-style window
 * animation after it.
 */
package com.beldelin.platform.android.questionnair;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class QuestionnairActivity extends FlutterActivity {
    public Long time = null;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // Only the first engine configuration of this instance sets the timestamp; it is cleared
        // again in onDestroy.
        if (this.time == null) {
            this.time = System.currentTimeMillis();
        }
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        QuestionnairPlugin.registerWith(this, flutterEngine);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // API level 28 added display cutout modes; SHORT_EDGES lets content extend into a cutout
        // on the short edges.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The window flags above are applied before the superclass creates the Flutter view, and
        // the animation is applied afterwards.
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.windowAnimations = android.R.style.Animation_Dialog;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onDestroy() {
        if (this.time != null) {
            time = null;
        }
        super.onDestroy();
    }
}
