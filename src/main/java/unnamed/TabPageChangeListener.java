package unnamed;

import android.view.View;

import com.telnovel.timepicker.SlidingTabLayout;

/**
 * Moves a SlidingTabLayout's indicator and scroll position with its pager, and passes the page
 * events on to the layout's own page listener when it has one.
 */
public class TabPageChangeListener implements PagerListener {
	final SlidingTabLayout layout;
	private int scrollState;

	private TabPageChangeListener(SlidingTabLayout layout) {
		this.layout = layout;
	}

	/**
	 * The second argument is unused; it only reaches the private constructor.
	 */
	public TabPageChangeListener(SlidingTabLayout layout, TabPageChangeListener ignored) {
		this(layout);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		TabIndicatorView tabStrip = SlidingTabLayout.getTabStrip(layout);
		int tabStripChildCount = tabStrip.getChildCount();
		if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
			return;
		}
		tabStrip.setScrollPosition(position, positionOffset);
		View selectedTitle = tabStrip.getChildAt(position);
		int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
		SlidingTabLayout.scrollToTab(layout, position, extraOffset);
		if (SlidingTabLayout.getPageListener(layout) != null) {
			SlidingTabLayout.getPageListener(layout).onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (SlidingTabLayout.getPageListener(layout) != null) {
			SlidingTabLayout.getPageListener(layout).onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// 0 is the idle state: a tab click or a programmatic change moves the indicator here,
		// while a drag has already moved it in onPageScrolled.
		if (scrollState == 0) {
			SlidingTabLayout.getTabStrip(layout).setScrollPosition(position, 0f);
			SlidingTabLayout.scrollToTab(layout, position, 0);
		}
		if (SlidingTabLayout.getPageListener(layout) != null) {
			SlidingTabLayout.getPageListener(layout).onPageSelected(position);
		}
	}
}
