package unnamed;

import android.util.Log;

import com.telnovel.fragment.ListeningQuestionFragment;

/**
 * Polling task that stops question playback just over one second past the fragment's playing
 * index. Each run sends handler message 2 once that gap is exceeded; otherwise it reposts itself
 * every 500 ms.
 */
public class PlaybackProgressChecker implements Runnable {
	   final ListeningQuestionFragment fragment;
	public PlaybackProgressChecker(ListeningQuestionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
	    if (null != ListeningQuestionFragment.getQuestionPlayer(fragment)) {
	      int distance = ListeningQuestionFragment.getQuestionPlayer(fragment).getCurrentPosition() 
	          - ListeningQuestionFragment.getPlayingIndex(fragment);
	      // Example: index 30000 and position 31200 give 1200, so it stops and polling ends; at
	      // 30800 it checks again after 500 ms.
	      if (distance > 1 * 1000) {
	        fragment.handler.sendEmptyMessage(2);
	      } else {
	        fragment.handler.postDelayed(this, 500);
	      }
	    } else {
	      Log.e("ListeningQuestionFragment", "mediaPlayer is null");
	    }
	  }
}
