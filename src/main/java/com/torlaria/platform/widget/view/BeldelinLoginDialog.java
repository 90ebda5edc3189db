package com.torlaria.platform.widget.view;

import android.app.Activity;

import com.torlaria.platform.android.TorlaRia;

/**
 * Login dialog opened when the "loginStyle" param is "0". It has the same pages, calls and
 * results as BeldelinLoginDialog4new.
 */
public class BeldelinLoginDialog extends BeldelinLoginDialog4new {

    public BeldelinLoginDialog(Activity activity, boolean canClose, TorlaRia.LoginListener listener) {
        super(activity, canClose, listener);
    }
}
