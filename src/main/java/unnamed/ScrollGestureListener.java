/*
 * Gesture listener that reports a scroll as handled only when it moves more vertically than
 * horizontally; for example, distanceY 10 with distanceX 4 returns true.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.telnovel.widget.CustomScrollView;

public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
  final CustomScrollView scrollView;

  public ScrollGestureListener(CustomScrollView scrollView) {
    this.scrollView = scrollView;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return Math.abs(distanceY) > Math.abs(distanceX);
  }

}
