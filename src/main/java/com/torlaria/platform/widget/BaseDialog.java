package com.torlaria.platform.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Common base of the SDK's code-built dialogs (BeldelinDialog, BeldelinBaseAppDialog4new,
 * BeldeLinLoginDialog). Subclasses pass the full-screen translucent theme and build their own
 * content.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
