/*
 * Implemented by the host activity to receive the tapped question's 0-based index.
 */
package unnamed;

public interface AnswerCardListener {
	public void onItemSelected(int index);
}
