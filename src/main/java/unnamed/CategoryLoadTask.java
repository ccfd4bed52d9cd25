/*
 * Builds per-category wrong-answer statistics for WrongListenFragment off the UI thread, then
 * writes them into that fragment's list, adapter, total label and badge. doInBackground runs
 * configure, which fills the private results list and sets fragment.totalCount. onPostExecute runs
 * applyResult on the UI thread, which copies results into fragment.categories. The returned string
 * is always empty and applyResult does not read it.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.telnovel.model.CategoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CategoryLoadTask extends AsyncTask<String, Void, String> {

	CategoryLoadTask(WrongListenFragment fragment) {
		this.fragment = fragment;
	}

	final WrongListenFragment fragment;
	private List<CategoryBean> results = new ArrayList<CategoryBean>();

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected String doInBackground(String... params) {
		configure();
		return "";
	}

	protected void onPostExecute(String result) {
		applyResult(result);
	}

	protected void configure() {
		 List<CategoryBean> tmpResults =
		 fragment.statsHelper.getListeningCategoryStats(fragment.getActivity(), false);
		 // Each category name is split into parts, and every stat whose title contains any part
		 // adds its counts. A stat matching several parts of one name is therefore added once per
		 // matching part.
		 for (int i = 0; i < fragment.categoryNames.length; i++) {
			 String[] splitTitles = AppUtils.splitCategoryPath(fragment.categoryNames[i]);
		 
			 int wrongCount = 0;
			 int count = 0;
			 int rightcount = 0;
			 for (int j = 0; j < splitTitles.length; j++) {
				 for (int k = 0; k < tmpResults.size(); k++) {
					 if(!TextUtils.isEmpty(tmpResults.get(k).getTitle())){
						 if (tmpResults.get(k).getTitle().contains(splitTitles[j])) {
							 wrongCount += tmpResults.get(k).getWrongCount();
							 count += tmpResults.get(k).getCount();
							 rightcount += tmpResults.get(k).getRightCount();
						 }
					 }
				 }
			 }
			 int wrongArc = 0;
			 // wrongArc is the integer percentage of wrong answers among answered ones: 3 wrong
			 // and 9 right gives 300 / 12 = 25. With no answers it stays 0 instead of dividing by
			 // zero.
			 if(wrongCount+rightcount>0){
				 wrongArc = wrongCount * 100 / (wrongCount + rightcount);
			 }
			 CategoryBean bean = new CategoryBean(count, fragment.categoryNames[i], wrongArc);
			 results.add(bean);
		 }

		// Uses CategoryBean's natural ordering, so display order need not follow categoryNames.
		Collections.sort(results);

		fragment.totalCount = fragment.statsHelper.getWrongListeningCount();
	}

	protected void applyResult(String result) {
		// fragment.categories is only changed here, on the UI thread, and the adapter is notified
		// after both the clear and the refill.
		fragment.categories.clear();
		fragment.adapter.notifyDataSetChanged();
		fragment.categories.addAll(results);
		fragment.adapter.notifyDataSetChanged();
		fragment.totalCountView.setText(fragment.totalCount + "题");
		boolean badge = false;
		// The badge is shown if any category has a count above zero. It is only changed while the
		// fragment is not hidden; onHiddenChanged sets it when the fragment is shown again.
		for (int i = 0; i < fragment.categories.size(); i++) {
			if (fragment.categories.get(i).getCount() > 0) {
				badge = true;
				break;
			}
		}
		if (!fragment.isHidden()) {
			if (badge) {
				fragment.badgeView.setVisibility(View.VISIBLE);
			} else {
				fragment.badgeView.setVisibility(View.GONE);
			}
		}
	}
};
