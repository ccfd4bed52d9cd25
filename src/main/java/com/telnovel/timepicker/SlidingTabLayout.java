package com.telnovel.timepicker;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import unnamed.PagerListener;
import unnamed.SlidingTabClickListener;
import unnamed.TabIndicatorView;
import unnamed.TabPageChangeListener;
import unnamed.ViewPagerAdapterBase;

/**
 * 可横向滚动的ViewPager标签栏
 * 
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private CustomViewPager viewPager;
	private SparseArray<TextView> tabViews = new SparseArray<TextView>();
	private int tabScrollOffset;
	private PagerListener pageListener;
	private final TabIndicatorView tabStrip;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setHorizontalScrollBarEnabled(false);
		// Make sure that the Tab Strips fills this View
		setFillViewport(true);

		// 24 dp converted to pixels. At density 2 that is 48 px kept to the left of the selected
		// tab.
		tabScrollOffset = (int) (24 * getResources().getDisplayMetrics().density);

		tabStrip = new TabIndicatorView(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	// 供内部监听器访问的状态
	public static CustomViewPager getViewPager(SlidingTabLayout layout) {
		return layout.viewPager;
	}

	public static PagerListener getPageListener(SlidingTabLayout layout) {
		return layout.pageListener;
	}

	public static TabIndicatorView getTabStrip(SlidingTabLayout layout) {
		return layout.tabStrip;
	}

	/**
	 * Set the color to use for the indicator along the bottom of the Tab
	 * titles.
	 * 
	 * @param colors
	 *            the colors to use
	 */
	public void setIndicatorColors(int... colors) {
		tabStrip.setColors(colors);
	}

	private int layoutResId;
	private int titleResId;

	public void setCustomTabView(int layoutResId, int titleResId) {
		this.layoutResId = layoutResId;
		this.titleResId = titleResId;
	}

	/**
	 * Sets the {@link CustomViewPager}.
	 * @param viewPager
	 */
	public void setViewPager(CustomViewPager viewPager) {
		// Old tabs are removed first so a repeated call does not stack tabs. A null pager leaves
		// the strip empty.
		tabStrip.removeAllViews();

		this.viewPager = viewPager;
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(new TabPageChangeListener(this, null));
			populateTabStrip();
		}
	}

	/**
	 * Create a default view to be used for tabs.
	 */
	protected TextView createDefaultTabView(Context context) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setTypeface(Typeface.DEFAULT_BOLD);

		// selectableItemBackground is resolved only from API 11 on. Older versions keep the plain
		// background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// If we're running on Honeycomb or newer, then we can use the
			// Theme's
			// selectableItemBackground to ensure that the View has a pressed
			// state
			TypedValue outValue = new TypedValue();
			getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
			textView.setBackgroundResource(outValue.resourceId);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// If we're running on ICS or newer, enable all-caps to match the
			// Action Bar tab style
			textView.setAllCaps(true);
		}

		// 16 dp padding on all four sides, converted to pixels.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}

	/**
	 * 填充tabs
	 */
	private void populateTabStrip() {
		final ViewPagerAdapterBase adapter = (ViewPagerAdapterBase) viewPager.getAdapter();
		final OnClickListener tabClickListener = new SlidingTabClickListener(this, null);

		View view;
		for (int i = 0; i < adapter.getCount(); i++) {
			view = null;
			TextView tabTitleView = null;

			// A custom layout is used only when the layout id is nonzero. Either titleResId must
			// name a TextView inside it, or the view itself must be a TextView, or setText below
			// has no target.
			if (layoutResId != 0) {
				// populate custom layout
				view = LayoutInflater.from(getContext()).inflate(layoutResId, tabStrip, false);
				tabTitleView = (TextView) view.findViewById(titleResId);
			}

			if (view == null) {
				view = createDefaultTabView(getContext());
			}

			if (tabTitleView == null && TextView.class.isInstance(view)) {
				tabTitleView = (TextView) view;
			}

			tabTitleView.setText(adapter.getPageTitle(i));

			view.setOnClickListener(tabClickListener);

			// Titles are stored by adapter position so setTabTitle can change them later. A
			// position with no tab is ignored there.
			tabViews.put(i, tabTitleView);

			tabStrip.addView(view);
		}
	}
	
	/**
	 * 更新指定项title显示
	 * 
	 * @param position 选项位置
	 * @param title 标题
	 */
	public void setTabTitle(int position, String title) {
		TextView titleV = tabViews.get(position);
		if (titleV != null) {
			titleV.setText(title);
		}
	}
	

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (viewPager != null) {
			// Zero offset means the first tab scrolls to 0, and any other tab still keeps the left
			// margin.
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	public static void scrollToTab(SlidingTabLayout layout, int tabIndex, int positionOffset) {
		layout.scrollToTab(tabIndex, positionOffset);
	}

	private void scrollToTab(int tabIndex, int positionOffset) {
		final int tabStripChildCount = tabStrip.getChildCount();
		// An empty strip or an out-of-range index leaves the scroll position unchanged.
		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
			return;
		}

		final View selectedChild = tabStrip.getChildAt(tabIndex);
		if (selectedChild != null) {
			int targetScrollX = selectedChild.getLeft() + positionOffset;

			// With tab 0 and no offset, the strip scrolls flush to its left edge. Otherwise it
			// stays tabScrollOffset short. For example, a tab left of 300 with a 48 px margin
			// scrolls to 252.
			if (tabIndex > 0 || positionOffset > 0) {
				// If we're not at the first child or are mid-scroll, make sure
				// we obey the offset
				targetScrollX -= tabScrollOffset;
			}

			scrollTo(targetScrollX, 0);
		}
	}
}
