package unnamed;

import android.content.DialogInterface;

import com.telnovel.tpoxiaozhan.SpeakingListActivity;

/**
 * Closes the dialog, whichever button is pressed.
 */
public class DialogDismissListener2 implements DialogInterface.OnClickListener {

	final SpeakingListActivity activity;

	public DialogDismissListener2(SpeakingListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
