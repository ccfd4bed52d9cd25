/*
 * Hosts three fragments declared in the layout: a writing-question pane, a speaking pane and a
 * word-lookup pane. The tab buttons switch between the first two and swap the colors of the
 * indicator strips. The starting tab and position come from intent extras, and onCreate finishes
 * at once when the shared question list in CustomApplication is null. As a WordActionListener it
 * fills WordEntity objects with the current question bank, type and section from
 * CustomApplication. It shows the word pane for lookups and writes added or deleted words through
 * a new TpoDatabase.
 */
package com.telnovel.tpoxiaozhan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.fragment.FragmentWord;
import com.telnovel.fragment.SpeakingFragment;
import com.telnovel.fragment.WritingQuestionFragment;
import com.telnovel.model.WordEntity;

import unnamed.IndexChangeListener;
import unnamed.TpoDatabase;
import unnamed.TpoUtils;
import unnamed.WordActionListener;

public class WritingActivity extends BaseActivity implements IndexChangeListener,WordActionListener,
View.OnClickListener{

    /** The writing tab indicator. */
    private View writingTabIndicator;
    
    /** The speaking tab indicator. */
    private View speakingTabIndicator;
    
    /** The back button. */
    private ImageButton backButton;
    
    /** The toggle button. */
    private ImageButton toggleButton;
    
    /** The writing tab button. */
    private Button writingTabButton;
    
    /** The speaking tab button. */
    private Button speakingTabButton;

    /** The writing fragment. */
    private WritingQuestionFragment writingFragment;
    
    /** The speaking fragment. */
    private SpeakingFragment speakingFragment;
    
    /** The word fragment. */
    private FragmentWord wordFragment;
    /**
     * This container holds the word fragment. It is made INVISIBLE by prepareIndexChange and
     * VISIBLE by onQueryChanged.
     */
    private LinearLayout wordPanel;
    
    /** The result layout. */
    private RelativeLayout resultLayout;
    /**
     * Stays -1 until applyInitialTab reads the "position" extra, which defaults to 0;
     * isAppInForeground returns it.
     */
    private int currentPosition =-1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writing);
		// When the shared list is null the activity finishes before any view field is assigned,
		// which is why prepareIndexChange checks wordPanel for null.
		if (CustomApplication.getInstance().questionList==null) {
			finish();
		} else {
			writingTabIndicator = findViewById(R.id.writing_tab_indicator);
			speakingTabIndicator = findViewById(R.id.speaking_tab_indicator);
			backButton = (ImageButton) findViewById(R.id.title_back_img);
			toggleButton = (ImageButton) findViewById(R.id.show_word_btn);
			writingTabButton = (Button) findViewById(R.id.writing_tab_text);
			speakingTabButton = (Button) findViewById(R.id.speaking_tab_text);
			
			toggleButton.setVisibility(View.GONE);
			backButton.setOnClickListener(this);
			toggleButton.setOnClickListener(this);
			writingTabButton.setOnClickListener(this);
			speakingTabButton.setOnClickListener(this);
			// Both question fragments are hidden first, so applyInitialTab can show exactly one of
			// them. The word fragment stays hidden until a query arrives.
			speakingFragment = (SpeakingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_speaking_question);
			speakingFragment.hideFragment();
			writingFragment = (WritingQuestionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_writing_question);
			writingFragment.hide();
			wordFragment = (FragmentWord) getSupportFragmentManager().findFragmentById(R.id.fragment_word);
			resultLayout = (RelativeLayout) findViewById(R.id.result_layout);
			resultLayout.setVisibility(View.GONE);
			
			wordPanel = (LinearLayout) findViewById(R.id.word_panel);
			wordFragment.hideFragment();
			
			// These run after every fragment and view is looked up: the chosen tab is shown, then
			// the word panel is hidden and speaking highlights are cleared.
			applyInitialTab();
			prepareIndexChange();
		}
	}

    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void prepareIndexChange() {
		if(wordPanel!=null){
			// INVISIBLE keeps the panel's layout space, unlike GONE, so showing it again does not
			// shift the other views.
			wordPanel.setVisibility(View.INVISIBLE);
			if (speakingFragment!=null) {
				speakingFragment.clearHighlights();
			}
		}
	}

	public void syncAfterBackground() {
		resultLayout.setVisibility(View.GONE);
	}
    
    
    @Override
    public void changeIndex() {
    }

    /* (non-Javadoc)
	 * @see unnamed.WordActionListener#onQueryChanged(java.lang.String)
	 */
    @Override
	public void onQueryChanged(String text) {
    	// The lookup entity carries the queried text plus the current bank code, question type and
    	// section. The section is turned into a string by concatenating it with "".
    	WordEntity word = new WordEntity();
    	word.setArticleWord(text);
    	word.setQuestionBankNo(TpoUtils.toUpperTpoCode(CustomApplication.getInstance().currentPrefix));
    	word.setType(CustomApplication.getInstance().currentQuestionType);
    	word.setSection(CustomApplication.getInstance().currentSection +"");
		wordPanel.setVisibility(View.VISIBLE);
		wordFragment.showFragment();
		wordFragment.bindWordEntity(word);
		// bringToFront reorders the panel within its parent so it draws above the question
		// fragments.
		wordPanel.bringToFront();
	}

	@Override
	public void onWordAdded(WordEntity word) {
		// The number is the global question number, computed from the current index, section,
		// prefix and type and stored as a string. The bank, type and section are set the same way
		// as in onQueryChanged before the insert.
		word.setNumber(TpoUtils.getGlobalQuestionNumber(CustomApplication.getInstance().getCurrentIndex(),CustomApplication.getInstance().currentSection,CustomApplication.getInstance().currentPrefix,CustomApplication.getInstance().currentQuestionType,this)+"");
		word.setQuestionBankNo(TpoUtils.toUpperTpoCode(CustomApplication.getInstance().currentPrefix));
    	word.setType(CustomApplication.getInstance().currentQuestionType);
    	word.setSection(CustomApplication.getInstance().currentSection +"");
		TpoDatabase db = new TpoDatabase(this);
		db.insertWord(word);
	}

	@Override
	public void onWordDeleted(WordEntity word) {
		TpoDatabase db = new TpoDatabase(this);
		// Deletion sets the same bank, type and section fields as insertion, but not the number,
		// before calling deleteWord.
		word.setQuestionBankNo(TpoUtils.toUpperTpoCode(CustomApplication.getInstance().currentPrefix));
    	word.setType(CustomApplication.getInstance().currentQuestionType);
    	word.setSection(CustomApplication.getInstance().currentSection +"");
		db.deleteWord(word);
	}
    
    /**
     * Apply initial tab.
     *
     */
    private void applyInitialTab() {
		// "hasContent" set to true opens the speaking tab. When it is missing it defaults to
		// false, which opens the writing tab.
		boolean isSpeaking = getIntent().getBooleanExtra("hasContent", false);
		currentPosition = getIntent().getIntExtra("position", 0);
		if (isSpeaking) {
			// The active tab's indicator is white and the inactive one uses color_dddddd.
			writingTabIndicator.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
			speakingTabIndicator.setBackgroundColor(getResources().getColor(R.color.white));
			speakingFragment.showFragment();
		} else  {
			writingTabIndicator.setBackgroundColor(getResources().getColor(R.color.white));
			speakingTabIndicator.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
			writingFragment.show();
		}
	}

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each tab click swaps the indicator colors and hides the other fragment before showing
		// the chosen one.
		case R.id.speaking_tab_text:
			writingTabIndicator.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
            speakingTabIndicator.setBackgroundColor(getResources().getColor(R.color.white));
            writingFragment.hide();
            speakingFragment.showFragment();
			break;
		case R.id.writing_tab_text:
			writingTabIndicator.setBackgroundColor(getResources().getColor(R.color.white));
            speakingTabIndicator.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
            speakingFragment.hideFragment();
			writingFragment.show();
			break;
		case R.id.title_back_img:
			 finish();
	         overridePendingTransition(R.anim.activity_out_from_left, R.anim.activity_in_from_right);
			break;
		default:
			break;
		}
	}

    @Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.activity_out_from_left,
				R.anim.activity_in_from_right);
	}

	/**
	 * Returns the "position" extra read by applyInitialTab, or -1 when onCreate finished early.
	 */
	public int isAppInForeground() {
		return currentPosition;
	}
}
