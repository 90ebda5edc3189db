/*
 * Builds a modal loading dialog entirely in code. A full-screen translucent window holds a root
 * RelativeLayout, which centres a padded dark card containing a 40 dp spinner with a message line
 * under it. A null or empty message hides the line, so the card shrinks to the spinner alone. The
 * back key dismisses the dialog, but touches around the card do not.
 */
package com.torlaria.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Modal loading indicator built in code: a spinner with an optional message on a rounded dark
 * card. The back key cancels it, so an OnCancelListener set by the caller runs.
 */
public class BeldelinProgressDialog extends BaseDialog {

    public BeldelinProgressDialog(Context context, String message) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Dialog only accepts window features before content is added, so this call has to come
        // before setContentView at the end of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        // With cancelable true and outside touches off, the back key is the only way the user can
        // dismiss it; that cancel is what runs a caller's OnCancelListener.
        setCanceledOnTouchOutside(false);

        RelativeLayout root = new RelativeLayout(context);
        root.setGravity(Gravity.CENTER);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = ViewUtil.dip2px(context, 16);
        box.setPadding(pad, pad, pad, pad);
        // The card gets an 8 dp corner radius and a stroke width of 0, which means no border. Its
        // fill 0xCC000000 is black at alpha 0xCC, that is 204 of 255, or about 80% opaque.
        box.setBackground(ViewUtil.getGradientDrawable(ViewUtil.dip2px(context, 8), 0, 0, 0xCC000000));

        ProgressBar bar = new ProgressBar(context);
        box.addView(bar, new LinearLayout.LayoutParams(ViewUtil.dip2px(context, 40), ViewUtil.dip2px(context, 40)));

        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(14);
        text.setGravity(Gravity.CENTER);
        text.setText(message);
        // TextUtils.isEmpty is true for both null and "". GONE also drops the view from layout, so
        // its 8 dp top margin leaves no gap under the spinner.
        text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tp.topMargin = ViewUtil.dip2px(context, 8);
        box.addView(text, tp);

        RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The root is MATCH_PARENT on both axes, so this rule centres the wrap-content card on the
        // whole screen.
        bp.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(box, bp);
        setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
