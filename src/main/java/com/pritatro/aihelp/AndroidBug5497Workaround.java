/*
 * Keeps the activity's content view from extending under the soft keyboard. A global-layout
 * listener compares the visible frame's bottom with the last value it saw. On a change it sets the
 * child's layout height and requests a new layout.
 */
package com.pritatro.aihelp;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Android issue 5497: in a full-screen window adjustResize is ignored, so the soft keyboard covers
 * the page. This resizes the content's child to the visible frame whenever it changes.
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout pass always runs the resize branch.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // The listener holds this instance, so assistActivity need not keep a reference to it; the
        // shown code never removes the listener.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A shrink of more than a quarter of the root height counts as a keyboard. For
            // example, root 2000 and bottom 1200 give a difference of 800, which is more than 500,
            // so the height becomes 1200.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘收起
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // 全屏模式下：返回 r.bottom
        return r.bottom;
    }
}
