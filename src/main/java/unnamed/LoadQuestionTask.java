/*
 * Loads the article and translation for the current question bank off the main thread, showing the
 * loading view before and hiding it after. The view pager and title are set up only in
 * onLoadComplete, on the main thread, after both texts have been stored on the activity.
 */
package unnamed;

import android.os.AsyncTask;

import com.telnovel.tpoxiaozhan.QuestionActivity;

public class LoadQuestionTask extends AsyncTask<String, Integer, String> {
    final QuestionActivity activity;

    private LoadQuestionTask(final QuestionActivity activity) {
        this.activity = activity;
    }

    public LoadQuestionTask(final QuestionActivity activity, LoadQuestionTask dummy) {
        this(activity);
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected String doInBackground(String... params) {
        QuestionActivity.setArticle(activity, QuestionActivity.loadArticleFor(activity, QuestionActivity.getQuestionBankNo(activity)));
        QuestionActivity.setTranslation(activity, QuestionActivity.loadTranslationFor(activity, QuestionActivity.getQuestionBankNo(activity)));
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        onLoadComplete(result);
    }

    /**
     * Pager setup and the title update both run before the loading view is hidden.
     */
    protected void onLoadComplete(String result) {
        QuestionActivity.runInitViewPager(activity);
        QuestionActivity.runUpdateTitle(activity);
        activity.hideLoading();
    }
}
