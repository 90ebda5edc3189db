/*
 * Draws a dashed horizontal line through the vertical middle of the view. The path is built lazily
 * in onDraw from the measured size. It is emptied in layout, so each new layout rebuilds it for
 * the current size.
 */
package com.torlaria.platform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DottedLine extends View {
	/**
	 * 线的轮廓颜色
	 */
	private int color = Color.WHITE;

	/**
	 * 画笔
	 */
	private Paint linePaint;

	/**
	 * 线的方向
	 */
	private int orientation;

	/**
	 * 路径形状
	 */
	private Path path;

	public DottedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Lines start in this fixed color, not the color field; setLineColor replaces it.
		int color2 = Color.parseColor("#d7d0c5");
		orientation=2;
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(color2);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(10);

		// Dashes and gaps are 5 px each, starting at phase 0.
		DashPathEffect effects = new DashPathEffect(new float[] { 5, 5 }, 0);

		linePaint.setPathEffect(effects);
	}

	@Override
	public void layout(int l, int t, int r, int b) {
		super.layout(l, t, r, b);
		if (path != null) {
			path.reset();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (path == null) {
			path = new Path();
		}
		if (path.isEmpty()) {
			// 水平穿过视图中线，长度可以大于视图宽度
			path.moveTo(0, getMeasuredHeight() / 2);
			path.lineTo(getMeasuredWidth() * 2, getMeasuredHeight() / 2);
		}

		// 画背景线
		canvas.drawPath(path, linePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setLineColor(int color) {
		linePaint.setColor(color);
		// Forces a redraw so the new color shows without waiting for another layout.
		invalidate();
	}
}
