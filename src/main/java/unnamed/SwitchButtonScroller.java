package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.telnovel.toefltom.SwitchButton;

/**
 * This class animates the thumb of a SwitchButton to its checked or unchecked position.
 */
public class SwitchButtonScroller implements Runnable {

    private Scroller scroller;

    final SwitchButton view;

    public SwitchButtonScroller(SwitchButton view, Context context, Interpolator interpolator) {
        this.view = view;
        this.scroller = new Scroller(context, interpolator);
    }

    /**
     * The scroll starts from the current offset, so a new call during a slide continues from where
     * the thumb is rather than jumping.
     */
    public void slideTo(boolean checked) {
        // return the thumb to it's relocated position
        int targetX = checked ? SwitchButton.getCheckedOffset(view) : SwitchButton.getUncheckedOffset(view);

        // set it going
        scroller.startScroll(SwitchButton.getCurrentOffset(view),
                0,
                targetX - SwitchButton.getCurrentOffset(view),
                0,
                SwitchButton.getAnimationDuration(view));
        // start polling the scroller on the view's thread
        view.post(this);
    }

    /**
     * Reposts itself each frame while the scroller runs. Scroller reports true once more on the
     * final step with currX at the target, so the thumb ends exactly there.
     */
    @Override
    public void run() {
        // query the scroller object for how things are getting on
        if (scroller.computeScrollOffset()) {
            // if still animating, reset the position of the thumb, and
            // recursively post the runnable again so we can check up on it
            // again on next frame
            SwitchButton.moveThumb(view, scroller.getCurrX());
            view.invalidate();
            view.post(this);
        }
    }
}
