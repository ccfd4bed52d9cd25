package unnamed;

import android.view.GestureDetector;

import com.telnovel.fragment.ListeningFragment;

/**
 * Gesture listener of the listening passage. It keeps the SimpleOnGestureListener defaults, so it
 * consumes no gesture.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final ListeningFragment fragment;

	public GestureListener(ListeningFragment fragment) {
		this.fragment = fragment;
	}
}
