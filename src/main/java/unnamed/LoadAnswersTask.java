/*
 * Background task that fills the application's standardAnswers and userAnswers lists for the
 * current reading section of QuestionActivity. It works out the section's global question range
 * and reads the questions and saved answers for that range from the word DAO. Each multi-part
 * answer goes through parseOptions and is rejoined with "|". Saved answers stored in the "||" form
 * are rewritten with the question's prefixes and written back to the database. Both lists are
 * cleared first, so each run replaces the previous contents instead of appending.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.telnovel.model.AnswerEntity;
import com.telnovel.model.QuestionEntity;
import com.telnovel.tpoxiaozhan.QuestionActivity;

import java.util.ArrayList;
import java.util.List;

public class LoadAnswersTask extends AsyncTask<String, Integer, String> {
    final QuestionActivity activity;

    private LoadAnswersTask(final QuestionActivity activity) {
        this.activity = activity;
    }

    /**
     * The extra parameter is not used; this constructor only forwards to the private one.
     */
    public LoadAnswersTask(final QuestionActivity activity, LoadAnswersTask dummy) {
        this(activity);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        // offset is the global number of question 1 in this section, so the range read below runs
        // from offset to offset + count - 1 inclusive; for example, offset 15 and 14 questions
        // give questions 15 through 28.
        int offset = TpoUtils.getGlobalQuestionNumber(
                1, QuestionActivity.getSection(LoadAnswersTask.this.activity),
                QuestionActivity.getQuestionBankNo(LoadAnswersTask.this.activity),
                QuestionActivity.getType(LoadAnswersTask.this.activity), LoadAnswersTask.this.activity);
        int questionCount = TpoUtils.getSectionQuestionCount(
                QuestionActivity.getQuestionBankNo(LoadAnswersTask.this.activity),
                LoadAnswersTask.this.activity, QuestionActivity.getType(this.activity),
                QuestionActivity.getSection(LoadAnswersTask.this.activity));
        List<QuestionEntity> questionEntities = QuestionActivity.getWordDao(LoadAnswersTask.this.activity).getQuestionsInRange(TpoUtils.toUpperTpoCode(QuestionActivity.getQuestionBankNo(LoadAnswersTask.this.activity)),
                "reading", offset,
                offset + questionCount - 1);
        // 读取标准答案
        QuestionActivity.getApp(this.activity).standardAnswers.clear();
        for (int i = 0; i < questionEntities.size(); i++) {
            QuestionEntity question = questionEntities.get(i);
            // Answers without "|" are single-part and stored unchanged; multi-part ones are
            // rebuilt from the parts parseOptions collects.
            if (question.getAnswer().contains("|")) {
                ArrayList<String> answerParts = new ArrayList<String>();
                LoadAnswersTask.this.activity.parseOptions(answerParts, question.getAnswer());
                QuestionActivity.getApp(LoadAnswersTask.this.activity).standardAnswers
                        .add(TextUtils.join("|", answerParts));
            } else {
                QuestionActivity.getApp(LoadAnswersTask.this.activity).standardAnswers
                        .add(question.getAnswer());
            }
        }

        // 读取已选答案，"||" 分隔的答案补上题目中的前缀后写回数据库
        List<AnswerEntity> answerEntities = QuestionActivity.getWordDao(LoadAnswersTask.this.activity).getAnswersInRange(TpoUtils.toUpperTpoCode(QuestionActivity.getQuestionBankNo(LoadAnswersTask.this.activity)),
                "reading", offset, questionCount + offset - 1);
        QuestionActivity.getApp(this.activity).userAnswers.clear();
        for (int i = 0; i < answerEntities.size(); i++) {
            AnswerEntity answerEntity = answerEntities.get(i);
            // A "||" answer holds bare choices with no part prefixes, and each part of the
            // question's answer supplies its prefix before the first colon. With question answer
            // "1:A|2:BC" and saved answer "B||AC", the result is "1:B|2:AC". When the saved answer
            // has fewer parts, each missing one becomes the prefix and a colon with nothing after
            // it.
            if (!TextUtils.isEmpty(answerEntity.getTpoAnswer())
                    && answerEntity.getTpoAnswer().contains("||")) {
                String[] tpoAnswersFor307 = answerEntity.getTpoAnswer().split(
                        "\\|\\|");
                // Indexing questionEntities by i relies on the answer list lining up with the
                // question list position by position.
                String[] questionAnswersFor307 = questionEntities.get(i)
                        .getAnswer().split("\\|");
                StringBuffer joinedTpoAnswer = new StringBuffer();
                for (int k = 0; k < questionAnswersFor307.length; k++) {
                    String prefixTpoAnswerFor307 = questionAnswersFor307[k]
                            .split(":")[0];
                    String finalTpoAnswer = prefixTpoAnswerFor307 + ":"
                            + (k < tpoAnswersFor307.length ? tpoAnswersFor307[k] : "");
                    if (k == questionAnswersFor307.length - 1) {
                        joinedTpoAnswer.append(finalTpoAnswer);
                    } else {
                        joinedTpoAnswer.append(finalTpoAnswer).append("|");
                    }
                }
                answerEntity.setTpoAnswer(joinedTpoAnswer.toString());
                QuestionActivity.getWordDao(LoadAnswersTask.this.activity).updateAnswer(answerEntity);
            }

            if (answerEntity.getTpoAnswer() != null
                    && answerEntity.getTpoAnswer().contains("|")) {
                ArrayList<String> answerParts = new ArrayList<String>();
                LoadAnswersTask.this.activity.parseOptions(answerParts,
                        answerEntity.getTpoAnswer());
                QuestionActivity.getApp(LoadAnswersTask.this.activity).userAnswers
                        .add(TextUtils.join("|", answerParts));
            } else {
                // A null saved answer is added as null, which keeps userAnswers the same length as
                // answerEntities.
                QuestionActivity.getApp(LoadAnswersTask.this.activity).userAnswers
                        .add(answerEntity.getTpoAnswer());
            }
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        onAnswersLoaded(result);
    }

    /**
     * Empty hook called on the main thread after loading; the result string it receives is always
     * empty.
     */
    protected void onAnswersLoaded(String result) {
    }
}
