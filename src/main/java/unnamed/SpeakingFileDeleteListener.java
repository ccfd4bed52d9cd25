/*
 * Dialog button handler that deletes the current audio file under the activity's save path, if it
 * exists, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnovel.tpoxiaozhan.SpeakingListActivity;

import java.io.File;

public class SpeakingFileDeleteListener implements DialogInterface.OnClickListener {
    final SpeakingListActivity activity;

    public SpeakingFileDeleteListener(SpeakingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String fileName = SpeakingListActivity.getSavePath(activity) + "/" + SpeakingListActivity.getAudioName(activity);
        File file = new File(fileName);
        if (file != null && file.exists()) {
            // The delete result is not checked, and the dialog closes either way.
            file.delete();
        }
        dialog.dismiss();
    }
}
