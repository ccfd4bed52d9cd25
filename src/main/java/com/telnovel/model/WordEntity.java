/*
 * Wraps a word record whose content field holds a JSON document, and turns that JSON into display
 * strings. getContentJsonObject parses content once and caches the result in a transient field.
 * Every reading method goes through it, then walks en.contents, whose entries carry pron, type and
 * a trans array of mean and example items. Any missing key, bad index or failed parse is caught
 * and logged, so callers get an empty string or a partly filled list instead of an exception.
 */
package com.telnovel.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WordEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String word;

    private String type;
    private String status;
    private int count;
    private String content;
    private String number;
    private String questionBankNo;
    private String updateTime;
    private String section;
    private String userId;
    // 由content解析出的JSON对象，不参与序列化
    private transient JSONObject contentObject;

    public String getWord() {
        // Null is mapped to an empty string so callers can use the word without a null check.
        return word == null ? "" : word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getContent() {
        return content;
    }

    /**
     * Does not clear the cached contentObject, so after the first parse a new content string is
     * ignored until setContentObject(null) is called.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getQuestionBankNo() {
        return questionBankNo;
    }

    public void setQuestionBankNo(String questionBankNo) {
        this.questionBankNo = questionBankNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private String articleWord;

    public String getArticleWord() {
        return articleWord;
    }

    public void setArticleWord(String articleWord) {
        this.articleWord = articleWord;
    }

    public String getProunce() {
        // Only the first contents entry is read; if parsing failed the cache is null and the chain
        // throws, which the catch turns into an empty result.
        contentObject = getContentJsonObject();
        String result = "";
        try {
            result = contentObject.getJSONObject("en")
                    .getJSONArray("contents").getJSONObject(0)
                    .getString("pron");
        } catch (Exception e) {
            Log.e("WordEntity", e.toString());
        }
        return result;
    }

    /**
     * Returns attrString up to and including its first dot when that dot is at index 1 to 9, else
     * an empty string; "adj. x" gives "adj." (dot at 3), while a leading dot or a dot at index 10
     * or later gives "".
     */
    private String getSimpleAttrByString(String attrString) {
        String result = "";
        if (!attrString.isEmpty()) {
            int index = attrString.indexOf(".");
            if (index > 0 && index < 10) {
                result = attrString.substring(0, index + 1);
            }
        }
        return result;
    }

    public List<String> getExampleList() {
        contentObject = getContentJsonObject();
        List<String> resultList = new ArrayList<String>();
        try {
            JSONArray contentJsonArray = contentObject.getJSONObject("en")
                    .getJSONArray("contents");
            // Each trans item in every contents entry adds one line "en||ch": English from
            // example[0] and, only if a second example item exists, Chinese from example[1],
            // otherwise ch stays empty.
            for (int j = 0; j < contentJsonArray.length(); j++) {
                JSONArray transJsonArray = contentJsonArray.getJSONObject(j)
                        .getJSONArray("trans");
                for (int i = 0; i < transJsonArray.length(); i++) {
                    JSONArray exampleJsonArray = transJsonArray
                            .getJSONObject(i).getJSONArray("example");
                    String en = exampleJsonArray.getJSONObject(0).getString(
                            "en");
                    String ch = "";
                    if (exampleJsonArray.length() > 1) {
                        ch = exampleJsonArray.getJSONObject(1).getString("ch");
                    }
                    resultList.add(en + "||" + ch);
                }
            }
        } catch (Exception e) {
            Log.e("WordEntity", e.toString());
        }
        return resultList;
    }

    public List<String> getMeaningList() {
        contentObject = getContentJsonObject();
        List<String> resultList = new ArrayList<String>();
        try {
            JSONArray contentJsonArray = contentObject.getJSONObject("en")
                    .getJSONArray("contents");
            for (int j = 0; j < contentJsonArray.length(); j++) {
                JSONObject contentJsonObject = contentJsonArray
                        .getJSONObject(j);
                String attrString = contentJsonObject.getString("type");
                String attr = attrString;
                String translation = "";
                // Splits type at its first dot when that dot is at index 1 to 9: "vt. x" gives
                // attr "vt." and translation "x", since index + 2 skips the dot and the one
                // character after it; otherwise attr is the whole type and translation is empty.
                int index = attrString.indexOf(".");
                if (index > 0 && index < 10) {
                    translation = attrString.substring(index + 2);
                    attr = attrString.substring(0, index + 1);
                }
                // The attribute gets one font colour, the translation plus all meanings another;
                // the second font tag is closed only after the trans loop.
                String meaning = "<font color=#27adf2>" + attr
                        + "</font>" + " <font color=#404040>" + translation;
                JSONArray transJsonObject = contentJsonObject
                        .getJSONArray("trans");
                for (int i = 0; i < transJsonObject.length(); i++) {
                    JSONObject transItem = transJsonObject.getJSONObject(i);
                    // Each meaning is followed by a full-width semicolon, so the line ends with
                    // one, e.g. "a；b；".
                    meaning += transItem.getString("mean") + "；";
                }
                meaning += "</font>";
                resultList.add(meaning);
            }
        } catch (Exception e) {
            Log.e("WordEntity", e.toString());
        }
        return resultList;
    }

    public String getSecondLineTranslation() {
        contentObject = getContentJsonObject();
        String result = "";
        try {
            // Reads the second contents entry; a word with only one entry throws here and the
            // result stays "".
            String attrString = contentObject.getJSONObject("en")
                    .getJSONArray("contents").getJSONObject(1)
                    .getString("type");
            // The trailing space separates the attribute from the meanings; with no attribute
            // found the result starts with just the space.
            result = getSimpleAttrByString(attrString) + " ";
            JSONArray transJsonArray = contentObject.getJSONObject("en")
                    .getJSONArray("contents").getJSONObject(1)
                    .getJSONArray("trans");
            for (int i = 0; i < transJsonArray.length(); i++) {
                JSONObject j = transJsonArray.getJSONObject(i);
                result += j.getString("mean") + "；";
            }
        } catch (Exception e) {
            Log.e("WordEntity", e.toString());
        }
        return result;
    }

    public String getOneLineTranslation() {
        contentObject = getContentJsonObject();
        String result = "";
        try {
            String attrString = contentObject.getJSONObject("en")
                    .getJSONArray("contents").getJSONObject(0)
                    .getString("type");
            result = getSimpleAttrByString(attrString) + " ";
            JSONArray transJsonArray = contentObject.getJSONObject("en")
                    .getJSONArray("contents").getJSONObject(0)
                    .getJSONArray("trans");
            for (int i = 0; i < transJsonArray.length(); i++) {
                JSONObject j = transJsonArray.getJSONObject(i);
                result += j.getString("mean") + "；";
            }
        } catch (Exception e) {
            Log.e("WordEntity", e.toString());
        }
        return result;
    }

    public JSONObject getContentJsonObject() {
        if (contentObject == null) {
            try {
                // If nextValue yields something other than a JSONObject the cast throws, the catch
                // leaves the cache null, and parsing is tried again on the next call.
                contentObject = (JSONObject) new JSONTokener(this.content)
                        .nextValue();
            } catch (Exception e) {
                Log.e("WordEntity", "getContentJsonObject exception");
            }
        }
        return contentObject;
    }

    /**
     * Lets a caller supply an already parsed object, or pass null to force the next reader to
     * parse content again.
     */
    public void setContentObject(JSONObject contentObject) {
        this.contentObject = contentObject;
    }
}
