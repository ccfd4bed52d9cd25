/*
 * Routes each touch on its view to the fragment's passageGestures detector and reports the event
 * as consumed exactly when that detector returns true.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	final QuestionFragment fragment;

    GestureTouchListener(QuestionFragment fromActivity) {
        this.fragment = fromActivity;
    }

	public boolean onTouch(View view, MotionEvent event) {
		return fragment.passageGestures.onTouchEvent(event);
	}
}
