/*
 * Runnable that gives the speaking fragment a fresh MediaPlayer and starts asynchronous
 * preparation of the stored path after TpoUtils.transformText rewrites it.
 */
package unnamed;

import android.media.MediaPlayer;

import com.telnovel.fragment.SpeakingFragment;

public class MediaPreparer implements Runnable {

	private final String	path;
	final SpeakingFragment	fragment;

	public MediaPreparer(SpeakingFragment fragment, String url)
	{
		this.fragment = fragment;
		this.path = url;
	}

	@Override
	public void run()
	{
		// The new player is set before anything can fail, so on an exception the fragment still
		// holds it, unprepared.
		SpeakingFragment.setMediaPlayer(this.fragment, new MediaPlayer());
		try
		{
			String url = TpoUtils.transformText(this.path);
			SpeakingFragment.getMediaPlayer(this.fragment).setDataSource(url);
			SpeakingFragment.getMediaPlayer(this.fragment).prepareAsync();			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
