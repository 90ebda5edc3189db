/*
 * Paints a TextView's text with a vertical gradient by building a LinearGradient from a
 * GradientDrawable resource's colors and setting it as the view's Paint shader.
 */
package com.torlaria.platform.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class BeldelinGradientUtils {

    /**
     * 传入GradientDrawable的resid，生成渐变色
     *
     * @param drawableId
     * @param textView
     * @param gradientPoints
     */
    public static void createUpDonGradientColorForTextView(Context context, int drawableId, TextView textView, float[] gradientPoints) {

        if(drawableId == 0 ){
            return;
        }
        GradientDrawable gradientDrawable = (GradientDrawable) context.getDrawable(drawableId);

        // Default color stops; a caller array replaces them only when non-empty, and its length
        // must equal the drawable's color count.
        float[] points = {0.005f, 1};

        if (gradientPoints != null && gradientPoints.length > 0) {
            points = gradientPoints;
        }
        if (null != gradientDrawable) {
            float textSize = textView.getTextSize();
            // The gradient runs from y=0 down to the text size, truncated to whole pixels (48.6
            // becomes 48), and CLAMP extends the end colors past that.
            int first = (int) textSize;
            LinearGradient lgColor = new LinearGradient(
                    0, 0, 0, first, gradientDrawable.getColors(),
                    points, //位置拾色点，范围0-1
                    Shader.TileMode.CLAMP);//平铺方式
            textView.getPaint().setShader(lgColor);
        }

    }
}
