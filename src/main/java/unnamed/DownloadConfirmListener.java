/*
 * Confirm-button handler. When the SD card is mounted it runs a DownloadTask with neither url nor
 * file name set, which makes the task clear every download; otherwise a toast warns. The dialog
 * closes either way.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.content.DialogInterface;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.DownloadManageActivity;

public class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final DownloadManageActivity activity;

	public DownloadConfirmListener(DownloadManageActivity downloadManageActivity) {
		activity = downloadManageActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (AppUtils.isSdCardMounted())
			new DownloadTask(activity).execute(new String[] { "" });
		else
			Toast.makeText(activity.getApplicationContext(),
					R.string.download_tip9, Toast.LENGTH_SHORT).show();
		dialog.dismiss();
	}
}
