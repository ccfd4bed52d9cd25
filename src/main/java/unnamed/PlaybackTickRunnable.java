/*
 * Repeating runnable that advances the highlight, reposts itself with a 1 ms delay and clears the
 * measure view's text on every run.
 */
package unnamed;

import com.telnovel.fragment.ListeningFragment;

public class PlaybackTickRunnable implements Runnable {
  final ListeningFragment fragment;

  @Override
  public void run() {
    ListeningFragment.advanceHighlight(fragment);
    fragment.uiHandler.postDelayed(this, 1L);
    ListeningFragment.getSentenceMeasureView(fragment).setText("");
    // Once the sentence index passes the translated sentence count, both buffers are nulled and
    // the pending repost is removed, which ends the loop.
    if (ListeningFragment.getSentenceIndex(fragment) > ListeningFragment.getTranslatedSentences(fragment).size()) {
      ListeningFragment.setEnglishBuffer(fragment, null);
      ListeningFragment.setBilingualBuffer(fragment, null);
      fragment.uiHandler.removeCallbacks(this);
    }
  }

  public PlaybackTickRunnable(final ListeningFragment objectDetect) {
    this.fragment=objectDetect;
  }
}
