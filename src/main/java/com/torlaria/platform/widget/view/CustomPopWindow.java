/*
 * A PopupWindow that is only made through its Builder. The Builder collects the content view, the
 * size, a background level and the outside-touch flag, and create() copies them into a new window.
 * The dimming is done in showAsDropDown(View, int, int). Once the popup is attached, it sets
 * FLAG_DIM_BEHIND and a dimAmount on the popup's own root window params, then asks the
 * WindowManager to apply them. A level of 1 or above leaves the screen undimmed.
 */
package com.torlaria.platform.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow around a content view, made with {@link Builder}. While it shows, everything behind
 * it is dimmed to the builder's background level (1 means no dimming).
 */
public class CustomPopWindow extends PopupWindow {

    /**
     * Defaults to no dimming; create() overwrites it with the Builder's value.
     */
    private float backGroundLevel = 1f;

    /**
     * The constructor is private, so Builder.create() is the only way to make an instance.
     */
    private CustomPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        // A background is needed for touches outside the window to reach it and dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Showing has to come first. Only then is the content attached to a root view that carries
        // WindowManager.LayoutParams; before that, dimBehind would stop at the instanceof check.
        super.showAsDropDown(anchor, xoff, yoff);
        dimBehind();
    }

    private void dimBehind() {
        // A level of 1 or above means no dimming, and a null content view has no window to change.
        if (backGroundLevel >= 1f || getContentView() == null) {
            return;
        }
        View root = getContentView().getRootView();
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        if (!(lp instanceof WindowManager.LayoutParams)) {
            return;
        }
        WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) lp;
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Example: a level of 0.6 gives a dimAmount of 0.4. A negative level is clamped to 0,
        // which gives a dimAmount of 1, fully black.
        wlp.dimAmount = 1f - Math.max(0f, backGroundLevel);
        WindowManager wm = (WindowManager) root.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // Writes the changed flags and dimAmount back to the popup window that is already
            // showing.
            wm.updateViewLayout(root, wlp);
        }
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float backGroundLevel = 1f;
        /**
         * Together with the transparent background set in the constructor, the default true lets a
         * touch outside the popup dismiss it.
         */
        private boolean outsideTouchable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** 0.0 (black) to 1.0 (unchanged) brightness of what lies behind the popup. */
        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public CustomPopWindow create() {
            // When no view was given, an empty View is used, so the popup always has content.
            View content = view != null ? view : new View(context);
            CustomPopWindow window = new CustomPopWindow(content, width, height);
            // The nested Builder can write the outer class's private field directly.
            window.backGroundLevel = backGroundLevel;
            window.setOutsideTouchable(outsideTouchable);
            return window;
        }
    }
}
