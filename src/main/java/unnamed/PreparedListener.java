/*
 * Prepared callback for the question player that starts playback and the play-icon animation once
 * preparation finishes.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.telnovel.fragment.SpeakingQuestionFragment;

public class PreparedListener implements MediaPlayer.OnPreparedListener
{
    final	SpeakingQuestionFragment fragment;
        
    public PreparedListener(SpeakingQuestionFragment fragment)
    {
    	this.fragment = fragment;
    }
    
    @Override
	public void onPrepared(MediaPlayer mp)
	{
		// Nothing happens if the player is already playing. Otherwise a "com.intent.listening"
		// broadcast flagged isQuestion is sent first, then the fragment's own player starts.
		if (!mp.isPlaying())
		{
			Intent listeningIntent = new Intent("com.intent.listening");
	        listeningIntent.putExtra("isQuestion", true);
	        this.fragment.getActivity().sendBroadcast(listeningIntent);
	        SpeakingQuestionFragment.getMediaPlayer(this.fragment).start();
	        try
	        {
	        	// A play icon whose drawable is not an AnimationDrawable fails this cast; that is
	        	// caught and printed, with playback already running.
	        	AnimationDrawable ani = (AnimationDrawable) SpeakingQuestionFragment.getPlayIcon(this.fragment).getDrawable();
	            ani.setOneShot(false);
	            ani.start();
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
		}
    }
}
