package unnamed;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.telnovel.fragment.SpeakingQuestionFragment;
import com.telnovel.tpoxiaozhan.CustomApplication;

import java.io.File;

/**
 * Confirms removal of one saved take: drops its list entry, stops playback, deletes the local
 * file, marks the uploaded copy deleted and reports RESULT_OK.
 */
public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final SpeakingQuestionFragment fragment;
	private final String fileName;
	private final int position;

	public ConfirmDeleteListener(SpeakingQuestionFragment fragment, String fileName, int position) {
		this.fragment = fragment;
		this.fileName = fileName;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (fileName == null) {
			return;
		}
		SpeakingQuestionFragment.getSavedAudioList(fragment).remove(position);
		SpeakingQuestionFragment.getAdapter(fragment).notifyDataSetChanged();
		if (SpeakingQuestionFragment.getMediaPlayer(fragment) != null && SpeakingQuestionFragment.getMediaPlayer(fragment).isPlaying()) {
			SpeakingQuestionFragment.getMediaPlayer(fragment).stop();
		}
		FileUtils.deleteRecursively(new File(SpeakingQuestionFragment.getAudioDirPath(fragment) + "/" + fileName));
		String audio = "http://cdn.audio.example/audio/" + CustomApplication.getInstance().getUserInfo().getId() + "/" + fileName;
		SpeakingQuestionFragment.updateRecord(fragment, SpeakingQuestionFragment.getQuestionId(fragment), audio, "delete");
		fragment.getActivity().setResult(FragmentActivity.RESULT_OK);
	}
}
