/*
 * Pager adapter that builds one scrollable page per entry in questionNumbers. instantiateItem
 * builds pages lazily through createPageView and caches them by position modulo itemCount.
 * createPageView takes the question from the shared questions list when it is already loaded, or
 * from loadQuestion, then picks a view builder from the question's type code. loadQuestion finds
 * the entity with the matching number in QuestionManager, appends it to questions and writes its
 * answer into the application's standardAnswers list. getCount sets itemCount, so the pager must
 * ask for the count before instantiateItem can compute its cache key.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.telnovel.fragment.ListeningQuestionFragment;
import com.telnovel.model.QuestionEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.R;

import java.util.HashMap;
import java.util.List;

public class ListeningQuestionAdapter extends ViewPagerAdapterBase {
	
    private ListeningQuestionFragment fragment;
    /** 题目数目 */
    private int itemCount;
    /** 当前页的View */
    private View primaryView;
    
    /**
     * Optional per-position labels; they replace the 1-based page number only when filterMode is 1
     * and the list is non-empty.
     */
    private List<String> labels;
    /**
     * Grows as loadQuestion appends entities; createPageView reads index realPosition directly
     * whenever it is below the size.
     */
    private List<QuestionEntity> questions;
    private List<Integer> questionNumbers;

    /**
     * Keyed by position modulo itemCount and never evicted, so a page removed in destroyItem comes
     * back as the same View instance.
     */
    private HashMap<Integer, View> viewCache;
    
	/**
	 * The questions list is kept by reference, so the appends made by loadQuestion are visible to
	 * any other holder of that list.
	 */
	public ListeningQuestionAdapter(ListeningQuestionFragment fragment, List<QuestionEntity> questions, List<Integer> questionNumbers) {
		super();
		this.questionNumbers = questionNumbers;
		this.fragment = fragment;
		viewCache = new HashMap<Integer, View>();
		this.questions = questions;
	}

	@Override
	public int getCount() {
    	itemCount = questionNumbers.size();  //返回子项的总数
		return itemCount;
	}
	
	/**
	 * The view is detached from the pager only; viewCache keeps it for reuse.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
    	((ViewPager) container).removeView((View)object);
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// A page whose question is not yet in the list is loaded here as well as in
		// createPageView.
		primaryView = (View)object;
		if (position >= questions.size())
			loadQuestion(position);
		
		// Any positive filterMode shows the analysis panel on every primary-page change.
		if (CustomApplication.getInstance().filterMode > 0) {
			fragment.showAnalysisPanel();
		}
	}
	
	/**
	 * Asks QuestionManager for indices 0 to count-1 and takes the first entity whose number equals
	 * questionNumbers[realPosition]. For example, with questionNumbers [12, 15] and realPosition
	 * 1, it scans indices 0 and 1 for number 15. It returns null when nothing matches.
	 */
	public QuestionEntity loadQuestion(int realPosition) {
		boolean isDiffQuestion = true;
		QuestionEntity question = null;
		int theQuestionNumber = -1;
		
		/** 获取对应题目在原始数据中的号码 */
		for (int i = 0; i < questionNumbers.size(); i++) {
			QuestionEntity candidate = QuestionManager.getInstance(fragment.getActivity()).loadQuestion(i);
			if (null != candidate && questionNumbers.get(realPosition) == candidate.getNumber()) {
				question = candidate;
				theQuestionNumber = questionNumbers.get(realPosition);
				break;
			}
		}
		
		/** 测试是否为同一道题 */
		for (QuestionEntity questionEntity : questions) {
			if (theQuestionNumber == questionEntity.getNumber()) {
				isDiffQuestion = false;
				break;
			}
		}
		
		/** 将不同的题目放入题目集合中，同时更新答案集合 */
		if (isDiffQuestion && null != question) {
			// standardAnswers needs at least realPosition+1 entries, because set() cannot grow a
			// List.
			CustomApplication.getInstance().standardAnswers.set(realPosition, question.getAnswer());
			questions.add(question);
		}
		
		// The fetched entity is returned even when an equal-numbered one was already in the list.
		return question;
	}

	public View getPrimaryView() {
		return primaryView;
	}
	
	/**
	 * Builds a page for one position. A null question, or a type code that is not numeric, throws
	 * here, and instantiateItem catches it.
	 */
	private View createPageView(int realPosition) {
		/** 初始化题目信息 */
		QuestionEntity question;
		if (realPosition < questions.size())
			question = questions.get(realPosition);
		else  
			question = loadQuestion(realPosition);
		
		int questionType = Integer.valueOf(question.getQuestionType());
		String strPosition = String.valueOf(realPosition + 1);
		// With no labels, position 0 gives the prefix "1. ".
		String indexNumber = 1 == CustomApplication.getInstance().filterMode && null != labels && labels.size() > 0
					? labels.get(realPosition) : strPosition;
		final String questionText = new StringBuffer().append(indexNumber).append(". ")
				.append(question.getQuestion()).toString();
		
		/** 初始化相关数据 */
		List<String> optionTexts = QuestionManager.getInstance(fragment.getActivity())
				.getListeningAnswer(realPosition);
		
		View pageView = LayoutInflater.from(fragment.getActivity())
				.inflate(R.layout.include_listening_question, null);
		LinearLayout mLinearLayout = null;
		// Only type codes 6–9, 11 and 12 yield a layout. Any other code leaves mLinearLayout null,
		// so the addView below throws into instantiateItem's catch.
		switch (questionType) {
		case 6:
			ListeningOptionsBuilder optBuilder = new ListeningOptionsBuilder(
					realPosition, questionText, optionTexts, fragment);
			mLinearLayout = optBuilder.createOptionsView(pageView);
			break;
		case 7:
			ListeningOptionsBuilder normalOptions = new ListeningOptionsBuilder(
					realPosition, questionText, optionTexts, fragment);
			mLinearLayout = normalOptions.createListeningView(pageView);
			break;
		case 8:
			ListeningQuestionView summaryView = new ListeningQuestionView(
					realPosition, questionText, optionTexts, fragment);
			mLinearLayout = summaryView.buildAnswerSummaryView(pageView);
			break;
		case 9:
			ListeningQuestionView qsv = new ListeningQuestionView(realPosition,
					questionText, optionTexts, fragment);
			// The selection limit is the trimmed answer's length; answer "ACD" allows 3 choices.
			qsv.setMaxSelect(question.getAnswer().trim().length());
			mLinearLayout = qsv.buildSingleChoiceView(pageView);
			break;
		case 11:
		case 12:
			ListeningQuestionView tableView = new ListeningQuestionView(
					realPosition, questionText, optionTexts, fragment);
			String positionGropus = AppUtils.groupPositionsByLetter(question
					.getAnswer());
			// Each comma-separated group's length becomes one count; a grouping of "AB,C" gives
			// counts {2, 1}.
			String[] posItems = positionGropus.split(",");
			int[] counts = new int[posItems.length];
			for (int i = 0; i < posItems.length; i++) {
				counts[i] = posItems[i].length();
			}
			tableView.setAnswerCounts(counts);
			mLinearLayout = tableView.buildTabbedView(questionType, pageView);
			break;
		default:
			break;
		}
		Log.i("ListeningQuestionAdapter", "questionType ======================>" + questionType);
		
		ScrollView scrollView = new ScrollView(fragment.getActivity());
		// The inflated page goes inside the builder's layout, and that layout becomes the
		// ScrollView's single child.
		mLinearLayout.addView(pageView);
		// Stretches short content to fill the viewport height.
		scrollView.setFillViewport(true);
		scrollView.setVerticalScrollBarEnabled(true);
		scrollView.addView(mLinearLayout);
		
		return scrollView;
	}
	
    public void setLabels(List<String> data) {
      this.labels = data;
    }
	
    /**
     * Example: with itemCount 5, position 7 uses cache key 2. A zero itemCount throws
     * ArithmeticException. Every exception is logged, and the result is null when creation failed,
     * or the cached view when the failure came later in addView. The view is inserted at child
     * index 0.
     */
    @Override
    public Object instantiateItem(View container, int position) {
    	View view = null;
      try {
        if (!viewCache.containsKey(position % itemCount)) {
          view = createPageView(position);
          viewCache.put(position % itemCount, view);
        }
        view = viewCache.get(position % itemCount);
        ((ViewPager) container).addView(view, 0);
      } catch (Exception e) {
        Log.e("pageadapter", "exception：" + e.getMessage());
      }
      return view;
    }
    
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page View itself.
		return view == object;
	}
	
}
