// Stand-in for the outside wheel-picker library (kept under the project package name): only the
// members the project calls, built on Android NumberPickers inside a plain Dialog.
package com.torlaria.platform.widget.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
