package com.telnovel.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The speaking passage's scroll view. Besides the scroll switch it takes touch views: a gesture
 * that starts on one of them is left to that view, or to the scroll view's parent when that view
 * does not take it, and does not scroll the passage.
 */
public class FlowScrollView extends LockableScrollView {

	private View[] touchViews;
	private boolean touchOnView;
	private final Rect hitRect = new Rect();

	public FlowScrollView(Context context) {
		super(context);
	}

	public FlowScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Nulls clear the touch views.
	 */
	public void setTouchViews(View... views) {
		touchViews = views;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchOnView = isOnTouchView(ev);
		}
		if (touchOnView) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !touchOnView && super.onTouchEvent(ev);
	}

	private boolean isOnTouchView(MotionEvent ev) {
		if (touchViews == null) {
			return false;
		}
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		int[] location = new int[2];
		for (View view : touchViews) {
			if (view == null || view.getVisibility() != View.VISIBLE) {
				continue;
			}
			view.getLocationOnScreen(location);
			hitRect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
			if (hitRect.contains(x, y)) {
				return true;
			}
		}
		return false;
	}
}
