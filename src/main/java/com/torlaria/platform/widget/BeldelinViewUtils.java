package com.torlaria.platform.widget;

import android.graphics.drawable.GradientDrawable;

/**
 * Drawable helpers for the code-built pages.
 */
public class BeldelinViewUtils {

    /**
     * Same as {@link ViewUtil#getGradientDrawable}: fill colour, corner radius if above 0 and a
     * stroke if its width is above 0, all in px.
     */
    public static GradientDrawable getGradientDrawable(int radius, int strokeWidth, int strokeColor, int bgColor) {
        return ViewUtil.getGradientDrawable(radius, strokeWidth, strokeColor, bgColor);
    }
}
