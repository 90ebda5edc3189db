/*
 * Draws text with a shadowed, gradient-coloured outline beneath the normal glyphs. A separate
 * stroke Paint is kept in step with the TextView's own paint: it is resynced on every draw and
 * updated by the typeface, size, scale and spacing overrides. It carries a RadialGradient shader
 * that is rebuilt when the colours or the text size change. onDraw strokes each laid-out line at
 * the position the fill uses, then lets the superclass draw the fill on top, and onMeasure adds
 * room for the stroke width and the shadow.
 */
package com.torlaria.platform.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class KLMultiStrokeTextView extends AppCompatTextView {
    private Paint mStrokePaint;     // 单独的描边画笔
    private float mTotalStrokeWidth = 4;         // 描边总宽度
    private int[] mStrokeColors;    // 描边颜色数组
    private float[] mStrokePositions;// 颜色分配比例（0.0~1.0）

    private float mShadowRadius = 1; // 投影半径（模糊程度）
    private float mShadowDx = 0;  // 投影X偏移
    private float mShadowDy = 0;  // 投影Y偏移
    private int mShadowColor = 0xff3d2d1a;
    /**
     * 构造函数：支持 Java 代码创建和 XML 布局创建（带 AttributeSet）
     */
    public KLMultiStrokeTextView(Context context) {
        super(context);
        init(); // 初始化描边配置
    }
    public KLMultiStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public KLMultiStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化描边画笔和默认颜色/比例
     */
    private void init() {
        // 1. 新建描边画笔（Style.STROKE = 纯描边，无填充）
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
        mStrokePaint.setStyle(Paint.Style.STROKE);
        syncPaintAttributes();        // 同步当前文字属性到描边画笔
        // 2. 设置描边样式（圆角更美观）
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);  // 描边端点圆角
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);// 描边拐角圆角
        mStrokePaint.setFilterBitmap(true);           // 启用位图过滤
        // The shadow belongs to the stroke paint, so the outline casts it, not the fill.
        mStrokePaint.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);

        // The default three-stop gradient holds the first colour from the centre to 40% of the
        // radius, then blends into the third colour.
        mStrokeColors =     new int[]{0xffd3b884, 0xffd3b884, 0xffe2d091};
        mStrokePositions =    new float[]{0.0f, 0.4f, 1.0f};

        // 3. 初始化描边渐变
        updateGradientShader();
    }

    /**
     * 同步 TextView 画笔属性到描边画笔
     */
    private void syncPaintAttributes() {
        Paint textPaint = getPaint();
        if (textPaint == null) return;

        // 复制文字大小、字体、对齐方式
        mStrokePaint.setTextSize(textPaint.getTextSize());
        mStrokePaint.setTypeface(textPaint.getTypeface());
        mStrokePaint.setTextScaleX(textPaint.getTextScaleX());
        mStrokePaint.setLetterSpacing(textPaint.getLetterSpacing());
        mStrokePaint.setTextAlign(textPaint.getTextAlign());
        // 复制字体粗细、下划线等样式
        mStrokePaint.setFakeBoldText(textPaint.isFakeBoldText());
        mStrokePaint.setStrikeThruText(textPaint.isStrikeThruText());
        mStrokePaint.setUnderlineText(textPaint.isUnderlineText());
        mStrokePaint.setHinting(textPaint.getHinting());
    }

    /**
     * 更新描边渐变（颜色/比例/文字大小变化时调用）
     */
    private void updateGradientShader() {
        // The radius is half the text size, with a floor of 1 because RadialGradient rejects a
        // non-positive radius. The centre sits at (radius, radius) in view coordinates, and CLAMP
        // extends the end colours: with 40 px text the centre is (20, 20), and every stroke pixel
        // 20 px or more from it takes the last colour.
        float radius = Math.max(getTextSize()/2f, 1);
        RadialGradient radialGradient = new RadialGradient(
                radius,  // 渐变圆心X
                radius,  // 渐变圆心Y
                radius,      // 渐变半径
                mStrokeColors,
                mStrokePositions,
                Shader.TileMode.CLAMP
        );
        mStrokePaint.setShader(radialGradient);
    }

    /**
     * 核心：绘制描边颜色（在文字填充前绘制）
     */
    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        // Empty text and a layout that is not yet built both fall back to the plain draw with no
        // outline.
        if (text.isEmpty()) {
            super.onDraw(canvas);
            return;
        }

        // 1. 获取文字布局信息（包含换行/字间距信息）
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }

        // 2. 同步文字属性（确保描边和文字样式一致）
        syncPaintAttributes();
        // 3. 设置描边宽度
        mStrokePaint.setStrokeWidth(mTotalStrokeWidth);

        // 4. 逐行绘制描边
        for (int lineIndex = 0; lineIndex < layout.getLineCount(); lineIndex++) {
            // 取针对每行字符串做描边
            int start = layout.getLineStart(lineIndex);
            int end = layout.getLineEnd(lineIndex);
            // The layout holds the text as shown (caps, password dots, ellipsis), as the fill draws it.
            String sub = layout.getText().subSequence(start, end).toString();

            // 获取行基线/起始X坐标
            float x = layout.getLineLeft(lineIndex) + getTotalPaddingLeft();
            // The fill is offset by the paddings, drawables and vertical gravity; so is the stroke.
            float y = layout.getLineBaseline(lineIndex) + getTotalPaddingTop();

            // 绘制描边（传自定义Paint）
            canvas.drawText(sub, x, y, mStrokePaint);


        }

        // The superclass draws last so the fill covers the inner half of the stroke. A Paint
        // stroke straddles the glyph outline, so only the outer half shows: 2 px with the default
        // width of 4.
        super.onDraw(canvas); // 描边在下，文字在上
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Extra pixels added to both dimensions after the normal measure; the defaults give
        // (int)(4 + 2 × 1 + 0.5) = 6. The stroke width is read here, which is why
        // setTotalStrokeWidth calls requestLayout.
        int spareSpace = (int) (mTotalStrokeWidth + 2 * mShadowRadius + 0.5f);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = super.getMeasuredWidth();
        int measuredHeight = super.getMeasuredHeight();

        int finalWidth = Math.max(measuredWidth + spareSpace, 0);
        int finalHeight = Math.max(measuredHeight + spareSpace, 0);

        setMeasuredDimension(finalWidth, finalHeight);

    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        super.setLetterSpacing(letterSpacing);
        // mStrokePaint is null while the superclass constructor runs, because init() comes after
        // super() and TextView's constructor can reach these overrides first. setTextScaleX,
        // setTextSize and setTypeface use the same guard.
        if (mStrokePaint != null) {
            mStrokePaint.setLetterSpacing(letterSpacing);
        }
        invalidate();
    }

    /**
     * 单独设置描边颜色（多种颜色数组）
     *
     * @param colors    颜色数组（至少2种颜色）
     * @param positions 颜色分配比例（0.0~1.0）
     */
    public void setStrokeColors(int[] colors, float[] positions) {
        if (colors == null || positions == null ||
                colors.length < 2 || positions.length != colors.length) {
            throw new IllegalArgumentException("颜色数组长度≥2，且与positions长度一致");
        }
        // The arrays are stored by reference, not copied, so later edits by the caller show up
        // only after the next shader rebuild.
        this.mStrokeColors = colors;
        this.mStrokePositions = positions;
        updateGradientShader();
        invalidate(); // 重绘生效
    }

    @Override
    public void setTextScaleX(float scaleX) {
        super.setTextScaleX(scaleX);
        if (mStrokePaint != null) {
            mStrokePaint.setTextScaleX(scaleX);
        }
        invalidate();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        if (mStrokePaint != null) {
            // The raw value goes to the stroke paint here, but onDraw resyncs the size from the
            // text paint anyway. The shader is rebuilt from getTextSize(), which is the converted
            // pixel size.
            mStrokePaint.setTextSize(size);
            updateGradientShader();
        }
        invalidate();
    }

    /**
     * 设置描边总宽度
     *
     * @param widthDp 总描边宽度（不小于6）
     */
    public void setTotalStrokeWidth(float widthDp) {
        // 增加参数合法性校验
        if (widthDp < 6) {
            throw new IllegalArgumentException("总描边宽度建议≥6dp，否则多层颜色无法显示");
        }
        this.mTotalStrokeWidth = widthDp;
        invalidate();
        // 描边宽度变化可能影响文字整体布局，需重新测量
        requestLayout();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        if (mStrokePaint != null) {
            mStrokePaint.setTypeface(tf);
        }
        invalidate();
    }
}
