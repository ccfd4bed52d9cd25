/*
 * Touch listener that hands every touch event on a view to QuestionActivity's gesture detector;
 * the detector's return value decides whether the touch counts as consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.telnovel.tpoxiaozhan.QuestionActivity;

public class QuestionTouchListener implements View.OnTouchListener {
    final QuestionActivity activity;

    public QuestionTouchListener(final QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return QuestionActivity.getGestureDetector(QuestionTouchListener.this.activity).onTouchEvent(event);
    }
}
