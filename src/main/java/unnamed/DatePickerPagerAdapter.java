package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * The pages of the date picker dialog, titled for its tabs.
 */
class DatePickerPagerAdapter extends ViewPagerAdapterBase {
	private final List<View> pages;
	private final List<String> titles;

	DatePickerPagerAdapter(List<View> pages, List<String> titles) {
		this.pages = pages;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View page = pages.get(position);
		((ViewPager) container).addView(page);
		return page;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
