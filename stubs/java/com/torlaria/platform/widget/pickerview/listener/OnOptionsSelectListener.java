// Stand-in for the outside wheel-picker library (kept under the project package name): only the
// members the project calls, built on Android NumberPickers inside a plain Dialog.
package com.torlaria.platform.widget.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
