/*
 * A process-wide singleton that fetches the files listed for a test into a download folder on
 * external storage and tracks each test's progress. init must run first, because it sets the
 * context and builds the parser that supplies the file lists. startDownload starts downloads on a
 * thread pool and parks the rest as "url||fileName" strings in queuedTasks; each completion
 * callback starts the next one. Per-test state sits in maps keyed by test name: pending files and
 * totals for progress, "true"/"false" status, and last-check times that suppress repeat starts
 * within a minute.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTaskManager {

	Context context;
	private DownloadManager downloadManager;
	/**
	 * Holds the time in milliseconds of the last start or completed file; isUpToDate uses it to
	 * detect a stalled run.
	 */
	long lastStartTime = 0;
	Map<String, List<String>> pendingFiles = new ConcurrentHashMap<String, List<String>>();
	Map<String, String> downloadStatus = new ConcurrentHashMap<String, String>();
	private Map<String, String> flagMap = new ConcurrentHashMap<String, String>();
	Map<String, String> totalCounts = new ConcurrentHashMap<String, String>();
	Map<String, String> lastCheckTimes = new ConcurrentHashMap<String, String>();
	public String downloadDir = Environment.getExternalStorageDirectory()
			.getPath()
			+ "/"
			+ "StudyTpoFiles"
			+ "/download/";

	private ExecutorService executor = Executors.newCachedThreadPool();

	List<String> queuedTasks = new ArrayList<String>();

	public Context getContext() {
		return context;
	}

	private DownloadInfoParser downloadInfo;

	private DownloadTaskManager() {
	}

	/**
	 * Returns true when a start should be skipped: the test was checked under 60 seconds ago, or a
	 * queued task still belongs to it, in which case its check time is refreshed. If nothing
	 * started or finished for over 60 seconds, the queue and all check times are dropped so the
	 * next start rebuilds them.
	 */
	public boolean isUpToDate(String prefix) {
		long curTime = System.currentTimeMillis();
		String lastChk = lastCheckTimes.get(prefix);
		long lastCheckTime = Long.parseLong(lastChk == null ? "0" : lastChk);
		long diff = (curTime - lastCheckTime) / 1000;
		boolean res = false;
		// requested within the last minute
		if (diff < 60) {
			return true;
		}
		// reset if data is not being downloaded for 1 minute
		else if ((curTime - lastStartTime) / 1000 > 60) {
			queuedTasks.clear();
			lastCheckTimes.clear();
			res = false;
			return false;
		}
		// is the file already downloaded
		else if (isDownloaded(prefix)) {
			res = false;
			return res;
		} else {
			for (int i = 0; i < queuedTasks.size(); i++) {
				String prefix2 = TpoUtils.getBaseName(queuedTasks.get(i)
						.split("\\|\\|")[1]);
				if (prefix.equalsIgnoreCase(prefix2)) {
					curTime = System.currentTimeMillis();
					lastCheckTimes.put(prefix2, curTime + "");
					res = true;
					break;
				}
			}
			return res;
		}
	}

	public void markAsDownloaded(String prefix) {
		downloadStatus.put(prefix, "true");
		ExamPreferences.setDownloadFinished(getInstance().getContext(), prefix,
				true);
	}

	public void markAsNotDownloaded(String prefix) {
		downloadStatus.put(prefix, "false");
		ExamPreferences.setDownloadFinished(getInstance().getContext(), prefix,
				false);
	}

	/**
	 * Answers from the in-memory status first, then from the saved preference, and only then by
	 * checking the disk. A saved false still falls through to the disk check, and the answer is
	 * cached in both places.
	 */
	public boolean isDownloaded(String prefix) {
		String status = downloadStatus.get(prefix);
		if (status != null && status.equalsIgnoreCase("true")) {
			return true;
		} else if (status != null && status.equalsIgnoreCase("false")) {
			return false;
		}
		if (ExamPreferences.isDownloadFinished(context, prefix)) {
			downloadStatus.put(prefix, "true");
			return true;
		}
		if (getMissingFiles(prefix).size() > 0) {
			ExamPreferences.setDownloadFinished(context, prefix, false);
			downloadStatus.put(prefix, "false");
			return false;
		} else {
			downloadStatus.put(prefix, "true");
			ExamPreferences.setDownloadFinished(context, prefix, true);
			return true;
		}
	}

	public void clearAll() {
		for (int i = 1; i < 39; i++) {
			String prefix = TpoUtils.getTpoNameByIndex(i);
			clearPrefix(prefix);
		}
	}

	public void clearPrefix(String prefix) {
		List<String> fileNames = downloadInfo.getFileNames(prefix);
		// Only the names listed for the test are deleted. Removing the check time lets the next
		// start proceed at once.
		for (int i = fileNames.size() - 1; i >= 0; i--) {
			File file = new File(downloadDir + fileNames.get(i));
			if (file != null && file.exists()) {
				file.delete();
			}
		}
		ExamPreferences.setDownloadFinished(context, prefix, false);
		downloadStatus.put(prefix, "false");
		lastCheckTimes.remove(prefix);
	}

	public List<String> getMissingFiles(String prefix) {
		List<String> fileNames = downloadInfo.getFileNames(prefix);
		// Iterates backwards so that removing by index does not skip the next entry.
		for (int i = fileNames.size() - 1; i >= 0; i--) {
			if (fileExists(fileNames.get(i))) {
				fileNames.remove(i);
			}
		}
		return fileNames;
	}

	public String getExistingFilePath(String fileName) {
		String filePath = downloadDir + fileName;
		if (!new File(filePath).exists()) {
			return null;
		}
		return filePath;
	}

	public Boolean fileExists(String fileName) {
		String filePath = downloadDir + fileName;
		if (new File(filePath).exists()) {
			return true;
		}
		return false;
	}

	// 初始化
	public void init(Context ctx) {
		this.context = ctx;
		downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		String downloadRoot = Environment
				.getExternalStorageDirectory().getPath()
				+ "/"
				+ "StudyTpoFiles" + "/download/";

		if (!new File(downloadRoot).exists()) {
			new File(downloadRoot).mkdirs();
		}
		downloadInfo = new DownloadInfoParser(context);
	}

	// singleton
	private static DownloadTaskManager instance;

	public static synchronized DownloadTaskManager getInstance() {
		if (instance == null) {
			instance = new DownloadTaskManager();
		}
		return instance;
	}

	public synchronized void startDownload(String prefix) {
		String baseUrl = "http://cdn.question-bank.example//";

		if (!isUpToDate(prefix)) {
			if (!isDownloaded(prefix)) {
				List<String> fileNames = getMissingFiles(prefix);
				if (fileNames.size() == 0) {
					lastCheckTimes.remove(prefix);
					downloadStatus.put(prefix, "true");

				}
				boolean useQueue = false;
				// With more than five tasks already waiting, every file of this test is queued;
				// otherwise the first 26 start at once. For example, 40 missing files and an empty
				// queue start 26 and queue 14, and the check time is stamped so a second call
				// within a minute does nothing.
				if (this.queuedTasks.size() > 5) {
					useQueue = true;
				} else {
					long checkTime = System.currentTimeMillis();
					lastCheckTimes.put(prefix, checkTime + "");
				}
				for (int i = 0; i < fileNames.size(); i++) {
					String url = baseUrl + prefix + "/" + fileNames.get(i);
					String fileName = fileNames.get(i);
					if (i < 26 && !useQueue) {
						enqueueDownload(url, fileName);
					} else {
						queuedTasks.add(url + "||" + fileName);
					}
				}
				// The callback removes finished names from this same list, which drives
				// getProgress and the completion flag.
				pendingFiles.put(prefix, fileNames);
				totalCounts.put(prefix, fileNames.size() + "");
				lastStartTime = System.currentTimeMillis();
			}
		}

	}

	/**
	 * Enqueue a request to download a file
	 */
	public void enqueueDownload(final String url, final String fileName) {
		Log.d("DownloadInstance", "filename =" + fileName);
		Log.d("DownloadInstance", "url =" + url);
		// 线程池
		executor.execute(new DownloadRunnable(this, url, fileName));
	}

	public float getProgress(String prefix) {
		if (prefix == null)
			return 0;
		List<String> remainingFiles = pendingFiles.get(prefix);
		String strCount = totalCounts.get(prefix);
		float progress = 0;
		if (strCount == null) {
			return 0;
		}
		int total = Integer.parseInt(strCount);
		// Gives the share of listed files no longer pending: a total of 40 with 10 left gives
		// 75.0.
		progress = (float) ((total - remainingFiles.size()) * 1.0 / total) * 100;
		return progress;
	}
}
