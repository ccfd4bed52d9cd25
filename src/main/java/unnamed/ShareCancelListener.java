/*
 * Negative-button handler of the share dialog; it only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnClickListener {
	final ShareDialogHelper owner;

	ShareCancelListener(ShareDialogHelper shareDialogHelper) {
		owner = shareDialogHelper;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
