/*
 * Dialog button handler that keeps a finished recording. It adds the current audio name to the
 * saved list, builds a remote audio URL from the user id and that name, and saves the record for
 * the question. It then refreshes the list, sets reload-on-resume and the activity result OK, and
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.telnovel.fragment.SpeakingQuestionFragment;
import com.telnovel.tpoxiaozhan.CustomApplication;

public class SaveClickListener implements DialogInterface.OnClickListener
{
	final	SpeakingQuestionFragment fragment;
	
	private final String path;
    public SaveClickListener(SpeakingQuestionFragment fragment, String path)
    {
    	this.fragment = fragment;
    	this.path = path;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		SpeakingQuestionFragment.getSavedAudioList(this.fragment).add(SpeakingQuestionFragment.getAudioPath(this.fragment));
		// The URL ends with the user id and the audio name, so the name on the fragment must
		// already be final here.
		String audio = "http://cdn.audio.example/audio/" + CustomApplication.getInstance().getUserInfo().getId() + "/" + SpeakingQuestionFragment.getAudioPath(this.fragment);
		SpeakingQuestionFragment.saveRecord(this.fragment, SpeakingQuestionFragment.getQuestionId(this.fragment), audio, path);
		SpeakingQuestionFragment.getAdapter(this.fragment).notifyDataSetChanged();
		SpeakingQuestionFragment.setReloadOnResume(this.fragment, true);
		this.fragment.getActivity().setResult(FragmentActivity.RESULT_OK);
		dialog.dismiss();			
	}
}
