/*
 * Declares a no-argument completion callback.
 */
package unnamed;

public interface FinishCallback {
	public void onFinished();
}
