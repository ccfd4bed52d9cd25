/*
 * Dialog button listener that starts VersionService with the download URL and version given at
 * construction, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.telnovel.service.VersionService;
import com.telnovel.tpoxiaozhan.HomeActivity;

public class VersionDownloadListener implements DialogInterface.OnClickListener{



	final HomeActivity activity;
	private final String downloadUrl;
	private final String version;

	public VersionDownloadListener(HomeActivity homeActivity, String isDown, String isVers) {
		this.activity = homeActivity;
		this.downloadUrl = isDown;
		this.version = isVers;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, VersionService.class);
		// These extra keys must match the names the service reads, or it receives no URL or
		// version.
		intent.putExtra("downloadapkurl", downloadUrl);
		intent.putExtra("version", version);
		activity.startService(intent);
		dialog.dismiss();
	}

}
