/*
 * Runnable that passes the fragment's current text to setArticleText each time it runs.
 */
package unnamed;

import com.telnovel.fragment.ListeningFragment;

public class PositionUpdateRunnable implements Runnable {
  final ListeningFragment fragment;

  @Override
  public void run() {
    fragment.setArticleText(ListeningFragment.getCurrentText(fragment));
  }
  public PositionUpdateRunnable(final ListeningFragment objectDetect) {
    this.fragment=objectDetect;
  }
}
