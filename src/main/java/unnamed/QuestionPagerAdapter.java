/*
 * Builds one reading-question page per pager position. For each page it maps the position to an
 * index in the application's questionList and loads the question from TpoDatabase. It then builds
 * the passage from the article JSON by expanding "{[...]}" markers, turns the recorded highlight
 * ranges into background spans, formats the question text and fetches the choices. These steps
 * hand results on through fields (question, section, highlightRanges, highlightOffset, matched),
 * so getItem must keep its call order. setActivity must run before the first page is built.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;

import com.telnovel.json.BaseArticle;
import com.telnovel.json.BaseOption;
import com.telnovel.json.JsonUtils;
import com.telnovel.model.QuestionEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.QuestionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class QuestionPagerAdapter extends FragmentPagerAdapter
{

    /**
     * Set by setActivity; every helper reads questionList from it.
     */
    private CustomApplication application;

    private QuestionActivity activity;

    /**
     * pageCount stays 10 until setActivity replaces it with the application's item count. Each
     * helper that parses question info rewrites section, and getItem passes on the value
     * getChoices wrote last.
     */
    private int pageCount = 10, section;

    /**
     * processMarkup sets this to 1 when a marker belongs to the current question; buildPassageText
     * resets it to 0 before each paragraph.
     */
    private int matched = 0;

    private QuestionEntity question;

    /**
     * Entries are "start||length" strings measured in the joined passage text; processMarkup adds
     * them and applyHighlights turns them into spans.
     */
    private List<String> highlightRanges;

    /**
     * highlightOffset is the length of the passage kept so far plus the 2-character separator. It
     * is added to marker positions so that highlight starts are measured in the joined text.
     */
    private int anchorIndex, highlightOffset;

    public QuestionPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    public void setActivity(QuestionActivity activity)
    {
        this.activity = activity;
        // Supplies the context for asset reads and the database, and replaces the default page
        // count.
        this.application = (CustomApplication) activity.getApplication();
        this.pageCount = this.application.countItems();
    }

    /**
     * Produces the tag FragmentPagerAdapter gives its pages, so a caller can find an existing page
     * with findFragmentByTag; viewId 5 and item 2 give "android:switcher:5:2".
     */
    public String makeFragmentTag(int viewId, int item)
    {
        return "android:switcher:" + viewId + ":" + item;
    }

    @Override
    public Fragment getItem(int index)
    {
        // globalIndex is an index into questionList; every helper below looks up its question info
        // by it.
        int globalIndex = this.application.getQuestionIndexAt(index);
        // This must come first: buildPassageText, buildQuestionText and getChoices read the
        // question type from this.question.
        this.question = this.loadQuestion(globalIndex);

        QuestionFragment fragment = new QuestionFragment();
        String passageText = this.buildPassageText(globalIndex);
        // Reads the highlightRanges that buildPassageText has just rebuilt, so these two calls
        // cannot swap.
        Spannable highlighted = this.applyHighlights(passageText);
        Spannable questionText = this.buildQuestionText(globalIndex);
        List<String> choices = this.getChoices(globalIndex);

        // section holds the value getChoices parsed just before.
        fragment.setQuestionData(section, highlighted, questionText, choices, question, 1, globalIndex);
        return fragment;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return super.instantiateItem(container, position);
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
    	super.destroyItem(container, position, object);
    }

    private List<String> getChoices(int index)
    {
        Map<String, String> qinfo = this.application.questionList.get(index);
        String type = qinfo.get("prefix");
        String questionType = qinfo.get("questionType");
        this.section = Integer.parseInt(qinfo.get("section"));

        int localIndex = Integer.parseInt(qinfo.get("questionIndex"));
        // Type "3" questions get fixed A to D choices; other types read their list from the option
        // JSON for the prefix.
        if (this.question.getQuestionType().equalsIgnoreCase("3"))
        {
            return new ArrayList<>(Arrays.asList("A", "B", "C", "D"));
        }
        else
        {
            BaseOption options = this.loadOptions(type);
            int globalNumber = TpoUtils.getGlobalQuestionNumber(localIndex, section, type, questionType, activity);
            // The global number counts from 1, so number 1 reads the first option list.
            List<String> opts = options.getInfo().getReading().get(globalNumber - 1);
            return opts;
        }
    }

    @Override
    public int getCount()
    {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return "";
    }

    
    /**
     * Besides returning the global number, this overwrites the section field.
     */
    private int computeGlobalIndex(Map<String, String> qinfo)
    {
        String type = qinfo.get("prefix");
        String questionType = qinfo.get("questionType");
        this.section = Integer.parseInt(qinfo.get("section"));
        int localIndex = Integer.parseInt(qinfo.get("questionIndex"));
        return TpoUtils.getGlobalQuestionNumber(localIndex, section, type, questionType, activity);
    }

    public QuestionEntity loadQuestion(int index)
    {
        QuestionEntity question;
        TpoDatabase db;
        Map<String, String> qinfo = this.application.questionList.get(index);

        String type = qinfo.get("prefix");
        String questionType = qinfo.get("questionType");
        int globalIndex = computeGlobalIndex(qinfo);
        // A new TpoDatabase is created for each load, and the question is found by prefix,
        // question type and global number.
        db = new TpoDatabase(this.activity.getApplicationContext());
        question = db.getQuestion(type, questionType, globalIndex);
        return question;
    }

    public Spannable applyHighlights(String text)
    {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        // With no ranges, the text comes back as a spannable without spans.
        if (highlightRanges != null && highlightRanges.size() > 0)
        {
            for (int i = 0; i < highlightRanges.size(); i++)
            {
                // An entry "12||5" covers characters 12 to 16; the end, 17, is exclusive.
                String range[] = highlightRanges.get(i).split("\\|\\|");
                // Each range gets its own span object, since setting an already attached span
                // again would only move it.
                BackgroundColorSpan span = new BackgroundColorSpan(activity.getResources().getColor(2131099652));

                spannable.setSpan(span,
                        Integer.parseInt(range[0]),
                        Integer.parseInt(range[0]) + Integer.parseInt(range[1]),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;

    }
    
    private String buildPassageText(int index)
    {
        Map<String, String> qinfo = this.application.questionList.get(index);
        String type = qinfo.get("prefix");
        String questionType = qinfo.get("questionType");
        this.section = Integer.parseInt(qinfo.get("section"));
        int localIndex = Integer.parseInt(qinfo.get("questionIndex"));

        List<String> data = this.getPassageParagraphs(index);
        // The first entry of the section's paragraph list is dropped and never shown.
        data.remove(0);
        boolean matchAll = false;
        // For types 4, 5 and 13, every paragraph is kept and markers take no action. Other types
        // keep only the paragraphs that hold a marker for this question.
        if (this.question.getQuestionType().equalsIgnoreCase("4") || this.question.getQuestionType().equalsIgnoreCase("5") ||
                this.question.getQuestionType().equalsIgnoreCase("13"))
        {
        	matchAll = true;
        }

        anchorIndex = -1;
        String result = "";
        String tmp;
        // The ranges and the offset restart for each page, so nothing carries over from the
        // previous page.
        highlightRanges = new ArrayList<String>();
        highlightOffset = 0;
        for (int i = 0; i < data.size(); i++)
        {
        	matched = 0;
            tmp = this.processMarkup(data.get(i), i, 0, matchAll, localIndex, section, index);
            if (matched == 1 || matchAll)
            {
            	if (!result.isEmpty())
            		result = result + "\n\n" + tmp;
            	else
            		result = tmp;
            	
            	// After a first kept paragraph of 100 characters the offset is 102, exactly where
            	// the next paragraph starts once "\n\n" is appended.
            	highlightOffset = result.length() + 2; // 2 for the "\n\n" separator
            }
        }
        
        // If no paragraph matched, all of them are joined with their markers stripped; since
        // nothing matched, no highlight ranges exist for this text.
        if (result.isEmpty())
        {
        	for (int i = 0; i < data.size(); i++)
        	{
        	    tmp = this.processMarkup(data.get(i), i, 0, matchAll, localIndex, section, index);
	        	if (result.isEmpty())
	        		result = tmp;
	        	else
	        		result = result + "\n\n" + tmp;
        	}
        }
        
        return result;
    }

    private List<String> getPassageParagraphs(int index)
    {
        Map<String, String> qinfo = this.application.questionList.get(index);
        BaseArticle article;
        List<String> data = new ArrayList<String>();
        List<String> source = new ArrayList<String>();
        
        String type = qinfo.get("prefix");

        String questionType = qinfo.get("questionType");
        int section = Integer.parseInt(qinfo.get("section"));
        int localIndex = Integer.parseInt(qinfo.get("questionIndex"));

        article = this.loadArticle(type);
        // Sections 1 to 3 choose their reading list; any other section leaves the list empty, and
        // buildPassageText's remove(0) needs at least one entry.
        switch (section)
        {
            case 1:
                source = article.getInfo().getReading_1();
                // The paragraphs are copied into a new list, so buildPassageText's remove(0) does
                // not change the article's own list.
                data.addAll(source);
                break;

            case 2:
                source = article.getInfo().getReading_2();
                data.addAll(source);
                break;

            case 3:
                source = article.getInfo().getReading_3();
                data.addAll(source);
                break;
        }
        return data;
    }

    private BaseArticle loadArticle(String prefix)
    {
        BaseArticle article;

        // For prefix "p" the asset "encode/p_article.jsonx" is read through readEncryptedAsset and
        // then parsed, anew on every call.
        String file = "encode/" + prefix + "_article.jsonx";
        file = TpoUtils.readEncryptedAsset(file, activity);
        article = JsonUtils.getInstance().getArticle(file);
        return article;
    }

    private BaseOption loadOptions(String prefix)
    {
        BaseOption options;

        // Uses the same naming as loadArticle but with "_option.jsonx"; the file is read and
        // parsed on every call.
        String file = "encode/" + prefix + "_option.jsonx";
        file = TpoUtils.readEncryptedAsset(file, activity);
        options = JsonUtils.getInstance().getOption(file);
        return options;
    }

    /**
     * Turns a question number counted across sections into one within the given section by
     * subtracting the question counts of all earlier sections. With 14 questions in section 1,
     * number 17 in section 2 becomes 3.
     */
    public int computeOffset(String type, String questionType, int localIndex, int section)
    {
        int offset = localIndex;
        for (int i = 1; i < section; i++)
        {
            offset -= TpoUtils.getSectionQuestionCount(type, this.activity.getApplicationContext(), questionType, i);
        }

        return offset;
    }

    /**
     * Rewrites every "{[action|number|text]}" marker in text and returns the result. Markers for
     * the current question apply their action and set matched; all others are only stripped.
     * offset and highlightOffset shift recorded highlight starts from this text into the joined
     * passage.
     */
    public String processMarkup(String text, int rootIndex, int offset, boolean matchAll, int qIndex, int section, int qIndex2)
    {
        String tmp = text;
        // Question info is looked up by qIndex2, while qIndex is the in-section number that
        // markers are compared with.
        Map<String, String> qinfo = this.application.questionList.get(qIndex2);

        String type = qinfo.get("prefix");
        String questionType = qinfo.get("questionType");
        int localIndex = Integer.parseInt(qinfo.get("questionIndex"));

        int startIndex = tmp.indexOf("{[");

        while (startIndex != -1)
        {
            // Looks ahead from the "{[" for the "]}" that closes it, or for a nested "{[" that
            // must be handled first.
            for (int j = 1; j < tmp.length() - startIndex; j++)
            {
                String ch = tmp.substring(startIndex + j, startIndex + j + 1);
                if (ch.equalsIgnoreCase("]"))
                {
                    String last = tmp.substring(startIndex + j + 1, startIndex + j + 2);

                    if (last.equalsIgnoreCase("}"))
                    {
                        String work = tmp.substring(startIndex, startIndex + j + 2);
                        // The body is split on "|": "{[2|17|word]}" gives action 2, number 17 and
                        // text "word".
                        String str = work.substring(2, work.length() - 2).trim();
                        String[] parts = str.split("\\|");

                        // With 14 questions in section 1, marker number 17 in section 2 becomes 3
                        // and matches qIndex 3.
                        int offsetQuestion = computeOffset(type, questionType, Integer.parseInt(parts[1]), section);
                        int questionNumber = qIndex;

                        // When matchAll is set or the marker is for another question, a highlight
                        // marker keeps its text and any other marker is removed.
                        if (questionNumber == offsetQuestion && !matchAll)
                        {
                        	if (this.anchorIndex == 0)
                        		this.anchorIndex = rootIndex;
                        	
                        	matched = 1;
                            switch (Integer.parseInt(parts[0]))
                            {
                                // The whole marker is replaced by one space.
                                case 1: // Delete
                                	String pre = tmp.substring(0, startIndex);
                                	pre += " ";
                                	String post = tmp.substring(startIndex + j + 2);
                                	pre += post;
                                	tmp = pre;
                                	break;
                                case 2: // Highlight
                                	List<String> r = new ArrayList<String>();
                                	r.add("" + rootIndex);
                                	r.add("" + (startIndex + offset));
                                	r.add("" + parts[2].length());
                                	pre = tmp.substring(0, startIndex);
                                	pre += parts[2];
                                	post = tmp.substring(startIndex + j + 2);
                                	pre += post;
                                	tmp = pre;
                                	// With highlightOffset 102, offset 0 and the marker at 10, the
                                	// text "word" adds the range "112||4".
                                	highlightRanges.add((startIndex + highlightOffset + offset) + "||" + parts[2].length());
                                	break;
                                case 3: // add position
                                	// Letters other than A to D fall back to the A square.
                                	String sel = "【A】";
                                	if (parts[2].equalsIgnoreCase("A"))
                                		sel = "【A】";
                                	else if (parts[2].equalsIgnoreCase("B"))
                                		sel = "【B】";
                                	else if (parts[2].equalsIgnoreCase("C"))
                                		sel = "【C】";
                                	else if (parts[2].equalsIgnoreCase("D"))
                                		sel = "【D】";
                                	
                                	pre = tmp.substring(0, startIndex);
                                	pre += sel;
                                	post = tmp.substring(startIndex + j + 2);
                                	pre += post;
                                	tmp = pre;
                                	break;
                            }
                        }
                        else
                        {
                        	if (Integer.parseInt(parts[0]) == 2) // highlight
                        	{
                        		String pre = tmp.substring(0, startIndex);
	                            pre += parts[2];
	                            String post = tmp.substring(startIndex + j + 2);
	                            pre += post;
	                            tmp = pre;
                        	}
                        	else
                        	{
                        		String pre = tmp.substring(0, startIndex);
	                            String post = tmp.substring(startIndex + j + 2);
	                            pre += post;
	                            tmp = pre;
                        	}
                        }

                        // Each rewrite changes the text, so the search restarts at its first "{["
                        // and the look-ahead loop is left.
                        startIndex = tmp.indexOf("{[");
                        break;
                    }
                }

                if (ch.equalsIgnoreCase("{"))
                {
                    String last = tmp.substring(startIndex + j + 1, startIndex + j + 2);
                    if (last.equalsIgnoreCase("["))
                    {
                        // A nested marker's tail is rewritten recursively and spliced back before
                        // the outer marker is finished. The offset handed down is the nested start
                        // minus 7, or minus 9 when qIndex is 11.
                        String sub = tmp.substring(startIndex + j);
                        int length = 7;
                        if (qIndex == 11)
                        	length = 9;
                        
                        sub = this.processMarkup(sub, rootIndex, startIndex + j - length, matchAll, qIndex, section, qIndex2);
                        tmp = tmp.substring(0, startIndex + j);
                        tmp += sub;
                        startIndex = tmp.indexOf("{[");
                    }
                }
            }
        }

        return tmp;
    }

    public Spannable buildQuestionText(int index)
    {
        Map<String, String> qinfo = this.application.questionList.get(index);
        int section = Integer.parseInt(qinfo.get("section"));
        int localIndex = Integer.parseInt(qinfo.get("questionIndex"));
        String type = qinfo.get("prefix");
        String questionType = qinfo.get("questionType");
        
        // Numbering uses the questionList index plus one, so index 0 shows "1." before the
        // question, whose own number prefix is stripped.
        String questionText = (index + 1) + "." + TpoUtils.stripNumberPrefix(question.getQuestion());
        int position = 0;
        // For type "3" the text becomes a fixed instruction followed by the option list's
        // toString. position marks where that list starts, so only the list is bold italic. Other
        // types keep position 0 and are styled whole.
        if (question.getQuestionType().equalsIgnoreCase("3"))
        {
        	BaseOption options = this.loadOptions(type);
        	List<String> opts = options.getInfo().getReading().get(TpoUtils.getGlobalQuestionNumber(localIndex, section, type, questionType, activity) - 1);
        	questionText = (index + 1) + "." + "Look at the four squares 【】 that indicate where the following sentence could be added to the passage.\n";
        	position = questionText.length();
        	questionText += opts.toString();
        }
        
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(questionText);
        spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), position, questionText.length(), 0);
        return spannable;
    }
}
