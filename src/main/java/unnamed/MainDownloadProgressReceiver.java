/*
 * Receives download progress broadcasts with action "download_progress_prefix" and forwards the
 * item prefix and the progress value to the activity's popup.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnovel.tpoxiaozhan.MainActivity;

public class MainDownloadProgressReceiver extends BroadcastReceiver {
    final MainActivity activity;

    private MainDownloadProgressReceiver(MainActivity activity) {
        this.activity = activity;
    }

    public MainDownloadProgressReceiver(MainActivity activity, MainDownloadProgressReceiver ignored) {
        this(activity);
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        if ("download_progress_prefix".equals(intent.getAction())) {
            String prefix = intent.getStringExtra("prefix");
            String progressstr = intent.getStringExtra("progressstr");
            // The progress arrives as a string extra; a missing or non-numeric value makes
            // Float.parseFloat throw inside onReceive.
            float progress = Float.parseFloat(progressstr);
            MainActivity.updatePopupProgress(activity, prefix, progress);
        }
    }

}
