/*
 * Pager listener that records the selected page position as the activity's current index. The
 * scroll callbacks do nothing.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.WritingListActivity;

public class WritingPageListener implements PagerListener {
    final WritingListActivity activity;

    private WritingPageListener(WritingListActivity activity) {
        this.activity = activity;
    }

    /**
     * The second argument is not read; this constructor only delegates to the private one.
     */
    public WritingPageListener(WritingListActivity activity, WritingPageListener writingPageListener) {
        this(activity);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int id) {
        WritingListActivity.setCurrentIndex(activity, id);
    }
}
