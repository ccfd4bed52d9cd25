/*
 * Dialog button listener that dismisses the dialog for any button and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnovel.tpoxiaozhan.HomeActivity;

public class HomeDialogDismissListener implements DialogInterface.OnClickListener{


	final HomeActivity activity;

	public HomeDialogDismissListener(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
