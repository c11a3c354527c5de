/*
 * Reuses ProgressBar's horizontal drawing for a vertical bar. It swaps width and height in
 * measuring and in size changes, and rotates the canvas before drawing. The parent class therefore
 * lays out and draws a horizontal bar whose length is this view's height.
 */
package com.gallaria.android.key.verticalslidevar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal-style progress bar drawn bottom to top: the volume and brightness levels of the
 * players.
 */
public class VerticalProgressBar extends ProgressBar {

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures as if rotated, so the given height becomes the bar's length; the result is then
		// swapped back.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes the swapped size so the drawables are sized for the rotated bar.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Rotating by -90 turns the left-to-right fill into bottom-to-top, and the translate by
		// the height moves the rotated drawing back into view with the bar's start at the bottom
		// edge.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}
}
