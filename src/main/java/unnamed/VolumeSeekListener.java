/*
 * Seek bar listener that, on release, passes the bar's progress to the fragment's seekToPercent,
 * the same call the progress seek listener makes; moving the bar does nothing before that.
 */
package unnamed;

import android.widget.SeekBar;

import com.telnovel.fragment.SpeakingFragment;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final SpeakingFragment	fragment;

	public VolumeSeekListener(SpeakingFragment fragment)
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
