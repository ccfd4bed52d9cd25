/*
 * Switches the activity between two tabs. Each tap hides one fragment's page, shows the other and
 * plays that fragment's animation. Only a real tab change also slides the image tagged "move" in
 * the animation layer, between positions built from offsetX and baseX, the widths stored by the
 * two layout listeners.
 */
package unnamed;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.telnovel.tpoxiaozhan.FundActivity;

public class FundTabClickListener implements View.OnClickListener {
	public void onClick(View view) {
		// The moving flag limits slideToCurrentTab to the first tap; nothing here resets the flag.
		if (!FundActivity.isMoving(activity)) {
			FundActivity.slideToCurrentTab(activity);
			FundActivity.setMoving(activity, true);
		}
		final ImageView imageView;
		imageView = (ImageView) FundActivity.getAnimationLayer(activity).findViewWithTag(
				"move");
		boolean animate = false;
		switch (view.getId()) {
		case 2131034176:
			if (FundActivity.getCurrentTab(activity) != 2131034176) {
				// For example, offsetX 100 and baseX 200 slide the image from 300 to 100; the
				// other branch swaps the two values and slides it from 100 to 300.
				FundActivity.setEndX(activity, FundActivity.getOffsetX(activity)
						+ FundActivity.getBaseX(activity));
				FundActivity.setPendingOffset(activity, FundActivity.getOffsetX(activity));
				animate = true;
				FundActivity.setCurrentTab(activity, 2131034176);
			} else
				animate = false;
			FundActivity.getWritingFragment(activity).hidePage();
			FundActivity.getSpeakingFragment(activity).showPage();
			activity.playFragmentAnimation(true, FundActivity.getSpeakingFragment(activity));
			break;
		case 2131034178:
			if (FundActivity.getCurrentTab(activity) != 2131034178) {
				FundActivity.setPendingOffset(activity, FundActivity.getOffsetX(activity)
						+ FundActivity.getBaseX(activity));
				FundActivity.setEndX(activity, FundActivity.getOffsetX(activity));
				animate = true;
				FundActivity.setCurrentTab(activity, 2131034178);
			} else
				animate = false;
			FundActivity.getSpeakingFragment(activity).hidePage();
			FundActivity.getWritingFragment(activity).showPage();
			activity.playFragmentAnimation(false, FundActivity.getWritingFragment(activity));
			break;
		}
		if (animate) {
			TranslateAnimation animation = new TranslateAnimation(
					FundActivity.getEndX(activity), FundActivity.getPendingOffset(activity), 0.0F, 0.0F);
			// The 400 ms slide holds its end position through setFillAfter, because the view's
			// layout itself is not moved.
			animation.setDuration(400L);
			animation.setFillAfter(true);
			imageView.bringToFront();
			imageView.startAnimation(animation);
		}
	}

	public FundTabClickListener(FundActivity fundActivity) {
		activity = fundActivity;
	}

	final FundActivity activity;
}
