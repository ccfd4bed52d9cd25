/*
 * Finishes a slide-show animation. It shows the content, sets the overlay from the panel's
 * expanded flag, and sizes both the fragment view and its frg_info child to the full content
 * height with zero margins.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telnovel.tpoxiaozhan.R;

class SlideShowListener extends AnimatorListenerAdapter {
	SlideShowListener(SlideTransition panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		panel.contentView.setVisibility(View.VISIBLE);
		// The overlay is visible only when the panel is not expanded.
		if (panel.expanded) {
			panel.overlayView.setVisibility(View.INVISIBLE);
		} else {
			panel.overlayView.setVisibility(View.VISIBLE);
		}
		View view = panel.fragment.getView();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.height = TpoUtils.getContentHeight(panel.fragment.getActivity());
		params.topMargin = 0;
		params.bottomMargin = 0;
		view.setLayoutParams(params);

		View vv = view.findViewById(R.id.frg_info);
		ViewGroup.LayoutParams p = vv.getLayoutParams();
		// The child gets the full height here, unlike the hide path, which subtracts the bottom
		// view's height.
		p.height = TpoUtils.getContentHeight(panel.fragment.getActivity());
		vv.setLayoutParams(p);
	}

	final SlideTransition panel;
}
