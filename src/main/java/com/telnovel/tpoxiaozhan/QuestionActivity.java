/*
 * Runs one reading-practice session: a passage view and a pager of question pages, switched by
 * setMode, over the question list held by CustomApplication. onCreate wires views and click
 * handlers and reads the selected question from the application object, then starts
 * LoadAnswersTask (only when categoryScreenOpen is 0) and LoadQuestionTask; the static accessors
 * let outside code read fields, set article and translation, and call the private initViewPager,
 * which builds the pager and picks the first mode. The passage text comes from the article and
 * translation lists for the question's section, with inline {[...]} tags rewritten by processTags.
 * Buttons, pager swipes and the answer card all move the shared questionIndex and then refresh the
 * navigation buttons. expandFullScreen slides the content up into full screen and onFinished
 * slides it back.
 */
package com.telnovel.tpoxiaozhan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.fragment.FragmentAnswerCard;
import com.telnovel.fragment.FragmentPassage;
import com.telnovel.fragment.FragmentWord;
import com.telnovel.json.BaseArticle;
import com.telnovel.json.BaseTranslation;
import com.telnovel.json.JsonUtils;
import com.telnovel.model.WordEntity;
import com.telnovel.toefltom.ResultActivity;
import com.telnovel.widget.DeactivatableViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.TpoDatabase;
import unnamed.AnswerCardListener;
import unnamed.FinishCallback;
import unnamed.QuestionFragment;
import unnamed.BooleanStateListener;
import unnamed.QuestionPagerAdapter;
import unnamed.IndexChangeListener;
import unnamed.ContentPanelListener;
import unnamed.QuestionTouchListener;
import unnamed.ExpandAnimationListener;
import unnamed.CollapseAnimationListener;
import unnamed.LoadQuestionTask;
import unnamed.LoadAnswersTask;
import unnamed.DoubleTapListener;
import unnamed.WordActionListener;
import unnamed.ExamPreferences;
import unnamed.TpoUtils;
import unnamed.AppUtils;
import unnamed.PagerListener;

public class QuestionActivity  extends BaseActivity
		implements AnswerCardListener, FinishCallback, BooleanStateListener, IndexChangeListener, ContentPanelListener, WordActionListener, View.OnClickListener, PagerListener {
	public static String blockMarker = "\u2588";
	public static String diamondMarker = "\u25c6";
	public static String dashMarker = "\u2014";
	/**
	 * Uppercased by TpoUtils.toUpperTpoCode before it is stored on word entries.
	 */
	private String questionBankNo;
	private int section;
	private String type;
	private ImageButton nextButton;
	private ImageButton prevButton;
	private Button analysisButton;
	private Button translationButton;
	/**
	 * Position in app.questionList and also the pager's item index; the buttons, onPageSelected
	 * and onItemSelected keep the two equal.
	 */
	private int questionIndex;
	/**
	 * Set to -1 in onCreate; processTags writes charactersSoFar into it only while it equals 0.
	 */
	private int anchorOffset;
	private BaseArticle article;
	private BaseTranslation translation;
	/**
	 * 0 or 1, flipped with 1 - value; when 1, buildPassageList puts each translation paragraph
	 * after its article paragraph.
	 */
	private int translationShown;
	/**
	 * processTags appends "position||length" entries here for type-2 tags that belong to the
	 * current question.
	 */
	private List<String> markerPositions;
	private int markerOffset;
	private CustomApplication app;
	private DeactivatableViewPager viewPager;
	private QuestionPagerAdapter pagerAdapter;
	/**
	 * topHeight, bottomHeight and frameHeight are measured once, on the first expandFullScreen,
	 * and then reused.
	 */
	private float topHeight;
	private float bottomHeight;
	private float frameHeight;
	/**
	 * Last pager scroll state, checked by onPageScrolled.
	 */
	private int scrollState;
	/**
	 * 0 until expandFullScreen has cached the layout heights, then 1 for good.
	 */
	private int measured;
	private RelativeLayout topLayout;
	private RelativeLayout bottomLayout;
	private FrameLayout frameLayout;
	private RelativeLayout contentLayout;
	private LinearLayout popupLayout;
	private GestureDetector gestureDetector;
	private ImageButton dictButton;
	private FragmentWord wordFragment;
    private FragmentAnswerCard answerCardFragment;
    private ImageButton closeButton;
    private RelativeLayout analysisLayout;
    private TextView titleView;
    private TextView pageIndexView;
    private RelativeLayout finishLayout;
    private FragmentPassage popupFragment;
    private LinearLayout wordPanel;
    private RelativeLayout slidePanel;
    
    private RelativeLayout firstGuideLayout;
    private RelativeLayout secondGuideLayout;
    /**
     * Counts true onStateChanged events while categoryScreenOpen is 1 and picks the analytics
     * event name.
     */
    public int guideStep;
    public List<String> wordList;
    /**
     * State of the start-guide checkbox: 0 unchecked, 1 checked; read when the guide is closed.
     */
    private int guideToggle = 0;
    
    /**
     * Returns null until setMode(0) has created the passage fragment.
     */
    public static FragmentPassage getPassageFragment(QuestionActivity activity) {
		return activity.passageFragment;
	}


	/**
	 * 0 for passage mode, 1 for question mode; updateNavButtons uses it to decide whether next and
	 * submit may show.
	 */
	private int viewMode;
	
	/**
	 * Start of the session in whole seconds; the submit handler turns it into the elapsed test
	 * time.
	 */
	private long startTime;

	private TpoDatabase wordDao;

	//fragment checkbox for passage and question
	private Button passageModeButton;
	private Button questionModeButton;

	private View passageTab;
	private View questionTab;

	private LinearLayout passageContainer;
	private FragmentPassage passageFragment;

	private FragmentManager fragmentManager;

	private RelativeLayout loadingLayout;

	private LinearLayout bottomBar;

	private RelativeLayout submitLayout;

	/**
	 * These static accessors read or write the live private fields, so views found in
	 * initViewPager, such as the pager, are null until that method has run.
	 */
	public static String getQuestionBankNo(QuestionActivity app){
		return app.questionBankNo;
	}
	
	public static int getSection(QuestionActivity app){
		return app.section;
	}
	
	public static String getType(QuestionActivity app){
		return app.type;
	}

	public static void setArticle(QuestionActivity app, BaseArticle article){
		app.article = article;
	}
	
	public static void setTranslation(QuestionActivity app, BaseTranslation translation){
		app.translation = translation;
	}
	
	public static CustomApplication getApp(QuestionActivity app){
		return app.app;
	}

	public static DeactivatableViewPager getViewPager(QuestionActivity app){
		return app.viewPager;
	}
	
	public static float getFrameHeight(QuestionActivity app){
		return app.frameHeight;
	}
	public static float getTopHeight(QuestionActivity app){
		return app.topHeight;
	}
	public static float getBottomHeight(QuestionActivity app){
		return app.bottomHeight;
	}
	public static RelativeLayout getContentLayout(QuestionActivity app){
		return app.contentLayout;
	}
	public static LinearLayout getPopupLayout(QuestionActivity app){
		return app.popupLayout;
	}
	
	public static GestureDetector getGestureDetector(QuestionActivity app){
		return app.gestureDetector;
	}
	
	public static ImageButton getCloseButton(QuestionActivity app){
		return app.closeButton;
	}
	public static RelativeLayout getAnalysisLayout(QuestionActivity app){
		return app.analysisLayout;
	}
	public static RelativeLayout getFinishLayout(QuestionActivity app){
		return app.finishLayout;
	}
	public static int getViewMode(QuestionActivity app){
		return app.viewMode;
	}

	public static TpoDatabase getWordDao(QuestionActivity app){
		return app.wordDao;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// If app.questionList is null, the activity finishes before most views are looked up, so
		// fields such as loadingLayout and popupLayout stay null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		guideStep = 0;
		firstGuideLayout = ((RelativeLayout)this.findViewById(R.id.guide_first_layout));
		secondGuideLayout = ((RelativeLayout)this.findViewById(R.id.guide_second_layout));

		wordDao = new TpoDatabase(this);

        passageModeButton = (Button)findViewById(R.id.passage_mode_button);
        questionModeButton = (Button)findViewById(R.id.question_mode_button);
        passageTab = findViewById(R.id.passege_tab);
        questionTab = findViewById(R.id.question_tab);
        passageContainer = (LinearLayout)findViewById(R.id.passage_container);
        //translation
        translationButton = (Button)findViewById(R.id.translation_button);
        translationButton.setOnClickListener(this);
        findViewById(R.id.translation_icon).setOnClickListener(this);
        //next question button
        nextButton = (ImageButton)findViewById(R.id.next_button);
        prevButton = (ImageButton)findViewById(R.id.prior_button);
        analysisButton = (Button)findViewById(R.id.analysis_button);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        analysisButton.setOnClickListener(this);
        //mode
        passageModeButton.setOnClickListener(this);
        questionModeButton.setOnClickListener(this);
        //bottom panel
        bottomBar = (LinearLayout)findViewById(R.id.out_activity_bottom);
        Button expandButton = (Button)findViewById(R.id.expand_button);
        expandButton.setOnClickListener(this);

        ImageButton finishButton = (ImageButton)findViewById(R.id.finish_button);
        finishButton.setOnClickListener(this);
        ImageButton backButton = (ImageButton)findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        
        //Frame layout
        frameLayout = (FrameLayout)findViewById(R.id.frameLayout);
        //submit layout
        submitLayout = (RelativeLayout)findViewById(R.id.submit_layout);
        submitLayout.setOnClickListener(this);
        	
        // The list position to open comes from the launching intent and defaults to the first
        // question.
        questionIndex = getIntent().getIntExtra("questionIndex", 0);
        startTime = System.currentTimeMillis() / 1000;
        // The -1 here keeps processTags, which only records into anchorOffset while it is 0, from
        // storing an anchor.
        anchorOffset = -1;
        translationShown = 0;
		app = (CustomApplication)this.getApplication();
        if(app.questionList == null){
        	finish();
        	return;
        }else {
            // From here on the activity copies the prefix, section and question type of the chosen
            // question from the application object.
            app.selectQuestion(questionIndex);
            questions = app.questionList;
			((Button)this.findViewById(R.id.relative_start_toast_btn)).setOnClickListener(this);
			((Button)this.findViewById(R.id.rLayout_start_toast_btn_tpo)).setOnClickListener(this);
            RelativeLayout guideLayoutT = (RelativeLayout)this.findViewById(R.id.rLayout_start_toast);
			// The start guide shows only for category screens 1 and up, when ExamPreferences
			// returns false for this screen and no filter is active; initViewPager checks the same
			// condition again to set its text.
			if(app.categoryScreenOpen >= 1 && !ExamPreferences.shouldShowTestGuide(this,app.categoryScreenOpen) && 0 == app.filterMode) {
				guideLayoutT.setVisibility(View.VISIBLE);
				guideLayoutT.bringToFront();
			}else {
				guideLayoutT.setVisibility(View.INVISIBLE);
			}

			questionBankNo = app.currentPrefix;
			section = app.currentSection;
			type = app.currentQuestionType;

			loadingLayout = (RelativeLayout)findViewById(R.id.loading_layout);
			loadingLayout.setVisibility(View.INVISIBLE);

			answerCardFragment = (FragmentAnswerCard)getSupportFragmentManager().findFragmentById(R.id.answerCardFragment);
			answerCardFragment.hideFragment();

			closeButton  = (ImageButton)findViewById(R.id.back_to_question_btn);
			closeButton.setOnClickListener(this);
			closeButton.setVisibility(View.INVISIBLE);

			analysisLayout = (RelativeLayout)findViewById(R.id.analysis_layout);
			analysisLayout.setVisibility(View.GONE);

			titleView = (TextView)findViewById(R.id.titleText);
			pageIndexView = (TextView)findViewById(R.id.title_index);

			finishLayout = (RelativeLayout)findViewById(R.id.finish_layout);
			finishLayout.setVisibility(View.GONE);

			wordFragment = (FragmentWord)getSupportFragmentManager().findFragmentById(R.id.dictFragment);
			dictButton = (ImageButton)findViewById(R.id.back_to_content_btn);
			dictButton.setOnClickListener(this);

			gestureDetector = new GestureDetector(this, new DoubleTapListener(this));
		    slidePanel = (RelativeLayout)findViewById(R.id.out_activity_slide);
		    slidePanel.setVisibility(View.GONE);
		    wordPanel = (LinearLayout)findViewById(R.id.out_activity_word);

			contentLayout = (RelativeLayout)findViewById(R.id.content_layout);
			popupLayout = (LinearLayout)findViewById(R.id.popup_layout);
			popupLayout.setVisibility(View.INVISIBLE);

			popupLayout.setOnTouchListener(new QuestionTouchListener(this));

			// At this point the pager, passage fragment and popup fragment do not exist yet, so
			// only the word panel is hidden.
			prepareIndexChange();

			wordList = new ArrayList<String>();
			// begin task
			if (app.categoryScreenOpen == 0) {
				this.startTranslationTask();
			}
			this.startArticleTask();
		}

	}
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Clears the shared filter flag on CustomApplication so that the next screen starts
		// unfiltered.
		CustomApplication.getInstance().filterMode = 0;
	}

	public static void runInitViewPager(QuestionActivity activity){
		activity.initViewPager();
	}
	/**
	 * Builds the question pager and chooses the first mode; it must run before any code that
	 * touches viewPager or pagerAdapter.
	 */
	private void initViewPager(){
		viewPager = (DeactivatableViewPager) findViewById(R.id.betterViewPager);
		viewPager.setVisibility(View.INVISIBLE);
		android.support.v4.app.FragmentManager manager =
				getSupportFragmentManager();
		pagerAdapter = new QuestionPagerAdapter(manager);
		pagerAdapter.setActivity(this);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);
        // Moves to the intended page before setMode, so setMode(1) shows the pager already at the
        // right question.
        viewPager.setCurrentItem(questionIndex);
		fragmentManager = this.getFragmentManager();

		// Question mode is forced when a filter is active or a category screen is open; only the
		// plain case opens on the passage.
		if(app.filterMode > 0 || app.categoryScreenOpen != 0){
			setMode(1);
		}else {
			setMode(0);
		}

		RelativeLayout guideLayoutT=(RelativeLayout) findViewById(R.id.rLayout_start_toast);
		if(app.categoryScreenOpen >= 1 && !ExamPreferences.shouldShowTestGuide(this,app.categoryScreenOpen) && 0 == app.filterMode) {
			// Screen 1 shows the guide overlay; screen 2 only swaps the guide texts, because
			// onCreate already set its visibility with the same condition.
			if(1 == app.categoryScreenOpen) {
				guideLayoutT.setVisibility(View.VISIBLE);
				guideLayoutT.bringToFront();
			}else {
				if(2 == app.categoryScreenOpen) {
					TextView oneT = (TextView)this.findViewById(R.id.tpo_toast0);
					TextView twoT = (TextView)this.findViewById(R.id.tpo_toast1);
					TextView thiT = (TextView)this.findViewById(R.id.tpo_toast2);
					oneT.setText(R.string.start_toast2_one);
					twoT.setText(R.string.start_toast2_two);
					thiT.setText(R.string.start_toast2_thi);
				}
			}
		}
 
		topLayout = (RelativeLayout)findViewById(R.id.top_layout);
		bottomLayout = (RelativeLayout)findViewById(R.id.bottom_layout);

		updateNavButtons();

		// Looked up after setMode, so the first prepareIndexChange inside setMode sees
		// popupFragment as null and skips it.
		popupFragment = (FragmentPassage)getSupportFragmentManager().findFragmentById(R.id.passageFragment);
	}

    public void showLoading(){
    	loadingLayout.setVisibility(View.VISIBLE);
    	loadingLayout.bringToFront();
    }
    public void hideLoading(){
    	loadingLayout.setVisibility(View.INVISIBLE);
    }
    public void startArticleTask(){
        LoadQuestionTask task = new LoadQuestionTask(this,null);
        task.execute();
    }
    public void startTranslationTask(){
        LoadAnswersTask task = new LoadAnswersTask(this,null);
        task.execute();
    }

	/**
	 * Fills options from a '|'-separated string, taking the text after the first ':' of each part;
	 * for example "A:cat|B:dog" gives ["cat","dog"], and "A:x:y" gives "x". Null, empty, or
	 * strings of one to three pipes only leave options as they were.
	 */
	public void parseOptions(List<String> options, String q){
		if(q == null || q.equalsIgnoreCase("") ||
				q.equalsIgnoreCase("|") ||
				q.equalsIgnoreCase("||") ||
				q.equalsIgnoreCase("|||")){
			return;
		}
		// Cleared only after the guard, so an empty source keeps the earlier options.
		options.clear();
		String[] split = q.split("\\|");
		for(int a = 0; a < split.length; a++) {
			String temp = split[a];
			if(temp.contains(":")) {
				options.add(temp.split(":", -1)[1]);
			}else {
				options.add(temp);
			}
		}
	}
    /**
     * Needs initViewPager to have run, because popupFragment is found there.
     */
    public void showSpannable(Spannable ss){
    	popupLayout.setVisibility(View.VISIBLE);
        popupLayout.bringToFront();
        popupFragment.setSpannable(null, ss);
    }
    
    @Override
    public void prepareIndexChange(){
    	//hide the word and popup panels
    	if(wordPanel != null){
    		wordPanel.setVisibility(View.INVISIBLE);
    	
	    	if(null != passageFragment){
	    		passageFragment.hidePopup();
	    	}

	    	QuestionFragment fragment = getCurrentFragment();
	    	if(fragment != null){
	    		fragment.clearHighlights();
	    	}
	    	if(null != popupFragment){
	    		popupFragment.hidePopup();
	    	}
    	}
    }
    @Override
    public void expandFullScreen(){
    	prepareIndexChange();
    	slidePanel.setVisibility(View.VISIBLE);
    	
    	if(measured == 0){
    		measured = 1;
    		topHeight = topLayout.getMeasuredHeight();
    		bottomHeight = bottomLayout.getMeasuredHeight();
    		frameHeight = (float)frameLayout.getMeasuredHeight();
    	}

    	// The analysis overlay is only shown when the question pager is visible, not in passage
    	// mode.
    	if(viewPager.getVisibility() == View.VISIBLE){
            analysisLayout.setVisibility(View.VISIBLE);
    	}

    	if(passageFragment != null) {
			ViewGroup.LayoutParams lp = passageFragment.getView().getLayoutParams();
			lp.height = (int) (frameHeight+topHeight+bottomHeight);
			passageFragment.getView().setLayoutParams(lp);

			passageFragment.setContentHeight(TpoUtils.getContentHeight(this));
		}

		ViewGroup.LayoutParams contentP = contentLayout.getLayoutParams();
		contentP.height=(int) (TpoUtils.getContentHeight(this) + topHeight + bottomHeight);
		contentLayout.setLayoutParams(contentP);
        
    	List<ValueAnimator> animations = new ArrayList<ValueAnimator>();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(contentLayout, "y", -topHeight);
        animations.add(anim1);

        ValueAnimator[] movers = animations.toArray(new ValueAnimator[animations.size()]);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(movers);
        animSetXY.setDuration(500); 
        animSetXY.addListener(new ExpandAnimationListener(this));
        animSetXY.start();
    }
    @Override
    public void changeIndex(){}
    /**
     * Finds the visible question page by the tag the adapter gives for the pager id and current
     * item; returns null before the pager exists or when no fragment has that tag yet.
     */
    public QuestionFragment getCurrentFragment(){
        if (pagerAdapter == null){
            return null;
        }
        int viewPagerId = viewPager.getId();
        int index = viewPager.getCurrentItem();
        String tag = pagerAdapter.makeFragmentTag(viewPagerId, index);
        QuestionFragment fragment =  (QuestionFragment)this.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }
    @Override
    public void onFinished() {
        analysisLayout.setVisibility(View.GONE);
    	slidePanel.setVisibility(View.GONE);
        getCurrentFragment().updateFooterVisibility();
    	prepareIndexChange();
    	List<ValueAnimator> animations = new ArrayList<ValueAnimator>();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(contentLayout, "y", 0);
        animations.add(anim1);

        ValueAnimator[] movers = animations.toArray(new ValueAnimator[animations.size()]);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(movers);
        animSetXY.setDuration(500);
        animSetXY.addListener(new CollapseAnimationListener(this));

        animSetXY.start();
    }

    /**
     * Clears both tab highlights so that setMode can mark only the selected one.
     */
    private void resetBackgrounds(){
    	questionTab.setBackgroundColor(Color.WHITE);
    	passageTab.setBackgroundColor(Color.WHITE);
    }

	/**
	 * Reads the asset "encode/<prefix>_translate.jsonx" through TpoUtils.readEncryptedAsset and
	 * parses it with JsonUtils; for prefix "x1" the path is "encode/x1_translate.jsonx".
	 * loadArticle below does the same with "_article.jsonx".
	 */
	private BaseTranslation loadTranslation(String prefix){
		String path = "encode/" + prefix + "_translate.jsonx";
		String content = TpoUtils.readEncryptedAsset(path, this);
		BaseTranslation translation = JsonUtils.getInstance().getTranslation(content);
		return translation;
	}
	private BaseArticle loadArticle(String prefix){
		String path = "encode/" + prefix + "_article.jsonx";
		String content = TpoUtils.readEncryptedAsset(path, this);
		BaseArticle article = JsonUtils.getInstance().getArticle(content);
		return article;
	}
	public static BaseTranslation loadTranslationFor(QuestionActivity act, String prefix){
		return act.loadTranslation(prefix);
	}
	public static BaseArticle loadArticleFor(QuestionActivity act, String prefix){
		return act.loadArticle(prefix);
	}
	// builds the passage body text, paragraphs separated by blank lines
	private String buildPassageBody(){
		Map<String, String> question = app.questionList.get(this.questionIndex);
		// These locals shadow the fields: questionIndex here is the question's own "questionIndex"
		// value from the map, not the list position.
		int section = Integer.parseInt(question.get("section"));
        int questionIndex = Integer.parseInt(question.get("questionIndex"));
        List<String> list = buildPassageList();
        list.remove(0);

		if(translationShown == 1){
			list.remove(0);
		}

		String ps = null;
		for(int a = 0; a < list.size(); a++){
			String analysis = list.get(a);
			// The paragraph index goes in as charactersSoFar. With translationIncluded true,
			// processTags keeps the text of type-2 tags and drops every other tag.
			String temp = processTags(analysis, a, 0, true, questionIndex, section,this.questionIndex);
			if(ps != null){
				temp = ps + "\n\n" + temp;
			}
			ps = temp;
		}
	
		return ps;
	}

	/**
	 * Copies the article and translation paragraph lists for section 1, 2 or 3; any other section
	 * leaves both empty. Both article and translation must already be set, because translation is
	 * read even when it is hidden.
	 */
	private List<String> buildPassageList(){
		Map<String, String> question = app.questionList.get(this.questionIndex);
        List<String> result = new ArrayList<String>();
        List<String> tlist = new ArrayList<String>();

        String prefix = (String)question.get("prefix");
        String qtype = (String)question.get("questionType");
        int section = Integer.parseInt(question.get("section"));
        int questionIndex = Integer.parseInt(question.get("questionIndex"));

		switch(section){
		case 1:
			result.addAll(article.getInfo().getReading_1());
			tlist.addAll(translation.getInfo().getReading_1());
			break;
		case 2:
			result.addAll(article.getInfo().getReading_2());
			tlist.addAll(translation.getInfo().getReading_2());
			break;
		case 3:
			result.addAll(article.getInfo().getReading_3());
			tlist.addAll(translation.getInfo().getReading_3());
			break;
		}
		
		// Interleaves as article, translation, article, translation and so on, pairing by index
		// for as many entries as the translation has.
		if(translationShown == 1){
            List<String> newList = new ArrayList<String>();
			for(int a = 0; a < tlist.size(); a++){
				newList.add(result.get(a));
				newList.add(tlist.get(a));
			}
			return newList;
		}

		return result;
	}

	/**
	 * Returns the first entry of the passage list, followed on a new line by its translation when
	 * translations are shown.
	 */
	private String buildPassageHeader(){
		List<String> result = buildPassageList();
		String a = result.get(0);
		if(translationShown == 1){
			a = a + "\n" + result.get(1);
		}
		return a;
	}

	 // 0: passage mode, 1: question mode
    private void setMode(int i){
    	// Order matters: highlights are cleared and all views hidden in one transaction before the
    	// chosen view is shown, and updateNavButtons runs after viewMode is set so next and submit
    	// follow the new mode.
    	resetBackgrounds();
    	prepareIndexChange();
    	FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        
    	switch(i){
    	case 0:
    		viewMode = 0;
    		showFirstGuide();
            passageTab.setBackgroundColor(this.getResources().getColor(R.color.selected_bg));
            // The passage fragment is created once and added to passageLayout; later calls only
            // show it again.
            if(passageFragment == null) {
                passageFragment = new FragmentPassage();
                transaction.add(R.id.passageLayout, passageFragment);
            } else {
                transaction.show(passageFragment);
            }
            passageFragment.setPassage(buildPassageHeader(), buildPassageBody());
            nextButton.setVisibility(View.INVISIBLE);
            prevButton.setVisibility(View.INVISIBLE);
            passageContainer.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            break;
    	case 1:
    		viewMode = 1;
    		showSecondGuide();
    		viewPager.setVisibility(View.VISIBLE);
    		bottomBar.setVisibility(View.VISIBLE);
    		questionTab.setBackgroundColor(this.getResources().getColor(R.color.selected_bg));
    		nextButton.setVisibility(View.VISIBLE);
    		prevButton.setVisibility(View.VISIBLE);
    		passageContainer.setVisibility(View.GONE);
    		break;
    	}
		updateNavButtons();
    	// commitAllowingStateLoss lets the switch go through even if it runs after the activity
    	// state was saved.
    	transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction){
        if(passageFragment != null) {
            transaction.hide(passageFragment);
        }
        if(viewPager != null) {
            viewPager.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Replaces only the left compound drawable, found by resource name at runtime, and keeps the
     * top, right and bottom drawables; setButtonUnchecked works the same with the unchecked image.
     */
    private void setButtonChecked(Button b) {
		int tid = this.getResources().getIdentifier("start_guide_checked", "drawable",this.getPackageName());
		Drawable icon = this.getResources().getDrawable(tid);
		Drawable[] ds = b.getCompoundDrawables();
		b.setCompoundDrawablesWithIntrinsicBounds(icon, ds[1], ds[2], ds[3]);
	}

    private void setButtonUnchecked(Button b) {
		int tid = this.getResources().getIdentifier("start_guide_unchecked", "drawable",this.getPackageName());
		Drawable icon = this.getResources().getDrawable(tid);
		Drawable[] ds = b.getCompoundDrawables();
		b.setCompoundDrawablesWithIntrinsicBounds(icon, ds[1], ds[2], ds[3]);
	}
    // resolves the {[type|question|text]} tags of a paragraph, nested tags recursively
    public String processTags(String text, int charactersSoFar, int baseIndex, boolean translationIncluded, int questionIndex, int section,int qIndex){
    	Map<String, String> questdic = app.questionList.get(qIndex);
    	String prefix = questdic.get("prefix");
    	String qtype = questdic.get("questionType");
    	// The parsed value is discarded, but a non-numeric "questionIndex" still throws here.
    	Integer.parseInt(questdic.get("questionIndex"));

		int ndx = text.indexOf("{[");
		String str = text;
		while(ndx != -1){
			for(int b = 1; b < str.length() - ndx; b++){
				String pos = str.substring(ndx + b, ndx + b + 1);
				if(pos.equalsIgnoreCase("]")){
					if(str.substring(ndx + b + 1, ndx + b + 2).equalsIgnoreCase("}")){
						String attr = str.substring(ndx, ndx + b + 2);
						String[] contents = attr.substring(2, attr.length() - 2).trim().split("\\|");

						// Tags for the current question are rendered only when translationIncluded
						// is false; all other tags go to the two branches at the end.
						if(questionIndex == adjustOffset(prefix, qtype, Integer.parseInt(contents[1]), section) && !translationIncluded){
							if(anchorOffset == 0){
								anchorOffset = charactersSoFar;
							}
							// For "The {[2|5|cat]} sat" in section 1 with questionIndex 5: type 2
							// gives "The cat sat" and records "4+markerOffset+baseIndex||3"; type
							// 1 gives "The   sat"; type 3 with "B" gives "The 【B】 sat". An unknown
							// letter falls back to 【A】.
							int tagIndex = Integer.parseInt(contents[0]);
							switch(tagIndex){
							case 1:
								str = str.substring(0, ndx) + " " + str.substring(ndx + b + 2);
								break;
							case 2: {
								List<String> options = new ArrayList<String>();
								options.add("" + charactersSoFar);
								options.add("" + (ndx + baseIndex));
								options.add("" + contents[2].length());
								str = str.substring(0, ndx) + contents[2] + str.substring(ndx + b + 2);
								markerPositions.add((ndx + markerOffset + baseIndex) + "||" + contents[2].length());
								break;
							}
							case 3: {
								String label = "【A】";
								if(contents[2].equalsIgnoreCase("A")){
									label = "【A】";
								}else if(contents[2].equalsIgnoreCase("B")){
									label = "【B】";
								}else if(contents[2].equalsIgnoreCase("C")){
									label = "【C】";
								}else if(contents[2].equalsIgnoreCase("D")){
									label = "【D】";
								}
								str = str.substring(0, ndx) + label + str.substring(ndx + b + 2);
								break;
							}
							default:
								break;
							}
						}else if(Integer.parseInt(contents[0]) == 2){
							str = str.substring(0, ndx) + contents[2] + str.substring(ndx + b + 2);
						}else{
							str = str.substring(0, ndx) + str.substring(ndx + b + 2);
						}
						ndx = str.indexOf("{[");
						break;
					}
				} else if(pos.equalsIgnoreCase("{")
						&& str.substring(ndx + b + 1, ndx + b + 2).equalsIgnoreCase("[")){
					//process the tag nested inside this one
					str = str.substring(0, ndx + b)
							+ processTags(str.substring(ndx + b), charactersSoFar, ndx + b - (questionIndex == 11 ? 9 : 7), translationIncluded, questionIndex, section, qIndex);
					ndx = str.indexOf("{[");
				}
			}
		}
    	return str;
    }
    
    @Override
    public void updateAnalysisButton(){
    	int viewPagerId = viewPager.getId();
    	int index = viewPager.getCurrentItem();
		String tag = pagerAdapter.makeFragmentTag(viewPagerId,index);
		QuestionFragment fragment =  (QuestionFragment)this.getSupportFragmentManager().findFragmentByTag(tag);
		if(fragment.isFooterShown()){
			analysisButton.setTextColor(0xFF009FF1);
			int tid = this.getResources().getIdentifier("question_analysis_btn_pressed", "drawable",this.getPackageName());
			Drawable icon = this.getResources().getDrawable(tid);

			Drawable[] ds = analysisButton.getCompoundDrawables();
			analysisButton.setCompoundDrawablesWithIntrinsicBounds(icon, ds[1], ds[2], ds[3]);
		}else{
			analysisButton.setTextColor(0xFF919699);
			int tid = this.getResources().getIdentifier("question_analysis_btn", "drawable",this.getPackageName());
			Drawable icon = this.getResources().getDrawable(tid);

			Drawable[] ds = analysisButton.getCompoundDrawables();
			analysisButton.setCompoundDrawablesWithIntrinsicBounds(icon, ds[1], ds[2], ds[3]);
		}
    }

    /**
     * Same styling as updateAnalysisButton, driven by translationShown instead of the page footer.
     */
    public void updateTranslationButton(){
    	if(this.translationShown == 1){
    		translationButton.setTextColor(0xFF009FF1);
    		int tid = this.getResources().getIdentifier("translation_pressed_icon", "drawable",this.getPackageName());
    		Drawable icon = this.getResources().getDrawable(tid);
    		
    		Drawable[] ds = translationButton.getCompoundDrawables();
    		translationButton.setCompoundDrawablesWithIntrinsicBounds(icon, ds[1], ds[2], ds[3]);
    	}else{	
    		translationButton.setTextColor(0xFF919699);
    		
    		int tid = this.getResources().getIdentifier("translation_icon", "drawable",this.getPackageName());
    		Drawable icon = this.getResources().getDrawable(tid);
    		
    		Drawable[] ds = translationButton.getCompoundDrawables();
    		translationButton.setCompoundDrawablesWithIntrinsicBounds(icon, ds[1], ds[2], ds[3]);
    	}
    }
	/**
	 * Opens or closes the current page's footer, then restyles the analysis button to match.
	 */
	public void showAnalysis(boolean visible,boolean showCorrectAnswer) {
    	int viewPagerId = viewPager.getId();
    	int index = viewPager.getCurrentItem();
		String tag = pagerAdapter.makeFragmentTag(viewPagerId,index);
		QuestionFragment fragment =  (QuestionFragment)this.getSupportFragmentManager().findFragmentByTag(tag);
		fragment.toggleFooter(visible,showCorrectAnswer);

		this.updateAnalysisButton();
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state; 
	}
	/**
	 * Returns from the popup to normal reading: clears highlights and panels, shows the bottom
	 * layout and hides the popup.
	 */
	public void showBottomPanel(){
		prepareIndexChange();
		bottomLayout.setVisibility(View.VISIBLE);
		this.popupLayout.setVisibility(View.INVISIBLE);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_button:
				this.onBackPressed();
				break;
			case R.id.passage_mode_button:
				setMode(0);
				break;
			case R.id.question_mode_button:
				setMode(1);
				break;
			case R.id.back_to_question_btn:
				this.onFinished();
				closeButton.setVisibility(View.INVISIBLE);
				break;
			// Moves back only above index 0; the pager move also triggers onPageSelected, which
			// sets questionIndex to the same value.
			case R.id.prior_button:
				if (questionIndex > 0) {
				    questionIndex--;
					int page_index = viewPager.getCurrentItem();
				    viewPager.setCurrentItem(page_index-1, true);
				}
				updateNavButtons();
				break;
			// No upper bound here; updateNavButtons hides the next button on the last question
			// when no filter is active.
			case R.id.next_button:
				questionIndex++;
				int cid =  viewPager.getCurrentItem();
				viewPager.setCurrentItem(cid+1, true);
				updateNavButtons();
				break;
			case R.id.expand_button:
				MobclickAgent.onEvent(this, "FullScreen_ShowTimes");
				this.expandFullScreen();
				break;
			case R.id.analysis_button:
				showAnalysis(true,false);
				break;
			case R.id.finish_button:
				this.prepareIndexChange();
				// The answer card gets the number of questions in this section, counted by
				// TpoUtils.
				int len = TpoUtils.getSectionQuestionCount(questionBankNo, this.getApplicationContext(), type, section);
				answerCardFragment.setQuestionCount(len);
				answerCardFragment.showFragment();
				break;
			case R.id.translation_button:
				// Flips between 0 and 1 and rebuilds the passage; passageFragment exists only
				// after passage mode has been opened once.
				translationShown = 1 - translationShown;
				passageFragment.setPassage(buildPassageHeader(), buildPassageBody());
				updateTranslationButton();
				break;
			case R.id.translation_icon:
				this.passageFragment.onTranslationIconClick();
				break;
			case R.id.submit_layout:
				// Submitting is possible only without a filter; the result screen receives the
				// elapsed seconds and this activity finishes.
				if(CustomApplication.getInstance().filterMode == 0) {
					MobclickAgent.onEvent(this, "ResultView_ShowTimes");
					Intent intent = new Intent(this, ResultActivity.class);
					intent.putExtra("test_time", System.currentTimeMillis() / 1000 - startTime);
					intent.putExtra("type", "reading");
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
					finish();
				}
				break;
			case R.id.back_to_content_btn:
				showBottomPanel();
				break;
			case R.id.relative_start_toast_btn:{
				Button btn = (Button)this.findViewById(R.id.relative_start_toast_btn);
				// Toggles the guide checkbox image; guideToggle is flipped after the image, so the
				// image follows the new state.
				if(guideToggle == 0) {
					setButtonChecked(btn);
				}else {
					setButtonUnchecked(btn);
				}
				guideToggle = 1 - guideToggle;
				break;
			}
			case R.id.rLayout_start_toast_btn_tpo:
				// The guide is stored as seen only if the checkbox is checked; the overlay is
				// hidden either way.
				if(guideToggle == 1) {
					ExamPreferences.markTestGuideShown(this,app.categoryScreenOpen);
				}
				RelativeLayout guideLayoutT = (RelativeLayout) findViewById(R.id.rLayout_start_toast);
				guideLayoutT.setVisibility(View.INVISIBLE);
				break;
			case R.id.guide_first_btn:
				AppUtils.markFindWordGuideShown(this);
				firstGuideLayout.setVisibility(View.GONE);
				break;
			case R.id.guide_second_btn:
				AppUtils.markUpDownGuideShown(this);
				secondGuideLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}  
	//caused after switching a question
	@Override
	public void onItemSelected(int index) {
        this.questionIndex = index;
        setMode(1);
        viewPager.setCurrentItem(questionIndex,true);
	}
	/**
	 * Resets both arrows to enabled and opaque, then dims and disables "previous" on the first
	 * question. For 14 questions without a filter, index 13 hides "next" and shows submit in
	 * question mode only.
	 */
	private void updateNavButtons(){
		analysisButton.setText("解析");
		prevButton.setEnabled(true);
		nextButton.setEnabled(true);
		prevButton.setAlpha(1.0f);
		nextButton.setAlpha(1.0f);
		if(questionIndex == 0){
			prevButton.setEnabled(false);
			prevButton.setAlpha(0.5f);
		}
		int count = CustomApplication.getInstance().questionList.size();
		if(questionIndex == count - 1 && CustomApplication.getInstance().filterMode == 0){
			nextButton.setVisibility(View.GONE);
			if(this.viewMode == 1){// question view
				submitLayout.setVisibility(View.VISIBLE);
			}else{
				submitLayout.setVisibility(View.INVISIBLE);
			}
		}else{
			if(this.viewMode == 1){
				nextButton.setVisibility(View.VISIBLE);
			}else{
				nextButton.setVisibility(View.INVISIBLE);
			}
			submitLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Same list as app.questionList, set in onCreate; only buildTitle reads it.
	 */
	private List<Map<String, String>> questions;// used to show title

	/**
	 * Builds the title from the uppercased prefix and the section, for example prefix "ab" and
	 * section 2 give "AB Passage 2".
	 */
	private String buildTitle(){
		Map<String, String> questdic = questions.get(questionIndex);
		String prefix = questdic.get("prefix");
		int in_section = Integer.parseInt(questdic.get("section"));
		return prefix.toUpperCase() + " Passage " + in_section;
	}

	@Override
	public void onBackPressed(){
		// Back first closes an open popup; only when none is open does it save the current answer
		// and leave.
		if(popupLayout.getVisibility() == View.VISIBLE){
			this.showBottomPanel();
		}else{
			QuestionFragment fragment = this.getCurrentFragment();
			if(fragment != null)
				fragment.saveAnswer();
			finish();
			overridePendingTransition(R.anim.slide_in_exit,R.anim.slide_out_exit);
		}
	}

	//caused by viewpager flip
	@Override
	public void onPageSelected(int index) {
		// A swipe sets questionIndex first, so that updateNavButtons and the title use the new
		// page.
		this.questionIndex = index;
		updateNavButtons();
		QuestionFragment fragment = getCurrentFragment();
		if(fragment != null) {
			fragment.updatePanelVisibility();
			updateTitle();
			this.updateAnalysisButton();
		}
	}

	public static void runUpdateTitle(QuestionActivity activity){
		activity.updateTitle();
	}
	private void updateTitle() {
		// Shows a one-based counter, for example index 2 of 14 gives "3/14".
		String str = "" + (this.questionIndex+1) + "/" + app.questionList.size();
		pageIndexView.setText(str);
		titleView.setText(buildTitle());
	}

	@Override
	public void onQueryChanged(String query) {
		WordEntity entity = new WordEntity();
		entity.setArticleWord(query);
		entity.setQuestionBankNo(TpoUtils.toUpperTpoCode(questionBankNo));
		entity.setType(type);
		entity.setSection("" + section);

		wordPanel.setVisibility(View.VISIBLE);
		wordFragment.showFragment();
		wordFragment.bindWordEntity(entity);

		wordPanel.bringToFront();
	}

	@Override
	public void onWordAdded(WordEntity word) {
		// The stored number is the global question number TpoUtils derives from the list position,
		// section, bank and type.
		int qno = TpoUtils.getGlobalQuestionNumber(questionIndex, section, questionBankNo, type, this);
		word.setNumber(qno + "");
		word.setQuestionBankNo(TpoUtils.toUpperTpoCode(questionBankNo));
		word.setType(type);
		word.setSection(section + "");
		TpoDatabase db = new TpoDatabase(this);
		db.insertWord(word);
	}

	@Override
	public void onWordDeleted(WordEntity word) {
		// Deletion fills the same bank, type and section fields as insertion, but not the number.
		TpoDatabase db = new TpoDatabase(this);
		word.setQuestionBankNo(TpoUtils.toUpperTpoCode(questionBankNo));
		word.setType(type);
		word.setSection(section+"");
		db.deleteWord(word);
	}
	/**
	 * Turns a question number counted across sections into one counted within its section by
	 * subtracting each earlier section's question count; for example, in section 3 with earlier
	 * counts 13 and 14, number 30 becomes 3.
	 */
	public int adjustOffset(String prefix, String qtype, int index, int section){
		for(int a = 1; a < section; a++){
			int count = TpoUtils.getSectionQuestionCount(prefix, this.getApplicationContext(), qtype, a);
			index = index - count;
		}
    
		return index;
	}
	/**
	 * Shows the passage guide until it has been marked as seen, and always hides the question
	 * guide so the two never show together.
	 */
	public void showFirstGuide() {
		if (!AppUtils.isFindWordGuideShown(this))  {
			firstGuideLayout.bringToFront();
	        firstGuideLayout.setVisibility(View.VISIBLE);
	        firstGuideLayout.setOnClickListener(this);
	        firstGuideLayout.findViewById(R.id.guide_first_btn).setOnClickListener(this);
		} else {
	        firstGuideLayout.setOnClickListener(null);
			firstGuideLayout.setVisibility(View.GONE);
		}
		secondGuideLayout.setVisibility(View.GONE);
	}

	public void showSecondGuide() {
		// The question guide waits until the passage guide is gone, and is shown only if not yet
		// marked as seen.
		if (!AppUtils.isUpDownGuideShown(this)  && View.GONE == this.firstGuideLayout.getVisibility()) {
			secondGuideLayout.bringToFront();
			secondGuideLayout.setVisibility(View.VISIBLE);
			secondGuideLayout.setOnClickListener(this);
			secondGuideLayout.findViewById(R.id.guide_second_btn).setOnClickListener(this);
		} else {
			secondGuideLayout.setOnClickListener(null);
			secondGuideLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.i("page scroll positoin:", "" + position + " positionOffset :" + positionOffset + ";positionOffsetPixels:" + positionOffsetPixels);
		// Leaves full screen when the user drags (state 1) on the last page while it is settled at
		// offset 0 and the analysis overlay is visible.
		if(positionOffset == 0 && positionOffsetPixels == 0 && 1 == scrollState && questionIndex == position && questionIndex == app.questionList.size() - 1 && View.VISIBLE == this.analysisLayout.getVisibility()) {
			QuestionActivity.this.onFinished();
		}
	}
	@Override
	public void onStateChanged(boolean booleanState) {
		// Counts true states only on category screen 1; steps 1 to 8 send the matching name from
		// questionViewNames, and later steps are counted without an event.
		if (booleanState && app.categoryScreenOpen == 1) {
			guideStep = guideStep + 1;
			if (guideStep <= 8) {
				MobclickAgent.onEvent(this, AppUtils.questionViewNames[guideStep -1]);
			}
		}
	}
}
