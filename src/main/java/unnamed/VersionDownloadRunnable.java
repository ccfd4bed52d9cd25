package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telnovel.service.VersionService;

/**
 * Downloads the new version's apk on a background thread and reports the outcome to the
 * service's DownloadHandler.
 */
public class VersionDownloadRunnable implements Runnable {
	final VersionService service;
	private final Message msg;
	private final Handler handler;

	public VersionDownloadRunnable(VersionService service, Message msg, Handler handler) {
		this.service = service;
		this.msg = msg;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			long size = service.downloadFile(ApiUrls.route(VersionService.getDownloadUrl(service)),
					VersionService.getApkFile(service).getPath());
			msg.what = size > 0 ? DownloadHandler.DOWNLOAD_COMPLETE : DownloadHandler.DOWNLOAD_FAIL;
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = DownloadHandler.DOWNLOAD_FAIL;
		}
		handler.sendMessage(msg);
	}
}
