package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL into a directory on a background thread. The file is written under a temporary
 * name and renamed to the last segment of the URL's path when complete; the callback is called
 * on the main thread.
 */
public class Downloader {

	private static Downloader instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized Downloader getInstance(Context context) {
		if (instance == null) {
			instance = new Downloader();
		}
		return instance;
	}

	public void download(final String url, final String dir, final DownloadCallback callback) {
		new Thread() {
			@Override
			public void run() {
				fetch(url, dir, callback);
			}
		}.start();
	}

	private void fetch(String url, String dir, final DownloadCallback callback) {
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(ApiUrls.route(url)).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + code + " for " + url);
			}
			File folder = new File(dir);
			folder.mkdirs();
			String name = new URL(url).getPath();
			name = name.substring(name.lastIndexOf('/') + 1);
			File temp = new File(folder, name + ".tmp");
			final File file = new File(folder, name);
			long total = connection.getContentLength();
			long done = 0;
			int lastProgress = -1;
			in = connection.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int l;
			while ((l = in.read(buffer)) != -1) {
				out.write(buffer, 0, l);
				done += l;
				if (total > 0 && (int) (done * 100 / total) != lastProgress) {
					lastProgress = (int) (done * 100 / total);
					final int progress = lastProgress;
					handler.post(new Runnable() {
						public void run() {
							callback.onProgress(progress);
						}
					});
				}
			}
			out.close();
			in.close();
			file.delete();
			if (!temp.renameTo(file)) {
				throw new Exception("cannot rename " + temp + " to " + file);
			}
			handler.post(new Runnable() {
				public void run() {
					callback.onComplete(file);
				}
			});
		} catch (final Exception e) {
			handler.post(new Runnable() {
				public void run() {
					callback.onError(e.toString());
				}
			});
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ignored) {
			}
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ignored) {
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
