/*
 * Runnable that highlights the fragment's sentence at its current index each time it runs, keeping
 * no state of its own.
 */
package unnamed;

import com.telnovel.fragment.ListeningFragment;

public class DurationUpdateRunnable implements Runnable {
  final ListeningFragment fragment;

  @Override
  public void run() {
    ListeningFragment.highlightSentence(fragment, ListeningFragment.getCurrentIndex(fragment));
  }

  public DurationUpdateRunnable(final ListeningFragment objectDetect) {
    this.fragment=objectDetect;
  }
}
