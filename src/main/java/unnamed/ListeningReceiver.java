/*
 * Broadcast receiver tied to the speaking activity that stops competing audio on the listening
 * broadcast action. When the intent marks a question, it pauses playback in the speaking or
 * listening fragment, depending on which mode the activity is in. Otherwise it stops the question
 * fragment playing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnovel.tpoxiaozhan.SpeakingActivity;

public class ListeningReceiver extends BroadcastReceiver {

	final SpeakingActivity activity;

	public ListeningReceiver(SpeakingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		boolean isQuestion = intent.getBooleanExtra("isQuestion", false);
		// Intents with any other action are ignored.
		if (action.equals("com.intent.listening")) {
			if (isQuestion) {
				if (SpeakingActivity.isSpeakingMode(activity)) {
					if (SpeakingActivity.getSpeakingFragment(activity) != null) {
						SpeakingActivity.getSpeakingFragment(activity).pausePlayback();
					}
				} else {
					if (SpeakingActivity.getListeningFragment(activity) != null) {
						SpeakingActivity.getListeningFragment(activity).pausePlayback();
					}
				}
			} else {
				if (SpeakingActivity.getQuestionFragment(activity) != null) {
					SpeakingActivity.getQuestionFragment(activity).stopPlaying();
				}
			}
		}
	}
}
