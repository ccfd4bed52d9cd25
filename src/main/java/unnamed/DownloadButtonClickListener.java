/*
 * Handles taps on a download row's action button. The button's tag holds the row index, which
 * TpoUtils turns into an item name. SD card state, the row's delete-button visibility and the
 * download manager then decide what happens.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.view.View;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.DownloadManageActivity;

public class DownloadButtonClickListener implements View.OnClickListener {
	final DownloadManageActivity activity;

	private final DownloadViewHolder holder;

	public DownloadButtonClickListener(
			DownloadManageActivity downloadManageActivity,
			DownloadViewHolder holder) {
		activity = downloadManageActivity;
		this.holder = holder;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case 2131034344:
			String tpoName = TpoUtils.getTpoNameByIndex(((Integer) view
					.getTag()).intValue());
			if ((AppUtils.isSdCardMounted())
					&& (this.holder.deleteButton.getVisibility() == View.INVISIBLE)) {
				// A downloaded item gets a task with a file name, which makes DownloadTask clear
				// that item instead of fetching it.
				if (DownloadTaskManager.getInstance().isDownloaded(tpoName)) {
					DownloadTask task = new DownloadTask(activity);
					task.setFileName(tpoName);
					task.execute(new String[] { "" });
				} else if (TpoUtils.isNetworkAvailable(activity)) {
					DownloadTask task = new DownloadTask(activity);
					task.setUrl(tpoName);
					task.execute(new String[] { "" });
				} else
					Toast.makeText(activity, "无网络连接...", Toast.LENGTH_SHORT).show();
			} else if (this.holder.deleteButton.getVisibility() == View.VISIBLE) {
				// A visible delete button marks an OG row that has not been shared yet: logged-in
				// users get the share prompt and others get a login prompt.
				if (UserPrefs.isLoggedIn(activity))
					new ShareDialogHelper(activity).showShareDialog();
				else
					new LoginPromptDialog(activity,
							activity.getString(2131230786), false)
							.show();
			} else
				Toast.makeText(activity.getApplicationContext(),
						R.string.download_tip9, Toast.LENGTH_SHORT).show();
		}
	}
}
