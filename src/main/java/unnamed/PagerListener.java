package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Page-change callbacks of a ViewPager, under the name the page listeners implement.
 */
public interface PagerListener extends ViewPager.OnPageChangeListener {
}
