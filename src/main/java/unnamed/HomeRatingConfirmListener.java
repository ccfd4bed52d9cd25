package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telnovel.tpoxiaozhan.HomeActivity;

/**
 * "OK" on the rating prompt: opens this app's page in the app market.
 */
public class HomeRatingConfirmListener implements DialogInterface.OnClickListener {

	final HomeActivity activity;

	public HomeRatingConfirmListener(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No market app is installed.
		}
	}
}
