/*
 * Pager listener that, when a page is selected, stores its position as the activity's question
 * index and then calls the activity's stop-recording hook. The scroll callbacks do nothing.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.SpeakingListActivity;

public class SpeakingPageListener implements PagerListener {
    final SpeakingListActivity activity;

    private SpeakingPageListener(SpeakingListActivity activity) {
        this.activity = activity;
    }

    /**
     * The second argument is not read; this constructor only delegates to the private one.
     */
    public SpeakingPageListener(SpeakingListActivity activity, SpeakingPageListener speakingPageListener) {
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
        SpeakingListActivity.setQuestionIndex(activity, id);
        SpeakingListActivity.stopRecordingFrom(activity);
    }
}
