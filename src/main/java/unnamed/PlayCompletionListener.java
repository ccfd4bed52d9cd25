package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.telnovel.fragment.SpeakingQuestionFragment;
import com.telnovel.tpoxiaozhan.R;

/**
 * When a saved take finishes playing, stops the icon's animation and puts back the play image.
 */
public class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
	final SpeakingQuestionFragment fragment;

	public PlayCompletionListener(SpeakingQuestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		if (SpeakingQuestionFragment.getPlayIcon(fragment) == null) {
			return;
		}
		if (SpeakingQuestionFragment.getPlayIcon(fragment).getDrawable() instanceof AnimationDrawable) {
			final AnimationDrawable anim = (AnimationDrawable) SpeakingQuestionFragment.getPlayIcon(fragment).getDrawable();
			if (anim.isRunning()) {
				anim.stop();
			}
		}
		SpeakingQuestionFragment.getPlayIcon(fragment).setImageDrawable(fragment.getResources().getDrawable(R.drawable.listen_play));
	}
}
