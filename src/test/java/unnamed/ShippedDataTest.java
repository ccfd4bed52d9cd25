package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Environment;

import com.google.gson.reflect.TypeToken;
import com.telnovel.json.BaseAnswer;
import com.telnovel.json.BaseArticle;
import com.telnovel.json.BaseOption;
import com.telnovel.json.BaseTranslation;
import com.telnovel.json.JsonUtils;
import com.telnovel.model.CategoryBean;
import com.telnovel.model.QuestionBean;
import com.telnovel.model.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The data the app ships (assets/databases/question, assets/encode/*.jsonx) and the exam-recall
 * bank files the backend serves, read through the app's own code.
 */
@RunWith(RobolectricTestRunner.class)
public class ShippedDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void copiedDatabaseAnswersTheScreensQueries() {
        // first launch: HomeDataLoadTask copies the asset database
        new TpoDatabase(context).copyDatabaseFromAssets();
        TpoDatabase db = new TpoDatabase(context);

        // reading screen: passage 2 of TPO1 (questions 6-10) ends with a table question
        List<QuestionEntity> passage2 = db.getQuestionsInRangeByBank("tpo1", "reading", 6, 10);
        assertEquals(5, passage2.size());
        assertEquals("13", passage2.get(4).getQuestionType());
        // listening screen, second group: the question and the answer row it saves into
        QuestionEntity listening = db.getQuestion("tpo1", "listening", 18);
        assertEquals("6", listening.getQuestionType());
        assertNotNull(db.getAnswer(listening.getQuestionBankNo(), "listening", 18));
        // category screen: counts and draws by the reading type's short name
        assertEquals(4, db.countAnswers("reading", "插入"));
        assertEquals(2, db.getRandomReadingQuestions("配对").size());
        // listening category: answers by the pieces of a category path
        assertEquals(2, db.getListeningAnswersByCourses(AppUtils.splitCategoryPath("图书馆/书店")).size());
        // wrong-set screen: one row per reading type
        List<CategoryBean> stats = new QuestionDao(context).getReadingCategoryStats(true);
        assertEquals(10, stats.size());
    }

    @Test
    public void encryptedAssetsParseThroughJsonUtils() {
        JsonUtils json = JsonUtils.getInstance();
        BaseArticle article = json.getArticle(TpoUtils.readEncryptedAsset("encode/tpo1_article.jsonx", context));
        BaseTranslation translation = json.getTranslation(TpoUtils.readEncryptedAsset("encode/tpo1_translate.jsonx", context));
        BaseOption option = json.getOption(TpoUtils.readEncryptedAsset("encode/tpo1_option.jsonx", context));
        BaseAnswer answer = json.getAnswer(TpoUtils.readEncryptedAsset("encode/tpo1_answer.jsonx", context));

        assertEquals(translation.getInfo().getReading_2().size(), article.getInfo().getReading_2().size());
        // a listening passage: one sentence more than time stamps, one translation per element
        List<List<String>> merged = AppUtils.mergeQuestionSegments(article.getInfo().getListening_1());
        assertEquals(merged.get(0).size() + 1, merged.get(1).size());
        assertEquals(article.getInfo().getListening_1().size(), translation.getInfo().getListening_1().size());
        assertNotNull(article.getInfo().getSpeaking_5());
        // one option list per global question number; a table question has options and tabs
        assertEquals(15, option.getInfo().getReading().size());
        assertEquals(23, option.getInfo().getListening().size());
        assertEquals(2, option.getInfo().getListening().get(8).size());
        assertEquals(2, answer.getInfo().getListening().get(0).size());
        assertEquals(6, answer.getInfo().getSpeaking().size());

        // an exam-recall bank as the backend zips it, read from storage as the app reads it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String list = FileUtils.readEncryptedFile("stubs/backend/banks/1001/1001.detailList");
        List<QuestionBean> beans = JsonHelper.fromJsonType(list, new TypeToken<ArrayList<QuestionBean>>() {}.getType());
        assertEquals(3, beans.size());
        assertFalse(FileUtils.readAnswerFile("stubs/backend/banks/1001", beans.get(0).getId()).isEmpty());
    }
}
