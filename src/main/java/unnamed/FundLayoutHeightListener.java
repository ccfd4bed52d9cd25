/*
 * One-shot layout listener. After the first layout pass it unregisters itself, then records the
 * back button's width as the activity's X offset for the tab slide animation.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.telnovel.tpoxiaozhan.FundActivity;

public class FundLayoutHeightListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	public void onGlobalLayout() {
		FundActivity.getBackButton(activity).getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		FundActivity.setOffsetX(activity, FundActivity.getBackButton(activity).getWidth());
	}

	public FundLayoutHeightListener(FundActivity fundActivity) {
		activity = fundActivity;
	}

	final FundActivity activity;
}
