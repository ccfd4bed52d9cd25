/*
 * Dismisses the clicked dialog and nothing more, leaving downloads and the download screen's state
 * untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnovel.tpoxiaozhan.DownloadManageActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {
	final DownloadManageActivity activity;

	public DialogCancelListener(DownloadManageActivity downloadManageActivity) {
		activity = downloadManageActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
