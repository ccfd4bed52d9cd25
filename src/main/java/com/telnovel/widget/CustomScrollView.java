package com.telnovel.widget;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The scroll view that ScrollGestureListener is made for.
 */
public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context) {
		super(context);
	}
}
