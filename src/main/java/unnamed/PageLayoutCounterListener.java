/*
 * Counts layout callbacks in the fragment's pendingIndex and calls adjustOptionHeights exactly
 * when the count equals the number of option views.
 */
package unnamed;

import android.view.ViewTreeObserver;

class PageLayoutCounterListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final QuestionFragment fragment;

    PageLayoutCounterListener(QuestionFragment fromActivity) {
        this.fragment = fromActivity;
    }

	public void onGlobalLayout() {
		fragment.pendingIndex++;
		if (fragment.pendingIndex == fragment.optionViews.size()) {
			fragment.adjustOptionHeights();
		}
	}
}
