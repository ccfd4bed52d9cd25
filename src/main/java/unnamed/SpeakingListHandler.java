/*
 * Handles results posted for the speaking list. Every message first hides the loading layout. Code
 * 1 prepares the shared media player from the URL in obj and swaps in the playing animation, and
 * code 2 toasts the text in obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.R;
import com.telnovel.tpoxiaozhan.SpeakingListActivity;

public class SpeakingListHandler extends Handler {

	final SpeakingListActivity activity;

	public SpeakingListHandler(SpeakingListActivity speakingListActivity) {
		super();
		this.activity = speakingListActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		SpeakingListActivity.getLoadingLayout(activity).setVisibility(View.INVISIBLE);
		switch (msg.what) {
		case 1:
			String playUrl = (String) msg.obj;
			try {
				SpeakingListActivity.getMediaPlayer(activity).setDataSource(playUrl);
				// prepareAsync returns at once, and playback waits for the player's prepared
				// callback.
				SpeakingListActivity.getMediaPlayer(activity).prepareAsync();
			} catch (Exception e) {
				Log.e("SpeakingListActivity", "error ======>" + e.toString());
			}
			SpeakingListActivity.getPlayingIcon(activity).setImageDrawable(
					activity.getResources().getDrawable(R.anim.voice_playing));
			break;

		case 2:
			String info = msg.obj.toString();
			Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	
}
