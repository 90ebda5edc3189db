/*
 * Builds simple styled views in code: it converts dip to pixels, makes rounded and optionally
 * stroked GradientDrawable backgrounds, and creates TextViews, text buttons and margins from dip
 * sizes. getTextButton chains through getTextView, dip2px and setBackground, so each size it sets
 * is density-scaled first.
 */
package com.torlaria.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewUtil {

    /**
     * Scales by screen density and adds 0.5 before the int cast to round to the nearest pixel.
     * Density 1.5 with 5 dip gives 7.5 + 0.5 = 8 px; density 2 with 10 dip gives 20.5, which is
     * cut to 20.
     */
    public static int dip2px(Context context, int dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static GradientDrawable getGradientDrawable(int radius, int strokeWidth, int strokeColor, int bgColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(bgColor);
        // Radius and stroke width are in pixels; zero or a negative value leaves square corners
        // and no border.
        if (radius > 0) {
            gd.setCornerRadius(radius);
        }
        if (strokeWidth > 0) {
            gd.setStroke(strokeWidth, strokeColor);
        }

        return gd;
    }

    public static TextView getTextButton(Context context, CharSequence text, String bgColor, int fontSizeDip, int widthDip, int heightDip) {
        TextView txt = ViewUtil.getTextView(context, text, "#ffffff", fontSizeDip);
        txt.setGravity(Gravity.CENTER);

        // Only positive sizes are converted, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass
        // through as layout constants.
        if (widthDip > 0) {
            widthDip = ViewUtil.dip2px(context, widthDip);
        }

        if (heightDip > 0) {
            heightDip = ViewUtil.dip2px(context, heightDip);
        }
        txt.setLayoutParams(new LinearLayout.LayoutParams(widthDip, heightDip));

        // Uses a fixed 2 dip corner radius and no stroke. bgColor must be a string that
        // Color.parseColor accepts, or the call throws IllegalArgumentException.
        setBackground(txt, ViewUtil.dip2px(context, 2), 0, 0, Color.parseColor(bgColor));

        return txt;
    }

    public static TextView getTextView(Context context, CharSequence text, String textColor, int textSizeDip) {
        TextView txt = new TextView(context);
        txt.setText(text);
        txt.setTextColor(Color.parseColor(textColor));
        // The size is converted to pixels here and set with COMPLEX_UNIT_PX, so the system does
        // not scale it a second time.
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(context, textSizeDip));

        return txt;
    }

    public static void setBackground(View view, int radius, int strokeWidth, int strokeColor, int bgColor) {
        view.setBackgroundDrawable(getGradientDrawable(radius, strokeWidth, strokeColor, bgColor));
    }

    /**
     * Sets the left and right margins, not padding, to the raw pixel value with no dip conversion.
     * The params must be MarginLayoutParams; when they are null, the view is left unchanged.
     */
    public static void setViewLeftRightPadding(View view, int leftRightPadding) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        if (layoutParams != null) {
            layoutParams.leftMargin = leftRightPadding;
            layoutParams.rightMargin = leftRightPadding;
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setViewMarginTop(Context context, View view, int margin) {
        margin = ViewUtil.dip2px(context, margin);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        if (params != null) {
            params.topMargin = margin;
            view.setLayoutParams(params);
        }
    }
}
