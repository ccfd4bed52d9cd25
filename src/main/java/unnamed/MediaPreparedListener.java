/*
 * Once the player is prepared, broadcasts "com.intent.listening" with fromListen false, asks the
 * fragment to stop question audio, then starts the prepared player.
 */
package unnamed;

import android.content.Intent;
import android.media.MediaPlayer;

import com.telnovel.fragment.ListeningQuestionFragment;

public class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

  final ListeningQuestionFragment fragment;
  
	public MediaPreparedListener(ListeningQuestionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Intent intent = new Intent("com.intent.listening");
		intent.putExtra("fromListen", false);
		fragment.getActivity().sendBroadcast(intent);
		ListeningQuestionFragment.requestStopQuestionAudio(fragment);
		mp.start();
	}

}
