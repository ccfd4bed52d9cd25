/*
 * Dialog button handler for the speaking list that only dismisses the dialog, whichever button was
 * clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnovel.tpoxiaozhan.SpeakingListActivity;

public class RecordStopClickListener implements DialogInterface.OnClickListener {

	final SpeakingListActivity activity;

	public RecordStopClickListener(SpeakingListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
