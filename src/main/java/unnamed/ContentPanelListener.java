package unnamed;

/**
 * Panel actions of the reading question screen.
 */
public interface ContentPanelListener {
	public abstract void expandFullScreen();

	public abstract void updateAnalysisButton();
}
