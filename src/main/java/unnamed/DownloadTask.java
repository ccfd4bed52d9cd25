/*
 * Runs one download-manager operation off the UI thread while the activity's empty layout is
 * raised as an overlay, then hides the overlay and refreshes the list adapter. Set a url or a file
 * name before calling execute: a url wins, a file name clears that item, and neither clears
 * everything.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;

import com.telnovel.tpoxiaozhan.DownloadManageActivity;

public class DownloadTask extends AsyncTask {

	DownloadTask(DownloadManageActivity downloadManageActivity) {
		activity = downloadManageActivity;
	}

	protected String doDownload(String... args) {
		// a url starts a download when online; without a url one file or everything is cleared
		if (url != null) {
			// Offline, a url task does nothing but still finishes normally, so the overlay is
			// hidden and the list is refreshed.
			if (TpoUtils.isNetworkAvailable(activity.getApplicationContext()))
				DownloadTaskManager.getInstance().startDownload(url);
		} else if (fileName == null) {
			DownloadTaskManager.getInstance().clearAll();
		} else {
			DownloadTaskManager.getInstance().clearPrefix(fileName);
		}
		return "";
	}

	protected void onDownloadFinished(String result) {
		DownloadManageActivity.getEmptyLayout(activity).setVisibility(View.INVISIBLE);
		
		// update data
		((BaseAdapter)(DownloadManageActivity.getListView(activity).getAdapter())).notifyDataSetChanged();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return doDownload((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onDownloadFinished((String) result);
	}
	
	public void setFileName(String name) {
		this.fileName = name;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		// change emptyview to visible
		DownloadManageActivity.getEmptyLayout(activity).setVisibility(View.VISIBLE);
		// bringToFront keeps the overlay above the list while the task runs.
		DownloadManageActivity.getEmptyLayout(activity).bringToFront();
	}

	final DownloadManageActivity activity;

	String fileName = null;
	
	String url = null;
}
