package unnamed;

import android.view.View;

import com.telnovel.timepicker.SlidingTabLayout;

/**
 * Shows the page of the clicked tab of a SlidingTabLayout.
 */
public class SlidingTabClickListener implements View.OnClickListener {
	final SlidingTabLayout layout;

	private SlidingTabClickListener(SlidingTabLayout layout) {
		this.layout = layout;
	}

	/**
	 * The second argument is unused; it only reaches the private constructor.
	 */
	public SlidingTabClickListener(SlidingTabLayout layout, SlidingTabClickListener ignored) {
		this(layout);
	}

	@Override
	public void onClick(View v) {
		TabIndicatorView tabStrip = SlidingTabLayout.getTabStrip(layout);
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			if (v == tabStrip.getChildAt(i)) {
				SlidingTabLayout.getViewPager(layout).setCurrentItem(i);
				return;
			}
		}
	}
}
