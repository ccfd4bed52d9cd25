/*
 * Gesture listener that claims every scroll by returning true from onScroll and leaves the other
 * gestures at SimpleOnGestureListener's defaults.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollDisabledGestureListener extends GestureDetector.SimpleOnGestureListener {
	final QuestionFragment fragment;

    ScrollDisabledGestureListener(QuestionFragment fromActivity) {
        this.fragment = fromActivity;
    }

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}
}
