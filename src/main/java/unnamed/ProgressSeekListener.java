/*
 * Seek bar listener that acts only when the user lifts the finger: the bar's progress goes to
 * seekToPercent, while drag start and each progress change are ignored.
 */
package unnamed;

import android.widget.SeekBar;

import com.telnovel.fragment.ListeningFragment;

public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
  final ListeningFragment fragment;
  @Override
  public void onStopTrackingTouch(final SeekBar seekBar) {
    fragment.seekToPercent(seekBar.getProgress());
  }
  @Override
  public void onStartTrackingTouch(final SeekBar seekBar) {
  }
  @Override
  public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
  }
  public ProgressSeekListener(final ListeningFragment listeningFragment) {
    this.fragment=listeningFragment;
  }
}
