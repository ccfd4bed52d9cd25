package unnamed;

import android.content.DialogInterface;

import com.telnovel.fragment.SpeakingQuestionFragment;

public class RecordDismissListener implements DialogInterface.OnDismissListener
{
	final	SpeakingQuestionFragment fragment;

	private final	PopupBuilder popup;
	
	public RecordDismissListener(SpeakingQuestionFragment fragment, PopupBuilder popup)
	{
		this.fragment = fragment;
		this.popup = popup;
	}
    
	/**
	 * Recording must stop before the rename. Elapsed time loses its colons, so "01:05" gives a
	 * name ending "_0105.m4a". Then the user is asked whether to save, unless no recording was
	 * there to rename.
	 */
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		SpeakingQuestionFragment.stopRecordingOf(this.fragment);
		String duration = popup.getElapsedTime().replaceAll(":", "");
		SpeakingQuestionFragment.setAudioPath(this.fragment, SpeakingQuestionFragment.getRecordName(this.fragment).append("_").append(duration) + ".m4a");
		if (AppUtils.renameFile(SpeakingQuestionFragment.getAudioDirPath(this.fragment), SpeakingQuestionFragment.getAudioFileName(this.fragment), SpeakingQuestionFragment.getAudioPath(this.fragment)))
			this.fragment.confirmSaveRecord(duration);
	}
}
