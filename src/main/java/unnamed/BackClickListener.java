/*
 * Dialog button handler that sends the password-retrieval screen back, as if the back key were
 * pressed, whichever button was clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnovel.tpoxiaozhan.RetrievePasswordActivity;

public class BackClickListener implements DialogInterface.OnClickListener {

	final RetrievePasswordActivity activity;

	public BackClickListener(RetrievePasswordActivity retrievePasswordActivity) {
		super();
		this.activity = retrievePasswordActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onBackPressed();
	}

}
