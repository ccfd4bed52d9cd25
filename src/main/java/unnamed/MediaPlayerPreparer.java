/*
 * Runnable that gives the fragment a new MediaPlayer, sets its source to QuestionManager's passage
 * audio name after TpoUtils.transformText, and starts asynchronous preparation.
 */
package unnamed;

import android.media.MediaPlayer;

import com.telnovel.fragment.ListeningQuestionFragment;

public class MediaPlayerPreparer implements Runnable {
	
	final ListeningQuestionFragment fragment;
	
	public MediaPlayerPreparer(ListeningQuestionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
	    // The new player replaces the old one before its source is set, so a failure leaves the
	    // fragment holding an unprepared player.
	    ListeningQuestionFragment.setQuestionPlayer(fragment, new MediaPlayer());
	    String assetPath = QuestionManager.getInstance(fragment.getActivity())
	        .getPassageAudioName();
	    assetPath = TpoUtils.transformText(assetPath);
	    // Exceptions from setDataSource or prepareAsync are only printed.
	    try {
	      ListeningQuestionFragment.getQuestionPlayer(fragment).setDataSource(assetPath);
	      ListeningQuestionFragment.getQuestionPlayer(fragment).prepareAsync();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
}
