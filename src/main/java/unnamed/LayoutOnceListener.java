/*
 * Runs the fragment's panel-visibility update on the first global layout only, using the
 * fragment's layoutPasses counter as a once-only flag.
 */
package unnamed;

import android.view.ViewTreeObserver;

class LayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final QuestionFragment fragment;

    LayoutOnceListener(QuestionFragment fromActivity) {
        this.fragment = fromActivity;
    }

	public void onGlobalLayout() {
		if (fragment.layoutPasses == 0) {
			fragment.layoutPasses = 1;
			fragment.updatePanelVisibility();
		}
	}
}
