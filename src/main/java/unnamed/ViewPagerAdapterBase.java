package unnamed;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the View-based pager adapters (listening, speaking, writing and the date picker pages).
 */
public abstract class ViewPagerAdapterBase extends PagerAdapter {
}
