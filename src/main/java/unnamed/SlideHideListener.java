/*
 * Finishes a slide-hide animation. It hides the content view, shows the bottom view and makes the
 * overlay invisible. It then sets the passed view to full content height with a bottom margin
 * equal to the bottom view's height, and shrinks its frg_info child to match. For example, with
 * content height 1200 and bottomHeight 100, the child becomes 1100.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telnovel.tpoxiaozhan.R;

class SlideHideListener extends AnimatorListenerAdapter {

	private final View view;

	SlideHideListener(SlideTransition panel, View view) {
		this.panel = panel;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		panel.contentView.setVisibility(View.GONE);
		panel.bottomView.setVisibility(View.VISIBLE);
		panel.overlayView.setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.height = TpoUtils.getContentHeight(panel.fragment.getActivity());
		params.topMargin = 0;
		params.bottomMargin = (int) panel.bottomHeight;
		view.setLayoutParams(params);

		View vv = view.findViewById(R.id.frg_info);
		ViewGroup.LayoutParams p = vv.getLayoutParams();
		p.height = (int) (TpoUtils.getContentHeight(panel.fragment.getActivity()) - panel.bottomHeight);
		vv.setLayoutParams(p);
	}

	/**
	 * Supplies the views, the fragment and the measured bottomHeight. The separate `view` is the
	 * fragment view captured when the hide began.
	 */
	final SlideTransition panel;

}
