/*
 * Finishes a question download: the zip is unpacked into the directory given at construction,
 * deleted, and loaded into the activity's detail list, and the activity's pending name is saved to
 * the "user_info" preferences under a key built from the question id; the loading dialog is then
 * closed if one exists.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.telnovel.tpoxiaozhan.MachineQuestionActivity;

import java.io.File;

public class QuestionDownloadCallback extends DownloadCallback {
    final MachineQuestionActivity activity;

    public QuestionDownloadCallback(MachineQuestionActivity activity, String dirPath) {
        this.activity = activity;
        this.cacheKey = dirPath;
    }
    @Override
    public void onProgress(int process) {
    }

    @Override
    public void onError(String errorMsg) {
        Log.e("MachineQuestionActivity", errorMsg);
    }

    @Override
    public void onComplete(File file) {
        // Locking on the activity class keeps two finishing downloads from unpacking and loading
        // at the same time.
        synchronized (MachineQuestionActivity.class) {
            try {
                FileUtils.unzipFile(file, cacheKey);
                AppUtils.deleteRecursively(file);
                MachineQuestionActivity.loadDetailList(activity, cacheKey);
                SharedPreferences preferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("question_reqeust_times"+MachineQuestionActivity.getQuestionId(activity), MachineQuestionActivity.getPendingName(activity));
                editor.commit();
                if (MachineQuestionActivity.getLoadingDialog(activity) != null)
                    MachineQuestionActivity.getLoadingDialog(activity).dismiss();
            } catch (Exception e) {
                // Any failure in these steps is only logged, and the later steps, including
                // closing the dialog, are skipped.
                Log.e("MachineQuestionActivity", String.valueOf(e.getMessage()), e);
            }
        }
    }

    private final String cacheKey;
}
