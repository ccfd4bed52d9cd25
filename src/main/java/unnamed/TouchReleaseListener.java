/*
 * Callback that receives a touch event; implementers such as ParallaxReleaseListener check for
 * ACTION_UP themselves.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchReleaseListener {

	public void onTouchRelease(MotionEvent ev);

}
