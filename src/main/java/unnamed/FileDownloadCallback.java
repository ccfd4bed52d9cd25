/*
 * Handles completion of one downloaded file: it renames the result into place, starts the next
 * queued download, updates the test's pending list and broadcasts the new percentage. The
 * bookkeeping holds the manager singleton's monitor, the same one the synchronized startDownload
 * takes, so queue and list changes do not interleave with a start.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.util.List;

class FileDownloadCallback extends DownloadCallback {

	final DownloadRunnable task;
	private final String dir;
	private final String fileName;

	FileDownloadCallback(DownloadRunnable task, String dir, String fileName) {
		this.task = task;
		this.dir = dir;
		this.fileName = fileName;
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public void onComplete(File file) {
		Log.d("DownloadInstance", "rename file=" + dir + fileName);
		file.renameTo(new File(dir + fileName));
		synchronized (DownloadTaskManager.getInstance()) {
			task.owner.lastStartTime = System.currentTimeMillis();
			if (task.owner.queuedTasks.size() > 0) {
				String url = task.owner.queuedTasks.get(0).split("\\|\\|")[0];
				String taskFileName = task.owner.queuedTasks.get(0).split(
						"\\|\\|")[1];
				task.owner.enqueueDownload(url, taskFileName);
				task.owner.queuedTasks.remove(0);
			}

			// The test name comes from TpoUtils.getBaseName on the file name, the same way
			// isUpToDate matches queued tasks.
			String prefix = TpoUtils.getBaseName(fileName);

			if (!task.owner.isUpToDate(prefix)) {
				long currentTime = System.currentTimeMillis();
				task.owner.lastCheckTimes.put(prefix, currentTime + "");
			}

			List<String> files = task.owner.pendingFiles.get(prefix);
			if (files == null) {
				return;
			}
			for (int i = files.size() - 1; i >= 0; i--) {
				if (fileName.equals(files.get(i))) {
					files.remove(i);
					break;
				}
			}
			// Near the end of a run, each completion also drops one other pending name whose file
			// is already on disk.
			if (files.size() < 10) {
				for (int i = files.size() - 1; i >= 0; i--) {
					if (task.owner.fileExists(files.get(i))) {
						String finishedFile = files.remove(i);
						Log.i("", "url==========$$$$$$$$$" + finishedFile
								+ ", finished but not deleted");
						break;
					}
				}
			}

			int total = Integer.parseInt((task.owner.totalCounts.get(prefix)));
			float progress = (float) ((total - files.size()) * 1.0 / total) * 100;

			Log.i("", "download progress: " + progress);

			// Reaching 100 records the test as finished in memory and in preferences. Listeners
			// receive the value as text in the "download_progress_prefix" broadcast.
			if (progress >= 100) {
				task.owner.downloadStatus.put(prefix, "true");
				ExamPreferences.setDownloadFinished(task.owner.context, prefix,
						true);
			}

			String progressStr = progress + "";
			Intent in = new Intent("download_progress_prefix");
			in.putExtra("progressstr", progressStr);
			in.putExtra("prefix", prefix);
			task.owner.context.sendBroadcast(in);

		}
	}

}
