/*
 * Forwards download progress broadcasts to the activity. For the matching action it reads the item
 * prefix and a progress string, parses the string to a float and hands both to updateProgress;
 * other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnovel.tpoxiaozhan.DownloadManageActivity;

public class DownloadProgressReceiver extends BroadcastReceiver {
	final DownloadManageActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("download_progress_prefix".equals(intent
				.getAction())) {
			String prefix, progressstr;
			prefix = intent
					.getStringExtra("prefix");
			progressstr = intent
					.getStringExtra("progressstr");
			// "42.5" becomes 42.5f, but parseFloat throws if the extra is missing or is not a
			// number.
			float progress = Float.parseFloat(progressstr);
			DownloadManageActivity.updateProgress(activity, prefix, progress);
		}
	}

	private DownloadProgressReceiver(
			DownloadManageActivity downloadManageActivity) {
		activity = downloadManageActivity;
	}

	public DownloadProgressReceiver(
			DownloadManageActivity downloadManageActivity,
			DownloadProgressReceiver ignored) {
		this(downloadManageActivity);
	}
}
