package unnamed;

/**
 * Told by an Anticlockwise countdown when its remaining time reaches zero.
 */
public interface AnticlockwiseListener {
	public abstract void onTimeComplete();
}
