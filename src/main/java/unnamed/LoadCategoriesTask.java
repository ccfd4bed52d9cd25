/*
 * Builds listening statistics for each category off the main thread and hands them to the
 * fragment's list. doInBackground adds up the DAO stats whose titles contain any piece of a
 * category name, then sorts the results. onPostExecute then swaps them into the fragment's
 * categories on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.telnovel.model.CategoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LoadCategoriesTask extends AsyncTask<String, Void, String> {
    final WrongCategoryFragment outer;
    private List<CategoryBean> categories = new ArrayList<CategoryBean>();

    LoadCategoriesTask(WrongCategoryFragment fragment) {
        this.outer = fragment;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        List<CategoryBean> categoryBeans = outer.dao.getListeningCategoryStats(outer.getActivity(),
                true);
        int count, wrong, right;
        for (int i = 0; i < outer.categoryNames.length; i++) {
            count = 0;
            wrong = 0;
            right = 0;
            String[] titles = AppUtils
                    .splitCategoryPath(outer.categoryNames[i]);
            for (int j = 0; j < titles.length; j++) {
                for (int k = 0; k < categoryBeans.size(); k++) {
                    // Matching is by substring, so one stat can count toward several categories,
                    // or twice toward one category if two pieces of its path both occur in the
                    // stat title.
                    if (categoryBeans.get(k).getTitle().contains(titles[j])) {
                        wrong += categoryBeans.get(k).getWrongCount();
                        count += categoryBeans.get(k).getCount();
                        right += categoryBeans.get(k).getRightCount();
                    }
                }
            }
            CategoryBean bean = new CategoryBean(count, outer.categoryNames[i],
                    wrong + right > 0 ? wrong * 100 / (wrong + right) : 0);
            categories.add(bean);
        }
        Collections.sort(categories);
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        showCategories(result);
    }

    protected void showCategories(String result) {
        outer.categories.clear();
        // Notifying between clear and addAll lets the list see the emptied state before the new
        // rows arrive.
        outer.adapter.notifyDataSetChanged();
        outer.categories.addAll(categories);
        outer.adapter.notifyDataSetChanged();
    }
}
