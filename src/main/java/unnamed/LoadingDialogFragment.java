package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A waiting dialog with a message. The message may be set before the dialog exists (show only
 * queues the fragment), so it is kept and applied when the dialog is built.
 */
public class LoadingDialogFragment extends DialogFragment {

	private String message = "";
	private android.app.ProgressDialog dialog;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new android.app.ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		dialog.setMessage(message);
		return dialog;
	}

	public void setMessage(String message) {
		this.message = message;
		if (dialog != null) {
			dialog.setMessage(message);
		}
	}
}
