package com.telnovel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The reading questions' pager.
 */
public class DeactivatableViewPager extends ViewPager {

	public DeactivatableViewPager(Context context) {
		super(context);
	}

	public DeactivatableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
