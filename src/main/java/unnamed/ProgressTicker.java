/*
 * Runnable that refreshes the play buttons and the duration and position shown, then reposts
 * itself on the fragment's handler every 500 ms.
 */
package unnamed;

import com.telnovel.fragment.SpeakingFragment;

public class ProgressTicker  implements Runnable 
{
	final SpeakingFragment	fragment;

	public ProgressTicker(SpeakingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.updatePlayButtons();
		
		// update duration
		int duration = SpeakingFragment.getMediaPlayer(this.fragment).getDuration() / 1000;
		// Milliseconds are cut to whole seconds by integer division: 65,900 ms gives 65.
		this.fragment.setDuration(duration);
		
		// progress
		int progress = SpeakingFragment.getMediaPlayer(this.fragment).getCurrentPosition() / 1000;
		this.fragment.updateProgress(progress);
		
		// repeat
		SpeakingFragment.getHandler(this.fragment).postDelayed(this, 500);
	}
}
