/*
 * Predicts how many lines a TextView will show at a given width. It lays the text out with a
 * StaticLayout that copies the view's paint, spacing, break strategy, hyphenation, justification
 * and ellipsizing, then caps the count by getMaxLines(). The caller passes the full view width,
 * and compound paddings are subtracted before layout.
 */
package com.torlaria.platform.widget.usercenter;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextViewLinesUtil {

    public static int getTextViewLines(TextView textView, int width) {
        int lines;
        int targetWidth = width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();

        StaticLayout staticLayout = getStaticLayout23(textView, targetWidth);

        int calculateLines = staticLayout.getLineCount();
        int specifyLines = textView.getMaxLines();

        // Returns the smaller of the laid-out count and the view's max lines: 5 laid-out lines
        // with a max of 3 gives 3.
        if (specifyLines > calculateLines) {
            lines = calculateLines;
        } else {
            lines = specifyLines;
        }

        return lines;
    }

    private static StaticLayout getStaticLayout(TextView textView, int width) {
        return new StaticLayout(textView.getText(), 0, textView.getText().length(), textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding(), textView.getEllipsize(), width);
    }

    @TargetApi(23)
    private static StaticLayout getStaticLayout23(TextView textView, int width) {

        // Builder.setLineSpacing takes the extra spacing first and the multiplier second, the
        // reverse of the StaticLayout constructor's order. A max-lines value of -1 becomes
        // Integer.MAX_VALUE so the layout is not capped.
        StaticLayout.Builder builder =
                StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), width)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                        .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                        .setIncludePad(textView.getIncludeFontPadding())
                        .setBreakStrategy(textView.getBreakStrategy())
                        .setHyphenationFrequency(textView.getHyphenationFrequency())
                        .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
        // Justification mode exists only from API 26, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setJustificationMode(textView.getJustificationMode());
        }

        // Ellipsizing is applied only when the view has no key listener, and it is measured
        // against the same width as the layout.
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            builder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(width);
        }
        return builder.build();
    }

}
