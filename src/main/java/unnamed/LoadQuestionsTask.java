/*
 * Fetches random reading questions for the fragment's currentTypeName on a background thread, then
 * passes the list to openQuestions on the main thread, which opens them or offers the clear
 * dialog.
 */
package unnamed;

import android.os.AsyncTask;

import com.telnovel.model.QuestionEntity;

import java.util.List;

class LoadQuestionsTask extends AsyncTask<String, Void, String> {
	private List<QuestionEntity> questionEntities;
	final FragmentReadingType fragment;

	protected String doInBackground(String... params) {
		questionEntities = new TpoDatabase(fragment
				.getActivity()).getRandomReadingQuestions(fragment.currentTypeName);
		return "";

	}

	protected void onPostExecute(String result) {
		fragment.openQuestions(questionEntities);
	}

	LoadQuestionsTask(FragmentReadingType type) {
		fragment = type;
	}

	protected void onPreExecute() {

	}
}
