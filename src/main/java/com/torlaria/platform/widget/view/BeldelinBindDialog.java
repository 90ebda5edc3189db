package com.torlaria.platform.widget.view;

import android.app.Activity;

import com.torlaria.platform.android.TorlaRia;

/**
 * Bind dialog opened when the "loginStyle" param is "0". It has the same pages, calls and
 * results as BeldelinBindDialog4new.
 */
public class BeldelinBindDialog extends BeldelinBindDialog4new {

    /**
     * Whether the guest (auto) login button may be offered. The bind pages have no such button, so
     * the flag is only kept.
     */
    boolean showAutoBtn = true;

    public BeldelinBindDialog(Activity activity, TorlaRia.LoginListener listener) {
        super(activity, listener);
    }

    public void setAutoBtn(boolean showAutoBtn) {
        this.showAutoBtn = showAutoBtn;
    }
}
