/*
 * Enters word selection on the question when a touch stayed within 15 dp of where it went down on
 * both axes. Null positions skip this. Otherwise it sets touch mode 1, clears the word, disables
 * scrolling, shows the popup and selects the word under the last touch.
 */
package unnamed;

import android.view.View;

class QuestionTouchCheckRunnable implements Runnable {
	final QuestionFragment fragment;

    QuestionTouchCheckRunnable(QuestionFragment fromActivity) {
        this.fragment = fromActivity;
    }

	public void run() {
		if (fragment.downRawPosition != null
				&& fragment.rawPosition != null
				&& Math.abs(fragment.downRawPosition[0] - fragment.rawPosition[0]) < TpoUtils
						.dpToPx(fragment.getActivity(), 15)
				&& Math.abs(fragment.downRawPosition[1] - fragment.rawPosition[1]) < TpoUtils
						.dpToPx(fragment.getActivity(), 15)) {
			fragment.touchMode = 1;
			fragment.selectedWord = null;
			fragment.scrollView.setScrollEnabled(false);
			fragment.wordPopup.setVisibility(View.VISIBLE);
			fragment.selectWord(fragment.lastTouchEvent);
		}
	}
}
