/*
 * Callback that receives one boolean whenever a watched state changes.
 */
package unnamed;

public interface BooleanStateListener {
	public abstract void onStateChanged(boolean state);
}
