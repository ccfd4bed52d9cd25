/*
 * Resolves practice questions, answer keys and listening audio file names for the question bank
 * and section the app is on. Entries in the application's questionList carry "prefix",
 * "questionType", "section" and "questionIndex"; these are turned into a global question number
 * and looked up either in TpoDatabase or in encrypted JSON assets under "encode/". loadQuestion or
 * setCurrentQuestion must run before the answer getters, because those read the stored current
 * question. The title getters also read the section stored by the last loadQuestion or
 * getListeningAnswer call. Audio names come from the application's current prefix and section, not
 * from this object's fields.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import com.telnovel.json.BaseAnswer;
import com.telnovel.json.BaseOption;
import com.telnovel.json.JsonUtils;
import com.telnovel.model.QuestionEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionManager {
    /**
     * Single shared instance, created lazily on the first getInstance call.
     */
    private static QuestionManager instance = null;
    /**
     * Context used for database and asset access; each getInstance call replaces it, so every
     * later call uses the context of the most recent caller.
     */
    private static Context context;

    /**
     * Section number parsed from the last questionList entry read by getQuestionNumber or
     * getListeningAnswer; the title getters read it.
     */
    private int section;
    private QuestionEntity currentQuestion;

    /**
     * Returns the one instance and stores con as the shared context on every call, not only on the
     * first.
     */
    public static QuestionManager getInstance(Context con) {
        if (instance == null) {
            instance = new QuestionManager();
        }
        context = con;
        return instance;
    }

    public List<QuestionEntity> getQuestions(int lower, int upper) {
        // Bank prefix and question type are always taken from the first questionList entry,
        // whatever section is current.
        Map<String, String> map = CustomApplication.getInstance().questionList.get(0);
        TpoDatabase db = new TpoDatabase(context);

        return db.getQuestionsInRangeByBank(map.get("prefix"),
                map.get("questionType"), lower, upper);
    }

    /**
     * Reads the questionList entry at the given position, converts it to a global number, fetches
     * that question from the database and stores it as current; getQuestionNumber updates the
     * section field as a side effect.
     */
    public QuestionEntity loadQuestion(int section) {
        Map<String, String> map = CustomApplication.getInstance().questionList.get(section);
        TpoDatabase db = new TpoDatabase(context);
        currentQuestion = db.getQuestion(map.get("prefix"),
                map.get("questionType"), getQuestionNumber(map));
        return currentQuestion;
    }

    private int getQuestionNumber(Map<String, String> map) {
        String prefix = map.get("prefix");
        String questionType = map.get("questionType");
        // Stored in the field rather than a local, so the title getters can show the section of
        // the question just loaded.
        section = Integer.parseInt(map.get("section"));
        int questionIndex = Integer.parseInt(map.get("questionIndex"));
        return TpoUtils.getGlobalQuestionNumber(questionIndex, section, prefix, questionType, context);
    }

    /**
     * Returns the listening option list for the question at the given questionList position. It
     * uses the same number conversion as loadQuestion, but reads the prefix's option asset instead
     * of the database.
     */
    public List<String> getListeningAnswer(int section) {
        Map<String, String> map = CustomApplication.getInstance().questionList
                .get(section);
        String prefix = map.get("prefix");
        String questionType = map.get("questionType");
        this.section = Integer.parseInt(map.get("section"));
        int questionIndex = Integer.parseInt(map.get("questionIndex"));
        BaseOption option = loadOption(prefix);
        int number = TpoUtils.getGlobalQuestionNumber(questionIndex,
                this.section, prefix, questionType, context);
        // Question numbers start at 1 while the list is indexed from 0, so number 3 reads element
        // 2.
        return (List<String>) option.getInfo().getListening().get(number - 1);
    }

    /**
     * Reads and decodes "encode/<prefix>_option.jsonx" and passes the text to JsonUtils to parse;
     * nothing is cached, so each call reads the asset again.
     */
    private BaseOption loadOption(String prefix) {
        String jsonFilePath = "encode/" + prefix + "_option.jsonx";
        String option = TpoUtils.readEncryptedAsset(jsonFilePath, context);
        return JsonUtils.getInstance().getOption(option);
    }

    /**
     * Lists the question numbers that belong to one section of a bank, using the cumulative
     * per-section upper bounds in questionNumber.json. Any failure, such as a missing asset or
     * key, is printed and yields an empty list.
     */
    public List<Integer> getQuestionNumbers(String bank, String questionType,
                                            int section) {

        List<Integer> numbers = new ArrayList<Integer>();
        try {
            JSONObject jsonObject = null;
            // The parsed file is kept in the application's jsonCacheA, so the asset is opened and
            // parsed only while that cache is empty.
            if (CustomApplication.getInstance().jsonCacheA == null) {
                AssetManager am = context.getResources().getAssets();
                InputStream inputStream = am.open("questionNumber.json");
                String content = StreamUtils.readToString(inputStream);
                inputStream.close();
                jsonObject = new JSONObject(content);
                CustomApplication.getInstance().jsonCacheA = jsonObject;
            } else {
                jsonObject = CustomApplication.getInstance().jsonCacheA;
            }
            // Bank names are matched in lower case; a bank with no entry of its own falls back to
            // the "default" object.
            String key = bank.toLowerCase();
            JSONObject bankNumber = null;
            try {
                bankNumber = jsonObject.getJSONObject(key);
            } catch (JSONException e) { // 默认题库
                bankNumber = jsonObject.getJSONObject("default");
            }

            if (bankNumber != null) {
                // Only "reading" and "listening" narrow to a nested object; any other type reads
                // section bounds straight from the bank object.
                if ("reading".equals(questionType)) {
                    bankNumber = bankNumber.getJSONObject(questionType);
                } else if ("listening".equals(questionType)) {
                    bankNumber = bankNumber.getJSONObject(questionType);
                }
                // Each section key holds the last question number of that section, so the range
                // starts after the previous section's bound. For example, with "1": 3 and "2": 7,
                // section 2 gives 4, 5, 6, 7, and section 1 starts from 1.
                int last = 0;
                if (section > 1) {
                    last = bankNumber.getInt((section - 1) + "");
                }
                int cur = bankNumber.getInt(section + "");
                for (int i = last + 1; i <= cur; i++) {
                    numbers.add(i);
                }

                return numbers;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return numbers;
    }

    /**
     * Builds "<currentPrefix>_listening_repeat", then a part, a per-part number and ".mp3".
     * Current sections 1 to 3 use part 1 with the given number unchanged. Sections 4 to 6 use part
     * 2 and subtract the value stored under key "3" in jsonCacheB, so with that value 15 and
     * section 17 the name ends in "repeat2_2.mp3". Any other current section gives only the
     * prefix, "_listening_repeat" and ".mp3".
     */
    public String getRepeatAudioName(int section) {
        StringBuffer sbff = new StringBuffer(CustomApplication.getInstance().currentPrefix);
        sbff.append("_listening_repeat");

        switch (CustomApplication.getInstance().currentSection) {
            case 1:
            case 2:
            case 3:
                sbff.append("1_").append(section);
                break;
            case 4:
            case 5:
            case 6:
                sbff.append("2_");
                JSONObject lsObject = null;
                try {
                    lsObject = CustomApplication.getInstance().jsonCacheB;
                    int last = Integer.parseInt(lsObject.get(3 + "").toString()
                            .trim());
                    sbff.append(section - last);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        sbff.append(".mp3");
        return sbff.toString();
    }

    /**
     * Maps current sections 1 to 6 to passage files "1_1" through "2_3", three per part; any other
     * section returns the name with no number and no ".mp3".
     */
    public String getPassageAudioName() {
        StringBuffer sbff = new StringBuffer(CustomApplication.getInstance().currentPrefix);
        sbff.append("_listening_passage");
        switch (CustomApplication.getInstance().currentSection) {
            case 1:
                sbff.append("1_1.mp3");
                break;
            case 2:
                sbff.append("1_2.mp3");
                break;
            case 3:
                sbff.append("1_3.mp3");
                break;
            case 4:
                sbff.append("2_1.mp3");
                break;
            case 5:
                sbff.append("2_2.mp3");
                break;
            case 6:
                sbff.append("2_3.mp3");
                break;
        }
        return sbff.toString();
    }

    /**
     * Reads the speaking answer for the current question from its bank's answer asset;
     * currentQuestion must be set, and its number counts from 1.
     */
    public String getSpeakingAnswer() {
        BaseAnswer answer = loadAnswer();
        int index = this.currentQuestion.getNumber();
        return (String) answer.getInfo().getSpeaking().get(index - 1);
    }


    /**
     * The section in the title comes from the field set by the last loadQuestion or
     * getListeningAnswer call, not from the current question.
     */
    public String getSpeakingTitle() {
        String bank = TpoUtils.toLowerTpoCode(this.currentQuestion.getQuestionBankNo());
        return bank.toUpperCase() + " Speaking " + this.section;
    }

    public String getWritingAnswer() {
        BaseAnswer answer = loadAnswer();
        int index = this.currentQuestion.getNumber();
        // Each writing entry is itself a list, and only its first element is returned.
        return (String) ((List) answer.getInfo().getWriting().get(index - 1)).get(0);
    }

    public String getWritingTitle() {
        String bank = TpoUtils.toLowerTpoCode(this.currentQuestion.getQuestionBankNo());
        return bank.toUpperCase() + " Writing " + this.section;
    }

    /**
     * Joins the given question's bank in upper case with the name of the stored section; for
     * example, section 4 appends " Conversation 2".
     */
    public String getTitle(QuestionEntity question) {
        String bank = TpoUtils.toLowerTpoCode(question.getQuestionBankNo());
        return bank.toUpperCase() + getSectionName(this.section);
    }

    /**
     * Sections 1 to 6 alternate conversations and lectures across two parts of three; any other
     * value yields an empty name.
     */
    private String getSectionName(int section) {
        String name = "";
        switch (section) {
            case 1:
                name = " Conversation 1";
                break;
            case 2:
                name = " Lecture 1";
                break;
            case 3:
                name = " Lecture 2";
                break;
            case 4:
                name = " Conversation 2";
                break;
            case 5:
                name = " Lecture 3";
                break;
            case 6:
                name = " Lecture 4";
                break;
        }
        return name;
    }

    public List<String> getCurrentListeningAnswers() {
        BaseAnswer answer = loadAnswer();
        int index = this.currentQuestion.getNumber();
        return (List<String>) answer.getInfo().getListening().get(index - 1);
    }

    /**
     * Bank of the current question, or an empty string when no question has been set.
     */
    private String getCurrentPrefix() {
        return this.currentQuestion != null ? this.currentQuestion
                .getQuestionBankNo() : "";
    }

    /**
     * Decodes "encode/<lower-case bank>_answer.jsonx" for the current question's bank and parses
     * it with JsonUtils; the asset is read again on every call.
     */
    private BaseAnswer loadAnswer() {
        String json = getCurrentPrefix();
        String jsonFile = "encode/" + TpoUtils.toLowerTpoCode(json)
                + "_answer.jsonx";
        String option = TpoUtils.readEncryptedAsset(jsonFile, context);
        return JsonUtils.getInstance().getAnswer(option);
    }


    /**
     * Lets a caller choose the question the answer and title getters use without going through
     * loadQuestion; the section field is left as it was.
     */
    public void setCurrentQuestion(QuestionEntity current) {
        this.currentQuestion = current;
    }

}
