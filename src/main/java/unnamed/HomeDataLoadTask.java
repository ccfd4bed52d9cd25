/*
 * Copies the database from assets on a background thread, logs how long that took, and then
 * records in preferences that question loading has finished.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.telnovel.tpoxiaozhan.HomeActivity;

public class HomeDataLoadTask extends AsyncTask<String, String, String> {


	private TpoDatabase dataManager;

	final HomeActivity activity;

	private HomeDataLoadTask(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}

	public HomeDataLoadTask(HomeActivity homeActivity, HomeDataLoadTask other) {
		this(homeActivity);
	}

	@Override
	protected void onPreExecute() {
		// Created in onPreExecute on the UI thread, which AsyncTask runs before doInBackground, so
		// dataManager is set when the copy starts.
		dataManager = new TpoDatabase(activity.getApplicationContext());
	}

	@Override
	protected String doInBackground(String... params) {
		long startTime = System.currentTimeMillis();
		dataManager.copyDatabaseFromAssets();
		long endTime = System.currentTimeMillis();
		Log.i(HomeActivity.isAppInForeground(), "LoadAsyncTask doInBackground times =========>" + (endTime - startTime));
		return "";
	}


	@Override
	protected void onPostExecute(String result) {
		ExamPreferences.setLoadQuestionFinished(activity.getApplicationContext(), true);
	}


}
