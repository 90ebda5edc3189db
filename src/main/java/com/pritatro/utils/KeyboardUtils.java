/*
 * Shows or hides the soft keyboard for a given view through the system input method service, and
 * swallows any failure so callers never see an exception.
 */
package com.pritatro.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(View view) {
        try {
            // Hiding works on the view's window token, so any view attached to the same window can
            // be passed.
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS：用户强制显示的软键盘不会被隐藏
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * 显示软键盘
     */
    public static void showSoftInput(View et) {
        try {

            InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }

            imm.showSoftInput(et, 0);

        } catch (Throwable e) {
            // ignore
        }

    }
}
