/*
 * Loads the reading category statistics off the UI thread and publishes them into
 * QuestionTypeFragment's shared list. doInBackground queries and sorts them into a private field
 * and sets wrongCount; onPostExecute then copies that field into fragment.categories on the UI
 * thread and notifies the adapter.
 */
package unnamed;

import android.os.AsyncTask;

import com.telnovel.model.CategoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ReadingCategoryLoadTask extends AsyncTask
{
  final QuestionTypeFragment fragment;
  private List<CategoryBean> loadedCategories = new ArrayList<CategoryBean>();
  
  @Override
  protected Object doInBackground(Object[] params)
  {
    return this.loadCategories((String[])params);
  }
  
  
  @Override
  protected void onPostExecute(Object result)
  {
    this.applyCategories((String)result);
  }
  
  
  ReadingCategoryLoadTask(QuestionTypeFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
protected void onPreExecute()
  {
  }
  
  protected String loadCategories(String... params)
  {
	  loadedCategories = fragment.wrongSetManager.getReadingCategoryStats(true);
	  // Sorts by CategoryBean's natural ordering.
	  Collections.sort(this.loadedCategories);
	  fragment.wrongCount = (fragment.wrongSetManager.getWrongReadingCount());
    // applyCategories ignores this return value.
    return "";
  }
  
  protected void applyCategories(String result)
  {
	  fragment.categories.clear();
	  fragment.adapter.notifyDataSetChanged();
	  fragment.categories.addAll(loadedCategories);
	  fragment.adapter.notifyDataSetChanged();
  }
}
