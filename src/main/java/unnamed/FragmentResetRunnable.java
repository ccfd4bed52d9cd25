/*
 * Puts the fragment into touch state 1, turns off scrolling of its scroll view, shows the word
 * popup and then looks up a word.
 */
package unnamed;

import com.telnovel.fragment.ListeningFragment;

public class FragmentResetRunnable implements Runnable {
  final ListeningFragment fragment;

  @Override
  public void run() {
    ListeningFragment.setTouchState(fragment, 1);
    ListeningFragment.getScrollView(fragment).setScrollEnabled(false);
    ListeningFragment.getWordPopup(fragment).setVisibility(0);
    ListeningFragment.lookupWord(fragment);
  }

  public FragmentResetRunnable(final ListeningFragment objectDetect) {
    this.fragment=objectDetect;
  }
}
