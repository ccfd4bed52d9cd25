/*
 * Dialog button handler that removes one recording. It drops the entry at the given position from
 * the activity's list and refreshes the adapter. It stops playback if the media player is playing,
 * deletes the local file under the save path and sends a delete request for the matching remote
 * path. Finally it sets an OK result with the current question's id, adding an isRemove flag when
 * no recordings remain.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.telnovel.model.QuestionBean;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.SpeakingListActivity;

import java.io.File;

public class SpeakingRemoveListener implements DialogInterface.OnClickListener {
    final SpeakingListActivity activity;
    private final String fileName;
    private final int position;

    public SpeakingRemoveListener(SpeakingListActivity activity, String fileName, int position) {
        this.activity = activity;
        this.fileName = fileName;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null name leaves the list, files and result untouched; only the dialog closes.
        if (fileName == null) {
            return;
        }
        // position must be a valid index; removing by index shifts later entries down by one.
        SpeakingListActivity.getRecordFiles(activity).remove(position);
        SpeakingListActivity.getRecordAdapter(activity).notifyDataSetChanged();
        String fileNameDel = SpeakingListActivity.getSavePath(activity) + "/" + fileName;
        // Playback is stopped before the local file is deleted.
        if (SpeakingListActivity.getMediaPlayer(activity) != null && SpeakingListActivity.getMediaPlayer(activity).isPlaying()) {
            SpeakingListActivity.getMediaPlayer(activity).stop();
        }
        FileUtils.deleteRecursively(new File(fileNameDel));
        String path = "http://cdn.exam-media.example/audio/" + CustomApplication.getInstance().getUserInfo().getId() + "/" + fileName;
        SpeakingListActivity.deleteRecordFrom(activity, SpeakingListActivity.getRecordKey(activity), path, "delete");
        if (SpeakingListActivity.getRecordFiles(activity) != null && SpeakingListActivity.getRecordFiles(activity).size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("id", ((QuestionBean) SpeakingListActivity.getQuestions(activity).get(SpeakingListActivity.getQuestionIndex(activity))).getId());
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("isRemove", true);
            intent.putExtra("id", ((QuestionBean) SpeakingListActivity.getQuestions(activity).get(SpeakingListActivity.getQuestionIndex(activity))).getId());
            activity.setResult(Activity.RESULT_OK, intent);
        }
    }
}
