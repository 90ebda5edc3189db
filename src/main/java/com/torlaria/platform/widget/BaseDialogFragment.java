/*
 * Base dialog fragment that re-hides the status and navigation bars of the hosting activity when
 * the app enters multi-window mode.
 */
package com.torlaria.platform.widget;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Leaving multi-window changes nothing here, and the flags go on the hosting activity's
        // decor view rather than the dialog's own window.
        if (isInMultiWindowMode) {
            //进入多窗口模式之后重新应用沉浸式全屏策略
            getActivity().getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
