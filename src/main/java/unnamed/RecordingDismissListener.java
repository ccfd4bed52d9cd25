/*
 * When the recording popup closes, stops recording and renames the recorded file to the record
 * name plus the elapsed time.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnovel.tpoxiaozhan.SpeakingListActivity;

public class RecordingDismissListener implements DialogInterface.OnDismissListener {

	private final PopupBuilder recording;
	final SpeakingListActivity activity;

	public RecordingDismissListener(SpeakingListActivity activity,
			PopupBuilder recording) {
		super();
		this.activity = activity;
		this.recording = recording;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		SpeakingListActivity.stopRecordingFrom(activity);
		
		// Colons are stripped from the elapsed time, so 01:23 becomes 0123 and the audio name ends
		// in _0123.m4a.
		String filetime = this.recording.getElapsedTime().replaceAll(":", "");
		// The name is stored on the activity so that the rename below reads it back.
		SpeakingListActivity.setAudioName(activity, SpeakingListActivity.getRecordName(activity)
				.append("_")
				.append(filetime) + ".m4a");
		// Asks whether to keep the recording, now under its new name, if there was one to rename.
		if (AppUtils.renameFile(SpeakingListActivity.getSavePath(activity), SpeakingListActivity.getRecordFileName(activity), SpeakingListActivity.getAudioName(activity)))
			this.activity.confirmSaveRecording(filetime);
	}
}
