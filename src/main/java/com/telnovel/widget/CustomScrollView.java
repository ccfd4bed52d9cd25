package com.telnovel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import unnamed.ScrollGestureListener;

/**
 * A ScrollView that takes a gesture from its children only when it is more vertical than
 * horizontal, so horizontally scrolling children keep their swipes.
 */
public class CustomScrollView extends ScrollView {

	private final GestureDetector gestureDetector;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean vertical = gestureDetector.onTouchEvent(ev);
		return super.onInterceptTouchEvent(ev) && vertical;
	}
}
