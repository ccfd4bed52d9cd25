/*
 * Dialog button handler that only dismisses the dialog, leaving the recording and the fragment's
 * state as they are.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnovel.fragment.SpeakingQuestionFragment;

public class DismissClickListener implements DialogInterface.OnClickListener
{
	final	SpeakingQuestionFragment fragment;
    
    public DismissClickListener(SpeakingQuestionFragment fragment)
    {
    	this.fragment = fragment;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();			
	}
}
