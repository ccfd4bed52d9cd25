/*
 * Dialog button handler that adds the activity's current audio name to its recording list and
 * refreshes the list. It then saves the recording under the record key, with a remote path built
 * from the logged-in user's id and the audio name. When the list is non-empty, it sets an OK
 * result carrying the current question's id.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.telnovel.model.QuestionBean;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.SpeakingListActivity;

public class SpeakingAddListener implements DialogInterface.OnClickListener {
    final SpeakingListActivity activity;
    private final String fileName;

    public SpeakingAddListener(SpeakingListActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SpeakingListActivity.getRecordFiles(activity).add(SpeakingListActivity.getAudioName(activity));
        activity.requestDetailCount();
        dialog.dismiss();
        SpeakingListActivity.getRecordAdapter(activity).notifyDataSetChanged();
        // The remote path uses the audio name, while the fileName from the constructor is passed
        // separately to the save call.
        String path = "http://cdn.exam-media.example/audio/" + CustomApplication.getInstance().getUserInfo().getId() + "/" + SpeakingListActivity.getAudioName(activity);
        SpeakingListActivity.saveRecordFrom(activity, SpeakingListActivity.getRecordKey(activity), path, fileName);
        if (SpeakingListActivity.getRecordFiles(activity) != null && SpeakingListActivity.getRecordFiles(activity).size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("id", ((QuestionBean) SpeakingListActivity.getQuestions(activity).get(SpeakingListActivity.getQuestionIndex(activity))).getId());
            activity.setResult(Activity.RESULT_OK, intent);
        }
    }
}
