/*
 * Converts between the ways a practice test is named: a zero-based index, lower-case names such as
 * "tpo3", "tpoex1" and "tpoog1", upper-case codes such as "T003", and display labels. It also
 * answers question-numbering queries from the questionNumber.json asset, which is parsed once and
 * cached on CustomApplication in jsonCacheA for the four lookup methods. Each TPO entry, or the
 * "default" entry when the name is absent, holds reading and listening objects that map section
 * numbers "1", "2", ... to the cumulative last question number of that section. The remaining
 * methods are small helpers for spans, assets, drawables, screen sizes, networks and strings.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.CustomApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TpoUtils
{
    /**
     * Indices 0–33 give tpo1–tpo34, 34–35 give tpoex1–tpoex2, and 36 onward give tpoog1, tpoog2
     * and so on; for example 35 gives "tpoex2" and 37 gives "tpoog2". getTpoIndex reverses this
     * mapping.
     */
    public static String getTpoNameByIndex(final int index) {
        if (index < 34) {
            return "tpo" + (1 + index);
        }
        if (index < 36) {
            return "tpoex" + (1 + (index - 34));
        }
        return "tpoog" + (1 + (index - 34 - 2));
    }
    
    public static Spannable clearHighlightSpans(final Spannable span, final TextView tvContent, final Context context) {
        // Only background spans in the first color resource and foreground spans in the second are
        // removed, and all other highlights stay. The scan covers the TextView's current text
        // length, so the span must belong to that text; it is changed in place and also returned.
        final BackgroundColorSpan[] bcss = span.getSpans(0, tvContent.getText().length(), BackgroundColorSpan.class);
        for (int i = 0; i < bcss.length; ++i) {
            if (bcss[i].getBackgroundColor() == context.getResources().getColor(2131099649)) {
                span.removeSpan(bcss[i]);
            }
        }
        final ForegroundColorSpan[] fcss = span.getSpans(0, tvContent.getText().length(), ForegroundColorSpan.class);
        for (int i = 0; i < fcss.length; ++i) {
            if (fcss[i].getForegroundColor() == context.getResources().getColor(2131099650)) {
                span.removeSpan(fcss[i]);
            }
        }
        return span;
    }
    
    public static String transformText(final String name) {
        // Delegates to the DownloadTaskManager singleton and returns whatever path it reports for
        // this name.
        return DownloadTaskManager.getInstance().getExistingFilePath(name);
    }
    
    public static String toLowerTpoCode(final String tpo) {
        String lowName = "";
        // Longer prefixes are tested first because "TEX002" also contains "EX" and "T": replacing
        // only "EX" would leave "T002", and parseInt would throw. "TEX002" becomes "tpoex2" and
        // "T012" becomes "tpo12". Input that matches no branch returns an empty string, and
        // leftover non-digits throw NumberFormatException.
        if (tpo.contains("TEX")) {
            lowName = "tpoex" + Integer.parseInt(tpo.replace("TEX", ""));
        }
        else if (tpo.contains("EX")) {
            lowName = "tpoex" + Integer.parseInt(tpo.replace("EX", ""));
        }
        else if (tpo.contains("TOG")) {
            lowName = "tpoog" + Integer.parseInt(tpo.replace("TOG", ""));
        }
        else if (tpo.contains("OG")) {
            lowName = "tpoog" + Integer.parseInt(tpo.replace("OG", ""));
        }
        else if (tpo.contains("TPO")) {
            lowName = "tpo" + Integer.parseInt(tpo.replace("TPO", ""));
        }
        else if (tpo.contains("T")) {
            lowName = "tpo" + Integer.parseInt(tpo.replace("T", ""));
        }
        return lowName;
    }
    
    public static int getTpoIndex(final String tpoName) {
        int tpoIndex = 0;
        // Null or empty input is treated as index 0, the same as "tpo1".
        if (tpoName == null || tpoName.equalsIgnoreCase("")) {
            tpoIndex = 0;
        }
        else if (tpoName.contains("tpoex")) {
            // tpoex1 gives 34, tpoog1 gives 36 and tpo5 gives 4, the inverse of getTpoNameByIndex.
            // "tpoex" and "tpoog" must be tested before the plain "tpo" strip, which would leave
            // "ex1" unparsable.
            tpoIndex = 33 + Integer.parseInt(tpoName.replace("tpoex", ""));
        }
        else if (tpoName.contains("tpoog")) {
            tpoIndex = 35 + Integer.parseInt(tpoName.replace("tpoog", ""));
        }
        else {
            tpoIndex = -1 + Integer.parseInt(tpoName.replace("tpo", ""));
        }
        return tpoIndex;
    }
    
    public static String toUpperTpoCode(final String tpo) {
        // The full "tpoex" and "tpoog" forms are checked before the short "ex" and "og" forms,
        // since replacing "ex" in "tpoex2" would leave "tpo2". Extra and OG codes get a literal
        // "00" before the number (tpoex2 gives "TEX002"), while plain names are padded to three
        // digits (tpo7 gives "T007").
        if (tpo.contains("tpoex")) {
            return "TEX00" + Integer.parseInt(tpo.replace("tpoex", ""));
        }
        if (tpo.contains("ex")) {
            return "TEX00" + Integer.parseInt(tpo.replace("ex", ""));
        }
        if (tpo.contains("tpoog")) {
            return "TOG00" + Integer.parseInt(tpo.replace("tpoog", ""));
        }
        if (tpo.contains("og")) {
            return "TOG00" + Integer.parseInt(tpo.replace("og", ""));
        }
        return "T" + String.format("%03d", Integer.parseInt(tpo.replace("tpo", "")));
    }
    
    public static String readEncryptedAsset(final String fileName, final Context context) {
        String json = "";
        try {
            // The whole asset is read as text and then passed to AesDecryptor; if opening or
            // reading fails, the error is logged and an empty string is returned.
            final InputStream is = context.getResources().getAssets().open(fileName);
            json = StreamUtils.readToString(is);
            is.close();
            final AesDecryptor aesDecryptor = new AesDecryptor();
            json = aesDecryptor.decrypt(json);
        }
        catch (Exception ex) {
            Log.e("AppUtils", "loadEncryptFile Exception ====>" + ex.getMessage());
        }
        return json;
    }
    
    public static List<String> getCourseCategories() {
        // Each entry joins a display title and a key with "||".
        final List<String> categoryList = new ArrayList<String>();
        categoryList.add("口语万能模版||speaking_general_example");
        categoryList.add("作文万能模版||toefl_writing_general_example");
        categoryList.add("黄金口语80题||speaking_80");
        categoryList.add("听力场景学科分类词汇大全||listening_word_category");
        categoryList.add("托福考试阅读背景知识||toefl_background_knowledge");
        categoryList.add("托福写作论证结构精析与归纳||toefl_writing_summary");
        categoryList.add("新托福写作题库分类||toefl_writing_question_category");
        categoryList.add("TPO阅读长难句解析||tpo_reading_long_sentence");
        categoryList.add("托福写作必备200句||toefl_writing_200_sentence");
        categoryList.add("英文写作佳句300句||toefl_writing_300_sentence");
        categoryList.add("GRE长难句||gre_long_sentence");
        return categoryList;
    }

    public static Drawable getDrawableByName(Context context,String drawableName) {

        // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(drawableName,
                "drawable", context.getPackageName());

        return context.getResources().getDrawable(id);
    }

    public static String getTpoLabel(int tpoIndex) {
        // Uses the same index ranges as getTpoNameByIndex: 0 gives "TPO1", 34 gives "EX1" and 36
        // gives "OG1".
        if (tpoIndex < 34) {
            return "TPO" + (1 + tpoIndex);
        }
        if (tpoIndex < 36) {
            return "EX" + (1 + (tpoIndex - 34));
        }
        return "OG" + (1 + (tpoIndex - 34 - 2));
    }

    public static String getBaseName(String fileName) {
        // Keeps the text before the first underscore, so "tpo3_reading" gives "tpo3"; a name
        // without an underscore is returned whole.
        int index = fileName.indexOf("_");
        if (index >= 0) {
            return fileName.substring(0, index);
        }
        return fileName;
    }

    /**
     * dip转换px
     * @param dip dip值
     * @return 象素
     */
    public static int dpToPx(Context context, double dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dip * scale + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connM = (ConnectivityManager)context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connM.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        if (info != null && info.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkinfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkinfo != null) {
                for (int i = 0; i < allNetworkinfo.length; i++) {
                    // The type name must equal "WIFI" exactly, and the network must be fully
                    // connected, not just connecting.
                    if (allNetworkinfo[i].getTypeName().equals("WIFI") && allNetworkinfo[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static int dpToPx(Context context, int dp)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds the same way as the double overload; an int argument selects this one, so 10 dp
        // at density 2 gives 20.
        return (int)(0.5F + dp * scale);
    }

    public static int getScreenWidth(Activity context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    public static int getContentHeight(Activity context){
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels ;

        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is taken as the status bar height and subtracted from the
        // full screen height.
        int statusBarHeight = frame.top;

        return height - statusBarHeight;
    }

    public static int getScreenHeight(Activity context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }
    
    public static int getQuestionsLeft(final String tpoName, final Context context, final int questionCnt, final String sectionName, final int initialIndex) {
        // Subtracts the cumulative end of the section before initialIndex. With reading ends 14,
        // 28 and 42, questionCnt 42 and initialIndex 2, it returns 42 − 14 = 28. For initialIndex
        // 1 there is no key "0", so getSectionEnd returns 0 and the full count comes back.
        return questionCnt - getSectionEnd(tpoName, context, sectionName, initialIndex - 1);
    }
    
    public static int getSectionForQuestion(final String tpoName, final Context context, final int roundNumber, final String sectionName) {
        // Only reorders the arguments for getSectionIndex.
        return getSectionIndex(tpoName, context, sectionName, roundNumber);
    }
    
    public static int getSectionIndex(final String tpoName, final Context context, final String sectionName, final int roundNumber) {
        try {
            JSONObject jo = null;
            // The first caller to find jsonCacheA empty loads and parses the asset, and later
            // calls reuse the cached object.
            if (CustomApplication.getInstance().jsonCacheA == null) {
                final InputStream inputStream = context.getResources().getAssets().open("questionNumber.json");
                final String aJson = StreamUtils.readToString(inputStream);
                inputStream.close();
                jo = new JSONObject(aJson);
                CustomApplication.getInstance().jsonCacheA = jo;
            }
            else {
                jo = CustomApplication.getInstance().jsonCacheA;
            }
            JSONObject obj = null;
            try {
                obj = jo.getJSONObject(tpoName);
            }
            catch (JSONException e) {
                // A TPO with no entry of its own uses the "default" numbering.
                obj = jo.getJSONObject("default");
            }
            if (obj != null) {
                if ("reading".equals(sectionName)) {
                    final JSONObject sectionEnds = obj.getJSONObject("reading");
                    // Returns the first section whose cumulative end is at least roundNumber: with
                    // ends 14, 28 and 42, round 20 gives 2 and round 14 gives 1. Reading checks
                    // three sections and listening six, and a round beyond the last end returns 0.
                    for (int i = 1; i <= 3; ++i) {
                        final int secEnd = sectionEnds.getInt(i + "");
                        if (roundNumber <= secEnd) {
                            return i;
                        }
                    }
                }
                else if ("listening".equals(sectionName)) {
                    final JSONObject sectionEnds = obj.getJSONObject("listening");
                    // The listening object is also stored in jsonCacheB as a side effect, both
                    // here and in the other lookups.
                    CustomApplication.getInstance().jsonCacheB = sectionEnds;
                    for (int i = 1; i <= 6; ++i) {
                        final int secEnd = sectionEnds.getInt(i + "");
                        if (roundNumber <= secEnd) {
                            return i;
                        }
                    }
                }
            }
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
        // 0 means no match: an unknown section name, a round past the last section, or any
        // exception such as a missing key.
        return 0;
    }
    
    public static int getSectionEnd(final String tpoName, final Context context, final String sectionName, final int sectionIndex) {
        try {
            JSONObject jo = null;
            if (CustomApplication.getInstance().jsonCacheA == null) {
                final InputStream inputStream = context.getResources().getAssets().open("questionNumber.json");
                final String aJson = StreamUtils.readToString(inputStream);
                inputStream.close();
                jo = new JSONObject(aJson);
                CustomApplication.getInstance().jsonCacheA = jo;
            }
            else {
                jo = CustomApplication.getInstance().jsonCacheA;
            }
            JSONObject obj = null;
            try {
                obj = jo.getJSONObject(tpoName);
            }
            catch (JSONException e) {
                obj = jo.getJSONObject("default");
            }
            if (obj != null) {
                if ("reading".equals(sectionName)) {
                    obj = obj.getJSONObject("reading");
                }
                else if ("listening".equals(sectionName)) {
                    obj = obj.getJSONObject("listening");
                    CustomApplication.getInstance().jsonCacheB = obj;
                }
                // For a section name other than reading or listening, the key is looked up on the
                // TPO entry itself; a missing key throws, and the method returns 0.
                return obj.getInt(sectionIndex + "");
            }
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
        return 0;
    }
    
    public static int getSectionQuestionCount(final String tpoName, final Context context, final String sectionName, final int sectionIndex) {
        try {
            JSONObject jo = null;
            if (CustomApplication.getInstance().jsonCacheA == null) {
                final InputStream inputStream = context.getResources().getAssets().open("questionNumber.json");
                final String aJson = StreamUtils.readToString(inputStream);
                inputStream.close();
                jo = new JSONObject(aJson);
                CustomApplication.getInstance().jsonCacheA = jo;
            }
            else {
                jo = CustomApplication.getInstance().jsonCacheA;
            }
            JSONObject obj = null;
            try {
                obj = jo.getJSONObject(tpoName);
            }
            catch (JSONException e) {
                obj = jo.getJSONObject("default");
            }
            if (obj != null) {
                if ("reading".equals(sectionName)) {
                    obj = obj.getJSONObject("reading");
                }
                else if ("listening".equals(sectionName)) {
                    obj = obj.getJSONObject("listening");
                    CustomApplication.getInstance().jsonCacheB = obj;
                }
                // Counts come from consecutive cumulative ends: ends 14 and 28 mean section 2
                // holds 14 questions, while section 1's count is its own end.
                if (sectionIndex > 1) {
                    final int end = obj.getInt(sectionIndex + "");
                    final int previousEnd = obj.getInt(sectionIndex - 1 + "");
                    return end - previousEnd;
                }
                return obj.getInt(sectionIndex + "");
            }
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
        return 0;
    }
    
    public static int getGlobalQuestionNumber(final int offsetBasic, final int sectionIndex, final String tpoName, final String categoryName, final Context context) {
        if (sectionIndex > 1) {
            // Turns a number within a section into an overall one by adding the previous section's
            // end: offsetBasic 3 in section 2, with section 1 ending at 14, gives 17.
            return offsetBasic + getSectionEnd(tpoName, context, categoryName, sectionIndex - 1);
        }
        return offsetBasic;
    }
    
    public static int getQuestionOffset(final String tpoName, final Context context, final String sectionName, final int sectionIndex, final int currentIndex) {
        int offset = 0;
        try {
            // Unlike the other lookups, this reaches the cache through the application context
            // cast to CustomApplication; a failed cast is caught, and the offset stays 0.
            final CustomApplication application = (CustomApplication)context.getApplicationContext();
            JSONObject jo = null;
            if (application.jsonCacheA == null) {
                final InputStream inputStream = context.getResources().getAssets().open("questionNumber.json");
                final String aJson = StreamUtils.readToString(inputStream);
                inputStream.close();
                jo = new JSONObject(aJson);
                application.jsonCacheA = jo;
            }
            else {
                jo = application.jsonCacheA;
            }
            JSONObject obj = null;
            try {
                obj = jo.getJSONObject(tpoName);
            }
            catch (JSONException e) {
                obj = jo.getJSONObject("default");
            }
            if (obj != null) {
                if ("reading".equals(sectionName)) {
                    obj = obj.getJSONObject("reading");
                }
                else if ("listening".equals(sectionName)) {
                    obj = obj.getJSONObject("listening");
                    application.jsonCacheB = obj;
                }
                int offsetPrev = 0;
                if (sectionIndex > 1) {
                    offsetPrev = obj.getInt(sectionIndex - 1 + "");
                }
                // Reverses getGlobalQuestionNumber: currentIndex 17 in section 2, with section 1
                // ending at 14, gives 3, and in section 1 the index is returned unchanged.
                offset = currentIndex - offsetPrev;
            }
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
        return offset;
    }
    
    // 按字符插入排序
    public static String sortCharacters(final String input) {
        // Insertion sort by char value: each character goes before the first stored one that is
        // greater or equal, so "cab" becomes "abc", and empty input gives an empty string. The
        // cost grows with the square of the length.
        final List<String> characterList = new ArrayList<String>();
        for (int i = 0; i < input.length(); ++i) {
            final char c = input.charAt(i);
            int index = 0;
            for (int j = 0; j < characterList.size(); ++j) {
                final String s = characterList.get(j);
                if (s.charAt(0) >= c) {
                    break;
                }
                ++index;
            }
            characterList.add(index, c + "");
        }
        return TextUtils.join("", characterList);
    }
    
    // 去掉开头的数字编号，如 "12."
    public static String stripNumberPrefix(final String input) {
        // Strips a leading run of digits only when a dot follows it: "12.Foo" gives "Foo", "12
        // Foo" stays as is, and all-digit input stays as is because start remains 0. A lone
        // leading dot is also removed, so ".5" gives "5".
        int start = 0;
        for (int i = 0; i < input.length(); ++i) {
            final char c = input.charAt(i);
            if (c >= '0' && c <= '9') {
                continue;
            }
            else {
                if (c != '.') {
                    return input;
                }
                start = i + 1;
                break;
            }
        }
        return input.substring(start);
    }
}
