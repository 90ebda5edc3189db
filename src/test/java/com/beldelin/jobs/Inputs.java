package com.beldelin.jobs;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.beldelin.start.GamePlayer;

/** Typing into the bind pages, whose inputs share one id and differ by their hint. */
final class Inputs {
    private Inputs() {
    }

    /** Types into the input of the page on top (the one with an OK button, enter_bt) whose hint is given. */
    static void type(GamePlayer p, String hint, String text) {
        EditText e = input(p.find("enter_bt").getRootView(), hint);
        assertNotNull("no input \"" + hint + "\"", e);
        e.setText(text);
    }

    private static EditText input(View v, String hint) {
        if (v instanceof EditText && v.isShown() && hint.contentEquals(((EditText) v).getHint())) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = input(((ViewGroup) v).getChildAt(i), hint);
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
