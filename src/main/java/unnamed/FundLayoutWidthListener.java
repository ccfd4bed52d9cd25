/*
 * After the first layout pass, removes itself from the writing tab button's observer and stores
 * that button's width as the activity's base X for the tab slide.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.telnovel.tpoxiaozhan.FundActivity;

public class FundLayoutWidthListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	public void onGlobalLayout() {
		FundActivity.getWritingTabButton(activity).getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		FundActivity.setBaseX(activity, FundActivity.getWritingTabButton(activity).getWidth());
	}

	public FundLayoutWidthListener(FundActivity fundActivity) {
		activity = fundActivity;
	}

	final FundActivity activity;
}
