/*
 * Opens the dictionary database on the UI thread, then looks up the word "some" in the background;
 * both the lookup result and the task result are discarded.
 */
package unnamed;

import android.os.AsyncTask;

import com.telnovel.tpoxiaozhan.HomeActivity;

public class HomeSyncTask extends AsyncTask<String, String, String> {



	private DictionaryDatabase dataHelper ;

	final HomeActivity activity;

	private HomeSyncTask(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}

	public HomeSyncTask(HomeActivity homeActivity, HomeSyncTask other) {
		this(homeActivity);
	}

	@Override
	protected void onPreExecute() {
		// Built here because AsyncTask always runs onPreExecute before doInBackground.
		dataHelper = new DictionaryDatabase(activity.getApplicationContext());
	}

	@Override
	protected String doInBackground(String... params) {
		dataHelper.lookupWord("some");
		return "";
	}


	@Override
	protected void onPostExecute(String result) {
	}

}
