package com.telnovel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import unnamed.OverScrollListener;
import unnamed.ParallaxOverScrollListener;
import unnamed.ParallaxReleaseListener;
import unnamed.TouchReleaseListener;

/**
 * A ListView whose header image stretches when the list is pulled down past its top, up to the
 * zoom ratio times its default height, and springs back on release.
 */
public class ParallaxScollListView extends ListView {

	private ImageView imageView;
	private int defaultHeight;
	private int maxHeight;
	private final OverScrollListener overScrollListener = new ParallaxOverScrollListener(this);
	private final TouchReleaseListener releaseListener = new ParallaxReleaseListener(this);

	public ParallaxScollListView(Context context) {
		super(context);
	}

	public ParallaxScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParallaxScollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static ImageView getImageView(ParallaxScollListView listView) {
		return listView.imageView;
	}

	public static int getDefaultHeight(ParallaxScollListView listView) {
		return listView.defaultHeight;
	}

	public static int getMaxHeight(ParallaxScollListView listView) {
		return listView.maxHeight;
	}

	public void setParallaxImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	/**
	 * Takes the image's current height as its default height, so it is called once the image
	 * is laid out (when the window gets focus).
	 */
	public void setZoomRatio(double zoomRatio) {
		if (imageView == null) {
			return;
		}
		if (defaultHeight == 0) {
			defaultHeight = imageView.getHeight();
		}
		maxHeight = (int) (defaultHeight * zoomRatio);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		boolean consumed = imageView != null && overScrollListener.onOverScrolled(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		return consumed || super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (imageView != null) {
			releaseListener.onTouchRelease(ev);
		}
		return super.onTouchEvent(ev);
	}
}
