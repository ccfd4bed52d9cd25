/*
 * Gesture listener that turns a double tap into a call to showBottomPanel on QuestionActivity.
 * Returning true marks the double tap as consumed so it is not handled further.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.telnovel.tpoxiaozhan.QuestionActivity;

/**
 * 双击事件监听器
 */
public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    final QuestionActivity activity;

    public DoubleTapListener(final QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        DoubleTapListener.this.activity.showBottomPanel();
        return true;
    }

}
