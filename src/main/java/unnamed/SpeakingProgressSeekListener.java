/*
 * Seek bar listener that acts only when the user lets go: the bar's progress then goes to the
 * fragment's seekToPercent, so drag positions before release cause no seeks.
 */
package unnamed;

import android.widget.SeekBar;

import com.telnovel.fragment.SpeakingFragment;

public class SpeakingProgressSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final SpeakingFragment	fragment;

	public SpeakingProgressSeekListener(SpeakingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		this.fragment.seekToPercent(seekBar.getProgress());
	}
}
