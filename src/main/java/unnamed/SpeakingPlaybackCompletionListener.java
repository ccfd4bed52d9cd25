/*
 * When the shared player finishes, stops the playing icon's animation if it is running and
 * replaces the icon with a static image.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.telnovel.tpoxiaozhan.R;
import com.telnovel.tpoxiaozhan.SpeakingListActivity;

public class SpeakingPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final SpeakingListActivity activity;

	public SpeakingPlaybackCompletionListener(SpeakingListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// The instanceof check skips the stop when the icon already holds a non-animated drawable,
		// which avoids a cast failure.
		if (SpeakingListActivity.getPlayingIcon(activity).getDrawable() instanceof AnimationDrawable) {
			final AnimationDrawable anim = (AnimationDrawable) SpeakingListActivity.getPlayingIcon(activity)
					.getDrawable();
			if (anim.isRunning()) {
				anim.stop();
			}
		}
		SpeakingListActivity.getPlayingIcon(activity).setImageDrawable(activity.getResources().getDrawable(R.drawable.pj_ccrc));
	}
}
