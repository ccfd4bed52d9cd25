package unnamed;

import android.view.GestureDetector;

/**
 * Gesture listener of the reading passage and option panel. It keeps the SimpleOnGestureListener
 * defaults, so it consumes no gesture and the touch handling of the fragment goes on.
 */
class WordGestureListener extends GestureDetector.SimpleOnGestureListener {
	final QuestionFragment fragment;

	WordGestureListener(QuestionFragment fragment) {
		this.fragment = fragment;
	}
}
