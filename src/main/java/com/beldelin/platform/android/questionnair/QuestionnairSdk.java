package com.beldelin.platform.android.questionnair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens questionnaire voteId in QuestionnairActivity (a Flutter screen), its arguments in the
 * intent. QuestionnairPlugin hands the screen its arguments and passes its result back to the callback.
 */
public class QuestionnairSdk {

    public interface QuestionnairCallback {
        void onResult(int code, String msg);
    }

    private static QuestionnairSdk instance;
    /** Extra values the game sets once (SetWjArgs); sent with every questionnaire. */
    private static String ext1 = "";
    private static String ext2 = "";
    private static String ext3 = "";

    private Map<String, Object> extra;
    private QuestionnairCallback callback;

    private QuestionnairSdk() {
    }

    public static QuestionnairSdk getInstance(Activity activity) {
        if (instance == null) {
            instance = new QuestionnairSdk();
        }
        return instance;
    }

    public static void setExt1(String ext) {
        ext1 = ext;
    }

    public static void setExt2(String ext) {
        ext2 = ext;
    }

    public static void setExt3(String ext) {
        ext3 = ext;
    }

    public void showQuestionnaire(Activity activity, int voteId, Map<String, Object> extra, QuestionnairCallback callback) {
        this.extra = extra;
        this.callback = callback;
        activity.startActivity(new Intent(activity, QuestionnairActivity.class).putExtra("voteId", voteId)
                .putExtra("ext1", ext1).putExtra("ext2", ext2).putExtra("ext3", ext3));
    }

    /** The arguments of the questionnaire that the activity shows. */
    Map<String, Object> getArgs(Activity activity) {
        Map<String, Object> args = new HashMap<>();
        if (extra != null) {
            args.putAll(extra);
        }
        Bundle b = activity.getIntent().getExtras();
        for (String key : b.keySet()) {
            args.put(key, b.get(key));
        }
        return args;
    }

    /** The questionnaire ended; the callback hears it once. */
    void onResult(int code, String msg) {
        QuestionnairCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onResult(code, msg);
        }
    }
}
