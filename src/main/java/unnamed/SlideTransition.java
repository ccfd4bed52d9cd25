/*
 * Slides a fragment's view between two layouts using 500 ms AnimatorSets on the views' y
 * positions. show pushes the top and bottom views off-screen and lifts the fragment view to the
 * top. hide brings them back. The listener each animation adds reads this object's package-visible
 * fields to set final visibilities and sizes when it ends, so those fields are state shared with
 * SlideShowListener and SlideHideListener.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SlideTransition {

	Fragment fragment;
	View bottomView, contentView, overlayView;
	/**
	 * A value of zero means the heights have not been measured yet.
	 */
	private float topHeight;
	float bottomHeight;
	/**
	 * Read by SlideShowListener to decide whether the overlay is shown.
	 */
	boolean expanded;

	private View topView;

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public SlideTransition(Fragment fragment, View topView, View bottomView, View contentView, View overlayView) {
		super();
		this.fragment = fragment;
		this.topView = topView;
		this.bottomView = bottomView;
		this.contentView = contentView;
		this.overlayView = overlayView;
		// expanded keeps its default of false; only setExpanded changes it.
		this.expanded = this.expanded;
	}

	/**
	 * Stretches the fragment view to the full content height while the top
	 * and bottom views slide out of sight.
	 */
	public void show() {
		// Heights are measured once, on the first show, when the views have been laid out. A hide
		// before any show animates with both heights still 0.
		if (topHeight == 0) {
			topHeight = topView.getMeasuredHeight();
			bottomHeight = bottomView.getMeasuredHeight();
		}
		View view = fragment.getView();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.height = TpoUtils.getContentHeight(fragment.getActivity());
		params.topMargin = 0;
		params.bottomMargin = 0;
		view.setLayoutParams(params);
		List<ValueAnimator> builder = new ArrayList<ValueAnimator>();
		// The bottom view moves to y equal to the content height, just below the area, and the top
		// view moves to -topHeight, just above it.
		builder.add(ObjectAnimator.ofFloat(bottomView, "y",
				new float[] { TpoUtils.getContentHeight(fragment.getActivity()) }));
		builder.add(ObjectAnimator.ofFloat(topView, "y", new float[] { -topHeight }));
		builder.add(ObjectAnimator.ofFloat(fragment.getView(), "y", new float[] { 0 }));

		ValueAnimator[] target = builder.toArray(new ValueAnimator[builder.size()]);
		AnimatorSet animator = new AnimatorSet();
		animator.playTogether(target);
		animator.setDuration(500);
		animator.addListener(new SlideShowListener(this));
		animator.start();
	}

	/**
	 * Moves the top and bottom views back into place and the fragment view
	 * below the top view.
	 */
	public void hide() {
		// The view is captured now and handed to the listener, which resizes it when the animation
		// ends.
		View view = fragment.getView();
		List<ValueAnimator> builder = new ArrayList<ValueAnimator>();
		builder.add(ObjectAnimator.ofFloat(fragment.getView(), "y", new float[] { topHeight }));
		builder.add(ObjectAnimator.ofFloat(topView, "y", new float[] { 0 }));
		builder.add(ObjectAnimator.ofFloat(bottomView, "y",
				new float[] { TpoUtils.getContentHeight(fragment.getActivity()) - bottomHeight - topHeight }));
		ValueAnimator[] target = builder.toArray(new ValueAnimator[builder.size()]);
		AnimatorSet animator = new AnimatorSet();
		animator.playTogether(target);
		animator.setDuration(500);
		animator.addListener(new SlideHideListener(this, view));
		animator.start();
	}
}
