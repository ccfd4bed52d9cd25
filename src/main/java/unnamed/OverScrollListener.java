/*
 * Callback for overscroll that receives scroll offsets, clamping flags, the overscroll limits and
 * whether a touch caused it, and returns true when it handled the event.
 */
package unnamed;

public interface OverScrollListener {

	public boolean onOverScrolled(int scrollX, int scrollY, int l, int t, int clampedX, int clampedY, int maxOverscrollX,
	                              int maxOverscrollY, boolean isTouchEvent);
}
