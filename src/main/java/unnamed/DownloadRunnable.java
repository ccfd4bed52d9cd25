/*
 * Runs on the manager's thread pool and hands one URL to the shared Downloader. It targets the
 * same folder as the manager's downloadDir, with a callback that gives the finished file its final
 * name.
 */
package unnamed;

import android.os.Environment;

class DownloadRunnable implements Runnable {

	final DownloadTaskManager owner;
	private final String url;
	private final String fileName;

	/**
	 * Require URL
	 * 
	 * @param url
	 */
	DownloadRunnable(DownloadTaskManager tm, String url, String fileName) {
		this.owner = tm;
		this.url = url;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/" + "StudyTpoFiles"
				+ "/download/";
		Downloader.getInstance(owner.context).download(url, path,
				new FileDownloadCallback(DownloadRunnable.this, path, fileName));

	}
}
