/*
 * Closes the activity's loading dialog and then the clicked dialog, without clearing local data as
 * the confirm listeners do.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnovel.toefltom.wxapi.WXEntryActivity;

public class DialogCloseListener implements DialogInterface.OnClickListener {
	final WXEntryActivity activity;

	public DialogCloseListener(WXEntryActivity wxEntryActivity) {
		activity = wxEntryActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		WXEntryActivity.getLoadingDialog(activity).dismiss();
		dialog.dismiss();
	}
}
