/*
 * Animation that resizes a view's layout height from its height at construction to a target
 * height. Because the start height is read in the constructor, it must be built after the view has
 * been laid out.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.telnovel.widget.ParallaxScollListView;

public class HeightAnimation extends Animation {
	final ParallaxScollListView listView;
	View view;
	int targetHeight;
	int startHeight;
	int heightDelta;

	protected HeightAnimation(ParallaxScollListView listView, View v, int targetHeight) {
		this.listView = listView;
		this.view = v;
		this.targetHeight = targetHeight;
		startHeight = v.getHeight();
		heightDelta = this.targetHeight - startHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// This gives the start height at t=0 and the target at t=1. For example, going from 400 to
		// 200 at t=0.5 gives 200 - (-200)*0.5 = 300.
		int height = (int) (targetHeight - heightDelta * (1f - interpolatedTime));
		view.getLayoutParams().height = height;
		view.requestLayout();
	}
}
