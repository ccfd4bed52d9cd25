/*
 * Computes each reading type's two answer counts off the main thread and shows them on the
 * fragment's rows. doInBackground packs each pair as "j||k" in type order, and onPostExecute
 * splits them back and calls setCountText with the 0-based row index.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

class LoadCountsTask extends AsyncTask<String, Void, String> {
	final FragmentReadingType fragment;
	private List<String> counts;

	protected String doInBackground(String... params) {
		for (int i = 0; i < fragment.typeNames.length; i++) {
			// getTypeName takes a 1-based index, hence i + 1.
			int j = this.fragment.wrongDb.countPracticedAnswers("reading",
					this.fragment.getTypeName(i + 1));
			int k = this.fragment.wrongDb.countAnswers("reading",
					this.fragment.getTypeName(i + 1));
			counts.add(new StringBuilder().append(j).append("||").append(k)
					.toString());
		}
		return "";
	}

	protected void onPostExecute(String result) {
		for (int i = 0; i < fragment.typeNames.length; i++) {
			String[] results = ((String) counts.get(i)).split("\\|\\|");
			fragment.setCountText(Integer.parseInt(results[0]),
					Integer.parseInt(results[1]), i);
		}
	}

	LoadCountsTask(FragmentReadingType type) {
		counts = new ArrayList<String>();
		fragment = type;
	}

	protected void onPreExecute() {
	}
}
