/*
 * Loads the reading wrong-answer category stats, sorted, and the total wrong count in the
 * background, then on the main thread copies them into the fragment's list, header text and hint
 * icon.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.telnovel.model.CategoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LoadWrongSetTask extends AsyncTask<String, Void, String> {
	final FragmentWrongSet fragment;
	private List<CategoryBean> categories;

	protected String doInBackground(String... params) {
		categories = fragment.wrongDb.getReadingCategoryStats(false);
		// Sorting uses CategoryBean's natural order, and FragmentWrongSet.getCategoryName indexes
		// into this sorted order.
		Collections.sort(categories);
		fragment.totalCount = fragment.wrongDb.getWrongReadingCount();

		return "success";
	}

	protected void onPostExecute(String result) {

		if ("success".equals(result)) {
			// Clearing and refilling the fragment's own list, rather than replacing it, keeps
			// WrongSetAdapter reading the same object.
			fragment.categories.clear();
			fragment.adapter.notifyDataSetChanged();
			fragment.categories.addAll(categories);
			fragment.adapter.notifyDataSetChanged();
			fragment.totalCountText.setText((new StringBuilder()).append(
					fragment.totalCount).append("题").toString());
			boolean flag = false;
			for (int i = 0; i < fragment.categories.size(); i++) {
				CategoryBean categoryBean = (CategoryBean) fragment.categories
						.get(i);
				if (categoryBean.getCount() > 0) {
					flag = true;
					break;
				}
			}

			Log.e("FragmentWrongSet", (new StringBuilder()).append("result =")
					.append(result).toString());
			// While the fragment is hidden the icon is left alone; onHiddenChanged sets it when
			// the fragment is shown.
			if (!fragment.isHidden())
				if (flag)
					fragment.hintIcon.setVisibility(View.VISIBLE);
				else
					fragment.hintIcon.setVisibility(View.GONE);
		}
	}

	LoadWrongSetTask(FragmentWrongSet fragmentwrongset) {
		categories = new ArrayList<CategoryBean>();
		fragment = fragmentwrongset;
	}

	protected void onPreExecute() {
	}
}
