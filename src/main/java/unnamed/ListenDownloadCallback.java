/*
 * Handles the completion of one downloaded file for ListenDownloadManager. It renames the file,
 * finds the lecture whose pending list holds it, removes the file from that list and recomputes
 * the percentage done. It then broadcasts that percentage locally as "com.download.lecture", with
 * the extras progressstr and prefix. The bookkeeping runs under the manager singleton's monitor,
 * the same lock startDownload holds, so completions update the shared maps one at a time. Progress
 * and error events only log.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.telnovel.tpoxiaozhan.CustomApplication;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class ListenDownloadCallback extends DownloadCallback {
	private final String fileName;
	private final String directory;
	final ListenDownloadManager manager;

	ListenDownloadCallback(ListenDownloadManager manager, String fileName, String directory) {
		super();
		this.manager = manager;
		this.fileName = fileName;
		this.directory = directory;
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onError(String error) {
		Log.i("", "url==========$$$$$$$$$" + fileName + ", error");

	}

	@Override
	public void onComplete(File file) {

		Log.d("ListenDownloadInstance", "rename file=" + directory + fileName);
		// The file is moved to directory + fileName before the lock is taken and before any
		// bookkeeping.
		file.renameTo(new File(directory + fileName));
		synchronized (ListenDownloadManager.getInstance()) {
			if (TextUtils.isEmpty(fileName)) {
				return;
			}

			String lectureName = null;
			List<String> files = new CopyOnWriteArrayList<String>();
			Iterator<Map.Entry<String, CopyOnWriteArrayList<String>>> iterator = manager.pendingFiles
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, CopyOnWriteArrayList<String>> entry = iterator.next();
				files = entry.getValue();
				Log.i("ListenDownloadInstance", "url==========$$$$$$$$$"
						+ files.size() + ", finished");

				boolean found = false;
				for (int iFile = 0; iFile < files.size(); iFile++) {
					// Prefix match: the first lecture that has a pending entry starting with this
					// name is chosen.
					if (files.get(iFile).startsWith(fileName)) {
						lectureName = entry.getKey();
						found = true;
						break;
					}
				}

				if (found) {
					break;
				}
			}

			// If the scan finds nothing, the reverse map that startDownload filled is used
			// instead.
			if (lectureName == null) {
				lectureName = manager.fileToLecture.get(fileName);
				List<String> owned = lectureName == null ? null : manager.pendingFiles.get(lectureName);
				files = owned != null ? owned : new CopyOnWriteArrayList<String>();
			}

			if (lectureName == null) {
				return;
			}

			manager.fileToLecture.remove(fileName);

			// Removes only the last entry that exactly equals this name.
			for (int i = files.size() - 1; i >= 0; i--) {
				String entry = files.get(i);
				if (fileName.equals(entry)) {
					files.remove(i);
					break;
				}

			}
			Log.i("", "url=======middle===$$$$$$$$$" + fileName + ", finished");
			// When fewer than two files remain, at most one of them that already exists on disk is
			// also dropped.
			if (files.size() < 2) {
				for (int i = files.size() - 1; i >= 0; i--) {
					String temp = files.get(i);
					if (manager.fileExists(temp)) {
						files.remove(i);
						break;
					}
				}
			}

			float r;

			String s1 = manager.totalCounts.get(lectureName);
			// With no recorded total and nothing pending, the lecture counts as complete.
			if (s1 == null && files.size() == 0) {
				r = 100;
			} else {
				int total = Integer.parseInt(s1);

				// For example, with a total of 8 and 2 still pending: (8-2)/8*100 = 75.
				r = (float) ((total - files.size()) * 1.0 / total) * 100;
			}

			if (r >= 100) {
				try {
					manager.completedLectures.put(lectureName, "true");
					// Clearing the start time lets isStartedRecently allow a new start at once.
					manager.startTimes.remove(lectureName);
				} catch (Exception e) {

				}
			}

			if (lectureName != null && !lectureName.equalsIgnoreCase("")) {

				String progressstr = r + "";
				Intent intent = new Intent("com.download.lecture");
				intent.putExtra("progressstr", progressstr);
				intent.putExtra("prefix", lectureName);
				LocalBroadcastManager.getInstance(CustomApplication.getInstance()).sendBroadcast(intent);
			}
		}
	}
}
