/*
 * Handler for the question fragment's playback, bound to the looper of the thread that creates it.
 * Message 1 carries an audio source, which is set on the fragment's player and prepared
 * asynchronously; the play icon's drawable is then replaced. Message 2 carries an error text,
 * shown as a short toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.telnovel.fragment.SpeakingQuestionFragment;

public class SpeakingPlayerHandler extends Handler
{
    final	SpeakingQuestionFragment fragment;
        
    public SpeakingPlayerHandler(SpeakingQuestionFragment fragment)
    {
    	super();
    	this.fragment = fragment;
    }
    
    @Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
        // The hosting activity must implement ListeningCallback, or this cast throws for every
        // message.
        ListeningCallback callback = (ListeningCallback) this.fragment.getActivity();
        callback.isAppInForeground();

		String video;
		switch (msg.what)
		{
            case 1:
                video = (String)msg.obj;
                try
                {
                	SpeakingQuestionFragment.getMediaPlayer(fragment).setDataSource(video);
                	SpeakingQuestionFragment.getMediaPlayer(fragment).prepareAsync();
                }
                catch(Exception e)
                {
                    Log.e("SpeakingQuestionFragment", "error ======>" + e.toString());
                }
                // The icon is replaced even when setting the source failed.
                SpeakingQuestionFragment.getPlayIcon(this.fragment).setImageDrawable(this.fragment.getResources().getDrawable(2130968578));
                break;
            case 2:
                String error = msg.obj.toString();
                Toast.makeText(this.fragment.getActivity(), error, Toast.LENGTH_SHORT).show();
                break;
		}
    }
}
