/*
 * Adds a title bar above the content area that the base app dialog builds. The bar can only be
 * made after the base onCreate has created screen and mainLayout. The text is kept in titleTxt, so
 * setTitleTxt works at any time: before onCreate the text is only stored, and onCreate applies it.
 * Afterwards each call updates the view directly. A null or empty title hides the bar.
 */
package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * BeldelinBaseAppDialog4new with a title bar. The title sits in the screen layer directly above
 * mainLayout, so pages that clear mainLayout keep it. setTitleTxt may be called before or after
 * show().
 */
public class BeldelinBaseAppDialog extends BeldelinBaseAppDialog4new {

    /**
     * Holds the last title given. It is "" until set, so a dialog with no title starts with the
     * bar hidden.
     */
    private String titleTxt = "";
    /**
     * Stays null until onCreate, which is how setTitleTxt tells whether there is a view to update
     * yet.
     */
    private TextView titleTv;

    public BeldelinBaseAppDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This has to run first, because it creates screen and mainLayout, which the layout rules
        // below refer to.
        super.onCreate(savedInstanceState);
        titleTv = new TextView(getContext());
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(Color.parseColor("#333333"));
        // sp2px already returns pixels, so the size is passed as COMPLEX_UNIT_PX to keep it from
        // being scaled a second time.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(18));
        titleTv.setBackgroundColor(0xffffffff);
        titleTv.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(4));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together, these three rules put the title directly above mainLayout and make it exactly
        // as wide as mainLayout.
        params.addRule(RelativeLayout.ABOVE, mainLayout.getId());
        params.addRule(RelativeLayout.ALIGN_LEFT, mainLayout.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT, mainLayout.getId());
        screen.addView(titleTv, params);
        // Applies a title that was stored before the view existed.
        setTitleTxt(titleTxt);
    }

    public void setTitleTxt(String title) {
        // Null is turned into "" so the isEmpty check below can never meet null.
        titleTxt = title == null ? "" : title;
        if (titleTv != null) {
            titleTv.setText(titleTxt);
            titleTv.setVisibility(titleTxt.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
