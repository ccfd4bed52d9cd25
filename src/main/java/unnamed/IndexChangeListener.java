package unnamed;

/**
 * Implemented by the activities holding a FragmentWord. Its continue button calls
 * prepareIndexChange (close the word panel) and then changeIndex.
 */
public interface IndexChangeListener {
	public abstract void prepareIndexChange();

	public abstract void changeIndex();
}
