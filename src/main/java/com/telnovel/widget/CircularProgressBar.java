package com.telnovel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The download progress ring: a full track circle in the background color, and an arc in the
 * progress color from twelve o'clock clockwise, 0 to 100.
 */
public class CircularProgressBar extends View {

	private int progress;
	private float strokeWidth;
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public CircularProgressBar(Context context) {
		this(context, null);
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokeWidth = 3 * getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setColor(0xffd3d4d4);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setColor(0xff71c0e9);
	}

	/**
	 * Values outside 0..100 are clamped.
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setProgressColor(int color) {
		progressPaint.setColor(color);
		invalidate();
	}

	/**
	 * The background color is the ring's track, not a filled rectangle.
	 */
	@Override
	public void setBackgroundColor(int color) {
		trackPaint.setColor(color);
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = strokeWidth / 2;
		bounds.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half,
				getHeight() - getPaddingBottom() - half);
		trackPaint.setStrokeWidth(strokeWidth);
		progressPaint.setStrokeWidth(strokeWidth);
		if (Color.alpha(trackPaint.getColor()) != 0) {
			canvas.drawArc(bounds, 0, 360, false, trackPaint);
		}
		canvas.drawArc(bounds, -90, 360f * progress / 100, false, progressPaint);
	}
}
