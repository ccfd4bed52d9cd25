/*
 * Makes the hosting QuestionActivity show its analysis with the flags true and false; any other
 * host makes the cast fail.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.QuestionActivity;

class QuestionActivityRunnable implements Runnable {
	final QuestionFragment fragment;

    QuestionActivityRunnable(QuestionFragment fromActivity) {
        this.fragment = fromActivity;
    }

	public void run() {
		((QuestionActivity) fragment.getActivity()).showAnalysis(true, false);
	}
}
