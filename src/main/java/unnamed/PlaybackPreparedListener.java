/*
 * Starts the speaking list's shared media player once it has prepared, and sets the playing icon's
 * frame animation to loop.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.telnovel.tpoxiaozhan.SpeakingListActivity;

public class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

	final SpeakingListActivity activity;

	public PlaybackPreparedListener(SpeakingListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (!mp.isPlaying()) {
			SpeakingListActivity.getMediaPlayer(activity).start();
			try {
				// The cast fails if the icon holds a non-animated drawable. The exception is
				// printed, but playback has already started.
				final AnimationDrawable anim = (AnimationDrawable) SpeakingListActivity.getPlayingIcon(activity)
						.getDrawable();
				anim.setOneShot(false);
				anim.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
