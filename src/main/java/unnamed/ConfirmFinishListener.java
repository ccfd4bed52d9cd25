/*
 * Dialog button handler that runs the activity's local-data clearing, then dismisses the
 * activity's loading dialog followed by the clicked dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnovel.toefltom.wxapi.WXEntryActivity;

public class ConfirmFinishListener implements DialogInterface.OnClickListener {
	final WXEntryActivity activity;

	public ConfirmFinishListener(WXEntryActivity wxEntryActivity) {
		activity = wxEntryActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		WXEntryActivity.runClearLocalData(activity);
		WXEntryActivity.getLoadingDialog(activity).dismiss();
		dialog.dismiss();
	}
}
