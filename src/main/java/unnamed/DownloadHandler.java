package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telnovel.service.VersionService;

/**
 * Receives the result of the new version's download on the main thread: a finished download
 * starts the installer, a failed one stops the service.
 */
public class DownloadHandler extends Handler {
	public static final int DOWNLOAD_COMPLETE = 1;
	public static final int DOWNLOAD_FAIL = 0;

	final VersionService service;

	public DownloadHandler(VersionService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == DOWNLOAD_COMPLETE) {
			VersionService.installApk(service);
		} else {
			service.stopSelf();
		}
	}
}
