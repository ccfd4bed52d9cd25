/*
 * Callback that FlipAnimation calls on every frame with its interpolated time.
 */
package unnamed;

public interface FlipProgressListener {
  void onProgress(float progress);
}
