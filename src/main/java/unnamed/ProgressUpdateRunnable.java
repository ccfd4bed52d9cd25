/*
 * Self-repeating runnable that every 500 ms refreshes the play icon and shows the player's
 * duration and position in whole seconds; integer division truncates, so 90500 ms shows as 90.
 */
package unnamed;

import com.telnovel.fragment.ListeningFragment;

public class ProgressUpdateRunnable implements Runnable {
  final ListeningFragment fragment;

  @Override
  public void run() {
    fragment.setPlayIcon(fragment.isPlaying());
    fragment.setDuration(ListeningFragment.getMediaPlayer(fragment).getDuration() / 1000);
    fragment.updateProgress(ListeningFragment.getMediaPlayer(fragment).getCurrentPosition() / 1000);
    fragment.uiHandler.postDelayed(this, 500L);
  }

  public ProgressUpdateRunnable(final ListeningFragment objectDetect) {
    this.fragment=objectDetect;
  }
}
