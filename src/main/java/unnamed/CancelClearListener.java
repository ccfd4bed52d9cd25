/*
 * Cancel handler for the clear-and-redo prompt: it only closes the dialog and leaves the practice
 * progress as it is.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClearListener implements DialogInterface.OnClickListener {
	final FragmentReadingType fragment;

	CancelClearListener(FragmentReadingType type) {
		fragment = type;
	}

	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
