/*
 * Sets the fragment's option list selection to the option adapter's row count, which is just past
 * the last row.
 */
package unnamed;

class ScrollToBottomRunnable implements Runnable {
	final QuestionFragment fragment;

    ScrollToBottomRunnable(QuestionFragment fromActivity) {
        this.fragment = fromActivity;
    }

	public void run() {
		fragment.optionList.setSelection(fragment.optionAdapter.getCount());
	}
}
