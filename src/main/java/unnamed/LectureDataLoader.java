/*
 * Turns stored listening answers into per-section LectureEntity lists and per-section progress
 * entries. Answers come from TpoDatabase or QuestionDao, each created on first use. Each answer's
 * bank number and question number are mapped to a section label through the section end numbers in
 * the questionNumber.json asset, which is parsed once and cached on the application. Adjacent
 * answers with the same label are folded into one lecture that counts questions and correct
 * answers, and its title comes from an encrypted per-bank article asset. The same section
 * boundaries drive getProgress and getAnswerCount.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.telnovel.json.BaseArticle;
import com.telnovel.json.JsonUtils;
import com.telnovel.model.AnswerEntity;
import com.telnovel.model.LectureEntity;
import com.telnovel.model.ProgressEntity;
import com.telnovel.model.QuestionEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LectureDataLoader {

    /**
     * Used to open the questionNumber.json asset and to build QuestionDao in getQuestion and
     * TpoDatabase in getProgress; the other loaders build their DAO from the application instance.
     */
    private Context context;
    /**
     * Created on first use by loadAnswers or getProgress, and closed at the end of each build
     * method if it has been created.
     */
    private TpoDatabase answerDao;
    /**
     * Created on first use by getQuestion or by any of the three QuestionDao-based answer loaders.
     */
    private QuestionDao questionDao;

    /**
     * Only keeps the context; no DAO is opened until a loader needs it.
     */
    public LectureDataLoader(Context context) {
        this.context = context;
    }

    public List<AnswerEntity> loadAnswers(final String courses) {
        if (answerDao == null)
            answerDao = new TpoDatabase(CustomApplication.getInstance());
        // splitCategoryPath turns the courses string into the array of course names passed to the
        // query.
        String[] courseLst = AppUtils.splitCategoryPath(courses);
        return answerDao.getListeningAnswersByCourses(courseLst);
    }

    /**
     * Creates QuestionDao on first use and fetches one listening question by bank code and number;
     * the question-gathering builders call it once per answer.
     */
    public QuestionEntity getQuestion(String bankCode, int qNum){
        if(questionDao == null) {
            questionDao = new QuestionDao(context);
        }
        return questionDao.getListeningQuestion(bankCode,qNum);
    }

    public List<AnswerEntity> loadAnswersBySlashPath(String category) {
        if (questionDao == null)
            questionDao = new QuestionDao(CustomApplication.getInstance());
        // Here the category is split on "/" directly, so "a/b" gives two names; an empty string
        // gives a single empty name.
        String[] courseLst = category.split("/");
        return questionDao.getWrongListeningAnswers(courseLst);
    }
    public List<AnswerEntity> loadAnswersByNames(final String names) {
        if (questionDao == null)
            questionDao = new QuestionDao(CustomApplication.getInstance());
        String[] nameLst = AppUtils.splitCategoryPath(names);
        return questionDao.getCorrectListeningAnswersByCourse(nameLst);
    }

    public List<AnswerEntity> getAllAnswers() {
        if (questionDao == null)
            questionDao = new QuestionDao(CustomApplication.getInstance());
        return questionDao.getCorrectListeningAnswers();
    }

    /**
     * Groups answers in their given order: a new lecture starts each time the section label
     * changes, so only adjacent answers with the same label share a lecture. Its right count
     * starts at 1 or 0 from the first answer's practice flag and rises by one for each later
     * answer whose flag is 1; its question count comes from getAnswerCount for the section, not
     * from the number of answers.
     */
    public List<LectureEntity> buildListeningLectures(final String courses ) {
        List<AnswerEntity> answers = loadAnswers(courses);
        List<LectureEntity> result = new ArrayList<LectureEntity>();
        LectureEntity lecture = new LectureEntity();
        // Starting from an empty label makes the first answer open a new lecture unless its own
        // label is empty too.
        String preIndication = "";
        int rightCount = 0;
        if (answers != null && answers.size() > 0) {
            long times = System.currentTimeMillis();
            for (int i = 0; i < answers.size(); i++) {
                String indication = getQuestionNumberLabel(answers.get(i).getQuestionBankNo(), answers.get(i).getNumber());
                // Both branches test the same condition and the first does not touch
                // preIndication, so exactly one of them runs for each answer.
                if (preIndication.equals(indication)) {
                    if (1 == answers.get(i).getPracticeFlag())  {
                        rightCount++;
                    }
                    lecture.setRightCount(rightCount);

                }
                if (!preIndication.equals(indication)) {
                    // For flags 1, 0, 1 within one section the right count goes 1, 1, 2.
                    rightCount = 1 == answers.get(i).getPracticeFlag() ? 1 : 0;
                    lecture = new LectureEntity();
                    lecture.setRightCount(rightCount);
                    lecture.setStartQuestion(answers.get(i).getNumber());

                    lecture.setLectureName(indication);
                    lecture.setTpoName(answers.get(i).getQuestionBankNo());

                    String bankCode = TpoUtils.toLowerTpoCode(answers.get(i).getQuestionBankNo());
                    lecture.setTitle(getListeningTitle(bankCode, indication));
                    // The question count here reflects the section boundaries in
                    // questionNumber.json, so sections with unanswered questions still show their
                    // full size.
                    lecture.setQuestionCount(getAnswerCount(indication, bankCode));

                    result.add(lecture);

                    preIndication = indication;
                }
            }
            // Elapsed milliseconds of the grouping loop, logged with an empty tag.
            times = System.currentTimeMillis() - times;
            Log.i("", "times==================>" + times);
        }

        // Closed only if some call on this object created it; the list is returned either way.
        if (answerDao != null) {
            answerDao.close();
        }
        return result;
    }
    /**
     * Reads and parses the bank's encrypted article asset on every call, then picks one of six
     * listening titles by the section name inside the label; a label matching none of them gives
     * an empty title.
     */
    private String getListeningTitle(String bankCode, String indication){
        String title = "";
        // For bank code b the asset path is "encode/b_article.jsonx".
        String articlePath = new StringBuffer("encode/").append(bankCode).append("_article.jsonx").toString();
        String articleJsonStr = TpoUtils.readEncryptedAsset(articlePath, CustomApplication.getInstance());
        BaseArticle article = JsonUtils.getInstance().getArticle(articleJsonStr);
        if(indication.contains("Conversation 1")){
            title = article.getInfo().getListening_title_1();
        }else if(indication.contains("Lecture 1")){
            title = article.getInfo().getListening_title_2();
        }else if(indication.contains("Lecture 2")){
            title = article.getInfo().getListening_title_3();
        }else if(indication.contains("Conversation 2")){
            title = article.getInfo().getListening_title_4();
        }else if(indication.contains("Lecture 3")){
            title = article.getInfo().getListening_title_5();
        }else if(indication.contains("Lecture 4")){
            title = article.getInfo().getListening_title_6();
        }
        return title;
    }

    /**
     * Like buildListeningLectures, but over answers loaded by a slash-separated path, and each
     * lecture also collects the fetched QuestionEntity of every answer in it, with the question
     * count counted from those answers. Example: labels A, A, B give lecture A with count 2 and
     * two questions, then lecture B with count 1 and one question.
     */
    public List<LectureEntity> buildLecturesWithQuestions(final String tpoName) {
        List<AnswerEntity> answers = loadAnswersBySlashPath(tpoName);
        List<LectureEntity> lectures = new ArrayList<LectureEntity>();
        LectureEntity lecture = new LectureEntity();
        List<QuestionEntity> questions = new ArrayList<QuestionEntity>();

        String preIndication = "";
        String indication = "";
        int rightCount = 0;
        int questionCount = 0;
        if (answers != null && answers.size() > 0) {
            for (int i = 0; i < answers.size(); i++) {
                // The question is fetched for every answer before grouping, so each answer costs
                // one QuestionDao query plus a label lookup.
                QuestionEntity question = getQuestion(answers.get(i).getQuestionBankNo(), answers.get(i).getNumber());
                indication = getQuestionNumberLabel(answers.get(i).getQuestionBankNo(), answers.get(i).getNumber());
                if (preIndication.equals(indication)) {
                    questionCount++;
                    lecture.setQuestionCount(questionCount);
                    if(1 == answers.get(i).getPracticeFlag()){
                        rightCount++;
                    }
                    lecture.setRightCount(rightCount);
                }
                if (!preIndication.equals(indication)) {
                    rightCount = 1 == answers.get(i).getPracticeFlag() ? 1 : 0;
                    lecture = new LectureEntity();
                    // The new list is attached to the lecture before the add at the loop's end, so
                    // the current answer's question goes into the lecture it opens.
                    questions = new ArrayList<QuestionEntity>();
                    questions.clear();
                    questionCount = 1;
                    lecture.setQuestionCount(questionCount);
                    lecture.setRightCount(rightCount);
                    lecture.setStartQuestion(answers.get(i).getNumber());
                    lecture.setLectureName(indication);
                    lecture.setTpoName(answers.get(i).getQuestionBankNo());
                    lecture.setmQuestionLst(questions);
                    lecture.setQuestionCount(1);
                    String bankCode = TpoUtils.toLowerTpoCode(answers.get(i).getQuestionBankNo());
                    lecture.setTitle(getListeningTitle(bankCode, indication));
                    lectures.add(lecture);
                    preIndication = indication;
                }
                // Runs after either branch, so the question goes into the list of the current
                // lecture, including one just opened.
                questions.add(question);

            }
        }
        if (answerDao != null) {
            answerDao.close();
        }
        return lectures;
    }

    /**
     * Same grouping and question gathering as buildLecturesWithQuestions, but the answers come
     * from loadAnswersByNames.
     */
    public List<LectureEntity> buildLectures(final String names) {
        List<AnswerEntity> answers = loadAnswersByNames(names);
        List<LectureEntity> lectures = new ArrayList<LectureEntity>();
        LectureEntity lecture = new LectureEntity();
        List<QuestionEntity> questions = new ArrayList<QuestionEntity>();

        String preIndication = "";
        String indication = "";
        int rightCount = 0;
        int questionCount = 0;
        if (answers != null && answers.size() > 0) {
            for (int i = 0; i < answers.size(); i++) {
                QuestionEntity question = getQuestion(answers.get(i).getQuestionBankNo(), answers.get(i).getNumber());
                indication = getQuestionNumberLabel(answers.get(i).getQuestionBankNo(), answers.get(i).getNumber());
                if (preIndication.equals(indication)) {
                    questionCount++;
                    lecture.setQuestionCount(questionCount);
                    if(1 == answers.get(i).getPracticeFlag()){
                        rightCount++;
                    }
                    lecture.setRightCount(rightCount);
                }
                if (!preIndication.equals(indication)) {
                    rightCount = 1 == answers.get(i).getPracticeFlag() ? 1 : 0;
                    lecture = new LectureEntity();
                    questions = new ArrayList<QuestionEntity>();
                    questions.clear();
                    questionCount = 1;
                    lecture.setQuestionCount(questionCount);
                    lecture.setRightCount(rightCount);
                    lecture.setStartQuestion(answers.get(i).getNumber());
                    lecture.setLectureName(indication);
                    lecture.setTpoName(answers.get(i).getQuestionBankNo());
                    lecture.setmQuestionLst(questions);
                    String bankCode = TpoUtils.toLowerTpoCode(answers.get(i).getQuestionBankNo());
                    lecture.setTitle(getListeningTitle(bankCode, indication));
                    lectures.add(lecture);
                    preIndication = indication;
                }
                questions.add(question);

            }
        }
        if (answerDao != null) {
            answerDao.close();
        }
        return lectures;
    }

    /**
     * Same grouping as buildLectures, and it also gathers the numbers of questions whose type is
     * "7" into repeatNumber. getQuestionType() is called on every fetched question, so getQuestion must
     * not return null here.
     */
    public List<LectureEntity> buildRepeatLectures() {
        // getAllAnswers applies no course filter, so lectures can span every bank that has
        // matching answers.
        List<AnswerEntity> answers = getAllAnswers();
        List<Integer> repeatNumber = new ArrayList<Integer>();
        List<LectureEntity> lectures = new ArrayList<LectureEntity>();
        LectureEntity lecture = new LectureEntity();
        List<QuestionEntity> questions = new ArrayList<QuestionEntity>();

        String preIndication = "";
        String indication = "";
        int rightCount = 0;
        int questionCount = 0;
        if (answers != null && answers.size() > 0) {
            for (int i = 0; i < answers.size(); i++) {
                QuestionEntity question = getQuestion(answers.get(i).getQuestionBankNo(), answers.get(i).getNumber());
                indication = getQuestionNumberLabel(answers.get(i).getQuestionBankNo(), answers.get(i).getNumber());
                if (preIndication.equals(indication)) {
                    questionCount++;
                    lecture.setQuestionCount(questionCount);
                    if(1 == answers.get(i).getPracticeFlag()){
                        rightCount++;
                    }
                    lecture.setRightCount(rightCount);
                    // Later type "7" numbers land in the list already stored on the current
                    // lecture, because that same list object was passed to setRepeatNumber when
                    // the lecture opened.
                    if("7".equals(question.getQuestionType())){
                        repeatNumber.add(question.getNumber());
                    }
                }
                if (!preIndication.equals(indication)) {
                    rightCount = 1 == answers.get(i).getPracticeFlag() ? 1 : 0;
                    // Each section gets a fresh list, seeded with the first number when that
                    // question is type "7".
                    repeatNumber = new ArrayList<Integer>();
                    if("7".equals(question.getQuestionType())){
                        repeatNumber.add(question.getNumber());
                    }
                    lecture = new LectureEntity();
                    questions = new ArrayList<QuestionEntity>();
                    questions.clear();
                    // Only this builder sets the course on each lecture, taken from the answer
                    // that opens it.
                    lecture.setCourse(answers.get(i).getCourse());
                    lecture.setStartQuestion(answers.get(i).getNumber());
                    lecture.setLectureName(indication);
                    lecture.setTpoName(answers.get(i).getQuestionBankNo());
                    lecture.setmQuestionLst(questions);
                    String bankCode = TpoUtils.toLowerTpoCode(answers.get(i).getQuestionBankNo());
                    lecture.setTitle(getListeningTitle(bankCode, indication));
                    lecture.setRepeatNumber(repeatNumber);
                    lectures.add(lecture);
                    // The lecture is already in the result list, so these later setter calls still
                    // show in what is returned.
                    questionCount = 1;
                    lecture.setQuestionCount(questionCount);
                    lecture.setRightCount(rightCount);

                    preIndication = indication;
                }
                questions.add(question);

            }
        }
        if (answerDao != null) {
            answerDao.close();
        }

        return lectures;
    }

    /**
     * Builds a label from the upper-cased bank code followed by the section name for qNum, for
     * example the code plus " Lecture 2". Any failure while reading or parsing the JSON is printed
     * and leaves the section part empty, so the label is then just the upper-cased code.
     */
    public String getQuestionNumberLabel(String qBankNum, int qNum) {
        String label = TpoUtils.toLowerTpoCode(qBankNum);
        String question = "";

        try {
            JSONObject jRoot = null;
            // the parsed questionNumber.json is cached on the application
            if(CustomApplication.getInstance().jsonCacheA==null){
                InputStream is = context.getResources().getAssets().open("questionNumber.json");
                String jsonStr = StreamUtils.readToString(is);
                is.close();
                jRoot = new JSONObject(jsonStr);
                CustomApplication.getInstance().jsonCacheA=jRoot;
            }else {
                jRoot = CustomApplication.getInstance().jsonCacheA;
            }
            JSONObject jNumForPrefix = null;
            try {
                // A bank code missing from the JSON falls back to the "default" entry; if that is
                // missing too, the exception reaches the outer catch.
                jNumForPrefix = jRoot.getJSONObject(label);
            } catch (JSONException e) {
                jNumForPrefix = jRoot.getJSONObject("default");
            }
            if (jNumForPrefix != null){
                // Only the "listening" sub-object is used to build labels.
                jNumForPrefix = jNumForPrefix.getJSONObject("listening");
                Log.i("", "jNumForPrefix============>" + jNumForPrefix.toString());
            }

            question = findSectionName(jNumForPrefix, qNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return label.toUpperCase() + question;
    }

    /**
     * Reads keys "1" to "6" of the listening object as the last question number of each section,
     * then returns the name of the first section whose end is at least qNum. Example: ends 5, 11,
     * 17, 22, 28, 34 with qNum 12 give section 3, " Lecture 2"; qNum 35 matches none and gives an
     * empty string.
     */
    private String findSectionName(JSONObject jNumForPrefix, int qNum) throws JSONException {
        int[] endsSectionNums = new int[6];
        int len = endsSectionNums.length;
        for(int i = 0; i < len; i++) {
            // Each value must be stored as a JSON string holding digits; a number, a missing key
            // or a non-numeric string throws, which getQuestionNumberLabel catches.
            endsSectionNums[i] = Integer.valueOf((String)jNumForPrefix.get(i+1 + ""));
        }

        for (int i = 0; i < len; i++) {
            if(endsSectionNums[i] >= qNum) {
                return getSectionName(i+1);
            }
        }
        return "";
    }

    /**
     * Maps 1 to 6 to a section name with a leading space so it can be appended straight to the
     * bank code; any other number gives an empty string.
     */
    private String getSectionName(int sectionNum){
        String result = "";
        switch (sectionNum) {
            case 1:
                result = " Conversation 1";
                break;
            case 2:
                result = " Lecture 1";
                break;
            case 3:
                result = " Lecture 2";
                break;
            case 4:
                result = " Conversation 2";
                break;
            case 5:
                result = " Lecture 3";
                break;
            case 6:
                result = " Lecture 4";
                break;
        }
        return result;

    }

    /**
     * Builds progress entries for the bank's reading sections followed by its listening sections,
     * using the same questionNumber.json lookup and "default" fallback as the labels. Any
     * exception is printed and the entries added before it are returned, so a failure in the
     * listening part still leaves the reading entries.
     */
    public List<ProgressEntity> getProgress(String qBankNum) {

        List<ProgressEntity> progressLst = new ArrayList<ProgressEntity>();

        // Built from the stored context here; buildProgressEntities needs it set before it counts
        // answers.
        if (answerDao == null)
            answerDao = new TpoDatabase(context);

        try {

            JSONObject jRoot = null;
            if(CustomApplication.getInstance().jsonCacheA==null){
                InputStream is = context.getResources().getAssets().open("questionNumber.json");
                String jsonStr = StreamUtils.readToString(is);
                is.close();
                jRoot = new JSONObject(jsonStr);
                CustomApplication.getInstance().jsonCacheA=jRoot;
            }else {
                jRoot = CustomApplication.getInstance().jsonCacheA;
            }
            JSONObject jNumForPrefix = null;
            try {
                jNumForPrefix = jRoot.getJSONObject(TpoUtils.toLowerTpoCode(qBankNum));
            } catch (JSONException e) {
                jNumForPrefix = jRoot.getJSONObject("default");
            }

            if(jNumForPrefix == null)
                return progressLst;

            // This upper-case code, derived from the lower-cased bank number, is what
            // countCompletedAnswers receives.
            String tpoCode = TpoUtils.toUpperTpoCode(qBankNum.toLowerCase());

            progressLst.addAll(buildProgressEntities(tpoCode, jNumForPrefix, "reading"));
            progressLst.addAll(buildProgressEntities(tpoCode, jNumForPrefix, "listening"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return progressLst;
    }

    /**
     * Turns the keys "1" to "n" of the cat object into consecutive question ranges and stores
     * answerDao.countCompletedAnswers for each range as its answer number. Example: ends 13 and 27
     * give range 1-13 with 13 questions, then 14-27 with 14.
     */
    private List<ProgressEntity> buildProgressEntities(String tpoCode, JSONObject jNumForPrefix, String cat) throws JSONException {
        List<ProgressEntity> progresses = new ArrayList<ProgressEntity>();
        JSONObject jExamFloor = jNumForPrefix.getJSONObject(cat);
        // Counts sections from the entries of the JSON object. An object with n entries yields n
        // sections.
        int sectionCount = jExamFloor.length();
        for (int i = 0; i < sectionCount; i++) {
            // Keys are read as "1", "2" and onward, so they must run from 1 without gaps, and each
            // value must be a JSON string for the cast.
            int endNum = Integer.valueOf((String) jExamFloor.get(i + 1 + ""));
            ProgressEntity entity = new ProgressEntity();
            entity.setIndex(i + 1);
            entity.setType(cat);

            // Each range starts one after the previous section's end, read back from the entity
            // added at i - 1.
            if(i > 0) {
                entity.setCountNum(endNum - progresses.get(i - 1).getEndNum());
                entity.setStartNum(progresses.get(i - 1).getEndNum() + 1);
                entity.setEndNum(endNum);
            } else {
                entity.setCountNum(endNum);
                entity.setStartNum(1);
                entity.setEndNum(endNum);
            }

            // The entity is passed with its index, type and range already set.
            int answerCount = answerDao.countCompletedAnswers(tpoCode, entity);
            entity.setAnswerNum(answerCount);
            progresses.add(entity);
        }

        return progresses;
    }


    /**
     * Reverse of getSectionName: returns 1 to 6 by the section name found in the label, or 0 when
     * none matches.
     */
    private int getSectionIndex(String sectionName) {
        int index = 0;
        if (sectionName.contains("Conversation 1")) {
            index = 1;
        }else if (sectionName.contains("Lecture 1")) {
            index = 2;
        }else if (sectionName.contains("Lecture 2")) {
            index = 3;
        }else if (sectionName.contains("Conversation 2")) {
            index = 4;
        }else if (sectionName.contains("Lecture 3")) {
            index = 5;
        }else if (sectionName.contains("Lecture 4")) {
            index = 6;
        }
        return index;
    }

    /**
     * Returns a section's question count as the gap between its end number and the previous
     * section's end, or the end number itself for the first section. Example: ends 5 and 11 give 6
     * for " Lecture 1". On any exception the count stays 0.
     */
    public int getAnswerCount(String sectionName, String tpoCode) {
        int count = 0;
        try {
            JSONObject jRoot = null;
            if(CustomApplication.getInstance().jsonCacheA==null){
                InputStream is = context.getResources().getAssets().open("questionNumber.json");
                String jsonStr = StreamUtils.readToString(is);
                is.close();
                jRoot = new JSONObject(jsonStr);
                CustomApplication.getInstance().jsonCacheA=jRoot;
            }else {
                jRoot = CustomApplication.getInstance().jsonCacheA;
            }
            JSONObject jNumForPrefix = null;
            try {
                // Unlike the label lookup, tpoCode is used exactly as given, with no lower-casing
                // here; buildListeningLectures passes the lower-case code.
                jNumForPrefix = jRoot.getJSONObject(tpoCode);
            } catch (JSONException e) {
                jNumForPrefix = jRoot.getJSONObject("default");
            }
            if (jNumForPrefix != null)
                jNumForPrefix = jNumForPrefix.getJSONObject("listening");

            // each entry holds the last question number of a section
            int sectionIndex = getSectionIndex(sectionName);
            // Index 0, from a label with no known section, takes the else branch and reads key
            // "0"; if that key is absent getInt throws and the count stays 0.
            if (sectionIndex > 1) {
                int listeningModeNum = jNumForPrefix.getInt(sectionIndex + "");
                int listeningModePreNum = jNumForPrefix.getInt((sectionIndex - 1) + "");

                count = listeningModeNum - listeningModePreNum;
            }else {
                count = jNumForPrefix.getInt(sectionIndex + "");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
