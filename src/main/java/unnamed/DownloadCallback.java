package unnamed;

import java.io.File;

/**
 * What Downloader reports, on the main thread: progress in percent, an error message, or the
 * finished file.
 */
public abstract class DownloadCallback {

	public abstract void onProgress(int progress);

	public abstract void onError(String error);

	public abstract void onComplete(File file);
}
