/*
 * Dialog button handler that removes the current recording from disk and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnovel.fragment.SpeakingQuestionFragment;

import java.io.File;

public class DeleteClickListener implements DialogInterface.OnClickListener
{
	final	SpeakingQuestionFragment fragment;
    
    public DeleteClickListener(SpeakingQuestionFragment fragment)
    {
    	this.fragment = fragment;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Reload-on-resume is cleared before the file is touched.
		SpeakingQuestionFragment.setReloadOnResume(this.fragment, false);
		// The path joins the fragment's audio directory and current audio name with "/"; a missing
		// file is skipped silently.
		String audioFilePath = SpeakingQuestionFragment.getAudioDirPath(this.fragment)+"/"+SpeakingQuestionFragment.getAudioPath(this.fragment);
		File audioFile = new File(audioFilePath);
		if(null != audioFile && audioFile.exists())
		{
			audioFile.delete();
		}
		dialog.dismiss();					
	}
}
