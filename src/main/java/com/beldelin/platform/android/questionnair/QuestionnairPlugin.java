/*
 * Binds a Flutter method channel on the engine's binary messenger and routes its calls to the
 * QuestionnairSdk singleton. getArgs returns the merged argument map. finish passes the result on
 * to the callback, replies to Dart and then closes the hosting activity. Any other method name is
 * answered as not implemented.
 */
package com.beldelin.platform.android.questionnair;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * The questionnaire screen's channel: "getArgs" answers the questionnaire's arguments, "finish"
 * (code, msg) reports the result and closes the screen.
 */
public class QuestionnairPlugin {

    public static final String CHANNEL = "com.beldelin.questionnair";

    public static void registerWith(QuestionnairActivity activity, FlutterEngine flutterEngine) {
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler((call, result) -> {
            switch (call.method) {
                case "getArgs":
                    result.success(QuestionnairSdk.getInstance(activity).getArgs(activity));
                    break;
                case "finish":
                    // Missing arguments fall back to code 0 and an empty message, so onResult gets
                    // no null from this call.
                    Integer code = call.argument("code");
                    String msg = call.argument("msg");
                    QuestionnairSdk.getInstance(activity).onResult(code == null ? 0 : code, msg == null ? "" : msg);
                    result.success(null);
                    activity.finish();
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        });
    }
}
