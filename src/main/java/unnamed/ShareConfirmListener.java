/*
 * Launches WXEntryActivity with isForDownLoad set, started for a result with
 * MainActivity.requestCode so the launching screen receives the outcome. Only MainActivity and
 * DownloadManageActivity contexts start it; for any other context the dialog simply closes.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.telnovel.toefltom.wxapi.WXEntryActivity;
import com.telnovel.tpoxiaozhan.DownloadManageActivity;
import com.telnovel.tpoxiaozhan.MainActivity;

class ShareConfirmListener implements DialogInterface.OnClickListener {
	final ShareDialogHelper owner;

	ShareConfirmListener(ShareDialogHelper shareDialogHelper) {
		owner = shareDialogHelper;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(owner.context, WXEntryActivity.class);
		intent.putExtra("isForDownLoad", true);
		if (owner.context instanceof MainActivity)
			((MainActivity) owner.context).startActivityForResult(intent,
					MainActivity.requestCode);
		else if (owner.context instanceof DownloadManageActivity)
			((DownloadManageActivity) owner.context).startActivityForResult(
					intent, MainActivity.requestCode);
		dialog.dismiss();
	}
}
