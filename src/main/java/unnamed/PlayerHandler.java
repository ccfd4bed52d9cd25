package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.telnovel.fragment.ListeningQuestionFragment;
import com.telnovel.tpoxiaozhan.R;

/**
 * Message handler for question playback. What 1 marks the explanation shown, broadcasts fromListen
 * false and pauses repeat audio. It then records arg2 as the playing index and obj as the play
 * icon, seeks to arg1, starts, and posts the show-analysis task 100 ms later. What 2 stops a
 * playing player, resets its icon and re-prepares it; what 3 shows analysis.
 */
public class PlayerHandler extends Handler {

	  final ListeningQuestionFragment fragment;

	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper.
	 */
	public PlayerHandler(ListeningQuestionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ListeningQuestionFragment.setExplanationShown(fragment, true);
			Intent intent = new Intent("com.intent.listening");
			intent.putExtra("fromListen", false);
			fragment.getActivity().sendBroadcast(intent);
			ListeningQuestionFragment.requestPauseRepeatAudio(fragment);
			int progress = msg.arg1;
			ListeningQuestionFragment.setPlayingIndex(fragment, msg.arg2);
			ListeningQuestionFragment.setPlayIcon(fragment, (ImageView) msg.obj);
			ListeningQuestionFragment.getPlayIcon(fragment).setImageDrawable(
					fragment.getResources().getDrawable(
							2130968578));
			ListeningQuestionFragment.getQuestionPlayer(fragment).seekTo(progress);
			ListeningQuestionFragment.getQuestionPlayer(fragment).start();
			postDelayed(ListeningQuestionFragment.getShowAnalysisTask(fragment), 100);
			break;
		case 2:
			try {
				if (ListeningQuestionFragment.getQuestionPlayer(fragment).isPlaying()) {
				    ListeningQuestionFragment.getQuestionPlayer(fragment).stop();
					ListeningQuestionFragment.getPlayIcon(fragment).setImageDrawable(
							fragment.getResources().getDrawable(
									R.drawable.listen_play_start));
				}
				// Called whether or not the player was playing. Any exception, such as
				// MediaPlayer's IllegalStateException in a wrong state, is only printed.
				ListeningQuestionFragment.getQuestionPlayer(fragment).prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			ListeningQuestionFragment.requestShowAnalysis(fragment);
			break;
		default:
			break;
		}
	}

}
