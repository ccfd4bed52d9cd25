/*
 * Confirm handler for the clear-and-redo prompt: resets the practice flags of the fragment's
 * current type, closes the dialog, then recounts so each row's progress updates.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmClearListener implements DialogInterface.OnClickListener {
	final FragmentReadingType fragment;

	ConfirmClearListener(FragmentReadingType type) {
		fragment = type;
	}

	public void onClick(DialogInterface dialog, int i) {
		new TpoDatabase(fragment
				.getActivity()).resetPracticeFlags(fragment.currentType);
		dialog.dismiss();
		fragment.refreshCounts();
	}
}
