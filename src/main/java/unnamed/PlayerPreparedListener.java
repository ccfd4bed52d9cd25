/*
 * Starts the fragment's media player once it reports being prepared, since MediaPlayer.start is
 * only valid after preparation.
 */
package unnamed;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import com.telnovel.fragment.FragmentWord;

public class PlayerPreparedListener implements OnPreparedListener{
	final FragmentWord fragment;

	public PlayerPreparedListener(FragmentWord fragmentword) {
		fragment = fragmentword;
	}

	public void onPrepared(MediaPlayer mediaplayer) {
		FragmentWord.getMediaPlayer(fragment).start();
	}
}
