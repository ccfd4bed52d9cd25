/*
 * Pages through the writing questions of one downloaded list and lets a signed-in user write, save
 * or cancel an answer on a flip-animated panel. Questions come from an encrypted ".detailList"
 * file in a per-list folder on external storage. Answers are kept in TpoDatabase under "writing_"
 * plus the question id, and the stored text is mirrored onto a card on the current page.
 * currentIndex selects the question for every action; setCurrentView rebinds the views of a page
 * and refreshes its card and model-answer state. The first non-empty save of a question also posts
 * its id to a count endpoint.
 */
package com.telnovel.tpoxiaozhan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.model.QuestionBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.FileUtils;
import unnamed.FlipAnimation;
import unnamed.FlipProgressListener;
import unnamed.HttpSender;
import unnamed.JsonHelper;
import unnamed.LoginPromptDialog;
import unnamed.WritingRefreshCountCallback;
import unnamed.RequestParams;
import unnamed.ShowKeyboardAnimationListener;
import unnamed.TpoDatabase;
import unnamed.WritingListWordCountWatcher;
import unnamed.WritingListTypeToken;
import unnamed.WritingPageListener;
import unnamed.WritingPagerAdapter;

public class WritingListActivity extends BaseActivity implements View.OnClickListener,FlipProgressListener{
    private WritingPagerAdapter adapter;
    private Button analysisButton;
    private ImageButton nextButton;
    private ImageButton previousButton;
	private LinearLayout contentLayout;
	private LinearLayout cardLayout;
	private View cardButton;
	private View analysisLayout;
	private TextView saveButton;
	private TextView cancelButton;
	/**
	 * This is the index into questions used by every button. It is set from the "index" extra and
	 * through setCurrentIndex.
	 */
	private int currentIndex;
	private List<QuestionBean> questions;
	private String listId;
	private ViewPager questionPager;
	private EditText answerEditText;
	/**
	 * Holds the text last read by loadSavedAnswer for cacheKey; when it is empty, nothing is
	 * stored yet.
	 */
	private String savedAnswer;
	/**
	 * Set to true by toggleAnswerPanel and cleared in onProgress once the flip passes halfway, so
	 * the visibility swap happens once per flip.
	 */
	private boolean animating;
	private TextView wordCountText;
	private TextView noteText;
	/**
	 * Set to "writing_" plus the current question id in syncAfterBackground, and only while the SD
	 * card is mounted. loadSavedAnswer and the save button both use it.
	 */
	private String cacheKey;
	/**
	 * Records the last clicked view id, which toggleAnswerPanel and onProgress use to choose the
	 * flip direction and the view to reveal.
	 */
	private int clickedId;
	private MediaPlayer audioPlayer;
	private String downloadDir;
	private TextView analysisText;
	private TpoDatabase answerStore;
	/**
	 * Maps a page index to whether its model-answer text is open. parseQuestions puts a false
	 * entry for every loaded question.
	 */
	private Map<Integer, Boolean> analysisVisibility = new HashMap<Integer, Boolean>();
	private ScrollView questionScroll;
	private ImageButton backButton;
	private ImageView playIcon;
	

    /**
     * These static accessors let code outside the class read or set the private fields of a given
     * activity instance.
     */
    public static TextView getWordCountText(WritingListActivity writingListActivity) {
		return writingListActivity.wordCountText;
	}

	public static EditText getAnswerEditText(WritingListActivity writingListActivity) {
		return writingListActivity.answerEditText;
	}

	public static void setCurrentIndex(WritingListActivity writingListActivity, int i) {
		writingListActivity.currentIndex = i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writing_list);
       
        backButton = (ImageButton) findViewById(R.id.title_back_img);
        backButton.setOnClickListener(this);
        listId=getIntent().getStringExtra("id");
        String name=getIntent().getStringExtra("name");
        TextView titleTxt=(TextView) findViewById(R.id.sub_title_text);
        titleTxt.setText(name);
        questionPager = (ViewPager) findViewById(R.id.question_view_pager);
        previousButton = (ImageButton) findViewById(R.id.previous_question_btn);
        nextButton = (ImageButton) findViewById(R.id.next_question_btn);
        analysisButton =(Button) findViewById(R.id.analysis_btn);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        analysisButton.setOnClickListener(this);
        
        questions = new ArrayList<QuestionBean>();
		adapter = new WritingPagerAdapter(this, questions);
		questionPager.setAdapter(adapter);
		// Page changes go to a WritingPageListener that holds this activity.
		questionPager.setOnPageChangeListener(new WritingPageListener(this,null));
		
		contentLayout =  (LinearLayout) findViewById(R.id.flipper_container_layout);
		analysisButton.setOnClickListener(this);
		
		saveButton = (TextView) findViewById(R.id.save_answer_btn);
		cancelButton = (TextView) findViewById(R.id.cancel_edit_btn);
		answerEditText = (EditText) findViewById(R.id.writing_text_content);
		wordCountText = (TextView) findViewById(R.id.word_count_tv);
		questionScroll = (ScrollView)findViewById(R.id.detail_scroll_question);
		// The watcher receives this activity and runs on every edit of the answer text.
		answerEditText.addTextChangedListener(new WritingListWordCountWatcher(this));
		
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		findViewById(R.id.writing_panel_header_parent).setOnClickListener(this);
		
	    listId=getIntent().getStringExtra("id");
	    currentIndex = getIntent().getIntExtra("index", 0);
	    // For example, listId "42" gives "<external storage>/StudyTpoFiles/download/jijing/42/".
	    // Both the question list and the model-answer files are read from this folder.
	    downloadDir = Environment.getExternalStorageDirectory().getPath() + "/"+
				"StudyTpoFiles" + "/download/jijing/" + listId + "/";
	    // Runs last, because parseQuestions moves the pager to currentIndex and needs downloadDir
	    // to be set.
	    loadQuestions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void syncAfterBackground() {
		if(AppUtils.isSdCardMounted()){		
			// For example, question id "w3" gives the key "writing_w3".
			cacheKey = "writing_" + questions.get(currentIndex).getId();
			loadSavedAnswer();
			// When no answer is stored, the editor is cleared and the card is hidden; otherwise
			// both the editor and the card note show the stored text.
			if (TextUtils.isEmpty(savedAnswer)) {
				answerEditText.setText("");
				cardButton.setVisibility(View.GONE);
			} else {
				answerEditText.setText(savedAnswer);
				cardButton.setVisibility(View.VISIBLE);
				noteText.setText(savedAnswer);
			}
		} else {
			// Without a mounted card, only a short toast appears and the editor and card keep
			// their previous content.
			Toast.makeText(this, "请插入sdcard后开始录音", Toast.LENGTH_SHORT).show();
		}
	}

	public static int getWordCount(WritingListActivity writingListActivity, String s) {
		return writingListActivity.countWords(s);
	}

    // Counts the tokens separated by whitespace and punctuation.
    private int countWords(String s){
          int wordCount = 0;
          StringTokenizer tokenizer = new StringTokenizer(s, ", ?.!:\"\"''\n");
          while (tokenizer.hasMoreTokens()) {
              wordCount++;
              // The delimiters are comma, space, ? . ! :, quote, apostrophe and newline, for
              // both hasMoreTokens and nextToken. "Hi, there."
              // counts 2, and an empty string counts 0.
              tokenizer.nextToken(", ?.!:\"\"''\n");
          }
          return wordCount;
    }

	@Override
    public void onDestroy() {
		super.onDestroy();
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
            if (playIcon != null) {
                playIcon.setImageDrawable(getResources().getDrawable(R.drawable.yinpin_play));
            }
            audioPlayer.release();
            audioPlayer = null;
        }
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The id is stored before the switch so that the later flip and onProgress know which
		// button started it.
		clickedId = v.getId();
		switch (clickedId) {
		case R.id.title_back_img:
			finish();
            overridePendingTransition(R.anim.activity_out_from_left, R.anim.activity_in_from_right);		
            break;
            
        case R.id.card_btn_2:
        case R.id.writer_btn:
			// The answer panel opens only for a signed-in user; otherwise a login prompt dialog is
			// shown.
			if(!CustomApplication.getInstance().isSignedIn()){
			  new LoginPromptDialog(WritingListActivity.this, getString(R.string.login_prompt_post_answer),true).show();
			}else{
		    	toggleAnswerPanel();
			}
            break;
		case R.id.save_answer_btn:
			// The stored answer is reloaded before writing, so the check below compares the
			// previous stored state with the editor text.
			loadSavedAnswer();
			
			if(TextUtils.isEmpty(savedAnswer)&&!TextUtils.isEmpty(answerEditText.getText().toString())){
				// On the first save of a non-empty answer (nothing stored yet), sends the
				// detail-count request for the current question.
				isAppInForeground();
			}
		    // Even empty text is saved under cacheKey. With an empty editor the result carries
		    // isRemove=true plus the id; otherwise it carries only the id. Both use RESULT_OK.
		    saveAnswer(cacheKey,answerEditText.getText().toString());
		    if(TextUtils.isEmpty(answerEditText.getText().toString())){
		    	Intent intent = new Intent();
	            intent.putExtra("isRemove", true);
		    	intent.putExtra("id", questions.get(currentIndex).getId());
	            setResult(Activity.RESULT_OK, intent);
		    }else{
		    	Intent intent = new Intent();
		    	intent.putExtra("id", questions.get(currentIndex).getId());
	            setResult(Activity.RESULT_OK, intent);
		    }
			// toggleAnswerPanel reloads the stored answer, so the card shows what was just saved.
			toggleAnswerPanel();
			break;
		case R.id.cancel_edit_btn:
			toggleAnswerPanel();
			break;
		case R.id.analysis_btn:
			// The flag for the current page is flipped from the panel's present visibility, and
			// refreshAnalysis then applies it.
			if(analysisLayout.getVisibility() == View.GONE){
				analysisVisibility.put(currentIndex, true);
			} else {
				analysisVisibility.put(currentIndex, false);
			}
			refreshAnalysis();
			break;
		case R.id.previous_question_btn:
			// Both moves are clamped: previous stays at 0 on the first page, and next stays at the
			// last page, for example index 4 with 5 questions stays at 4.
			questionPager.setCurrentItem(currentIndex > 0 ? (currentIndex - 1) : 0);
			break;
		case R.id.next_question_btn:
			questionPager.setCurrentItem(currentIndex < questions.size() - 1 ? currentIndex + 1 : questions.size() - 1);
			break;
		case R.id.writing_panel_header_parent:
			InputMethodManager imm = (InputMethodManager) answerEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The cursor moves to the end of the text before the soft keyboard is requested, so
			// typing continues the answer.
			answerEditText.setSelection(answerEditText.getText().toString().length());
			imm.showSoftInput(answerEditText, 0);
			break;
		default:
			break;
		}
	}
    
    /**
     * Applies the flag for currentIndex. When open, it shows the model answer read from
     * downloadDir by question id, or a fixed placeholder when that file is empty, and uses blue
     * text with the pressed drawable. When closed, it hides the panel and uses gray text with the
     * normal drawable. Only the left compound drawable is replaced; the top, right and bottom
     * ones, indexes 1 to 3, are kept.
     */
    private void refreshAnalysis() {
    	if (analysisVisibility.get(currentIndex)) {
    		analysisLayout.setVisibility(View.VISIBLE);
        	analysisText.setVisibility(View.VISIBLE);
        	String analysis = FileUtils.readAnswerFile(downloadDir,questions.get(currentIndex).getId());
        	if(TextUtils.isEmpty(analysis)){
        		analysis = "暂无范文";
        	}
        	analysisText.setText(analysis);
        	// The colors are ARGB ints with full alpha: 0xFF009FF1 for open and 0xFF919699 for
        	// closed.
        	analysisButton.setTextColor(0xFF009FF1);
        	int id = getResources().getIdentifier("question_analysis_btn_pressed", "drawable", getPackageName());
    		Drawable d_b = getResources().getDrawable(id);
			Drawable[] d = analysisButton.getCompoundDrawables();
			analysisButton.setCompoundDrawablesWithIntrinsicBounds(d_b, d[1], d[2], d[3]);
		} else {
			analysisLayout.setVisibility(View.GONE);
			analysisText.setVisibility(View.GONE);
			analysisButton.setTextColor(0xFF919699);
			int id = getResources().getIdentifier("question_analysis_btn", "drawable", getPackageName());
			Drawable d_b = getResources().getDrawable(id);
			Drawable[] d = analysisButton.getCompoundDrawables();
			analysisButton.setCompoundDrawablesWithIntrinsicBounds(d_b, d[1], d[2], d[3]);
		}
    }

    @Override
    public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.activity_out_from_left,
				R.anim.activity_in_from_right);
	}

	private void loadQuestions() {
		// The first file name ending in ".detailList" is chosen; in both branches the decrypted
		// text goes to parseQuestions.
		List<String> list_file = FileUtils.listNonZipFiles(downloadDir);
		String fileName = "";
		if(list_file!=null&&list_file.size()>0){
			for (String file_name : list_file) {
				if(file_name.endsWith(".detailList")){
					fileName=file_name;
					break;
				}
			}
		   String json = FileUtils.readEncryptedFile(fileName);
		   parseQuestions(json);
		} else {
		   String json = FileUtils.readEncryptedFile(fileName);
		   parseQuestions(json);
		}
	}

	private void parseQuestions(String json) {
		// Empty input adds no questions, but the flags loop and the pager move still run.
		if (!TextUtils.isEmpty(json)) {
    		// The generic list type from WritingListTypeToken lets JsonHelper build a
    		// List<QuestionBean> rather than a raw list.
    		Type listType = new WritingListTypeToken(this).getType();
    		List<QuestionBean> docList = (List<QuestionBean>) JsonHelper.fromJsonType(json, listType);
    		questions.addAll(docList);
    		adapter.notifyDataSetChanged();
		}
		for (int i = 0; i < questions.size(); i++) {
			analysisVisibility .put(i, false);
		}
		questionPager.setCurrentItem(currentIndex);
	}

	private void toggleAnswerPanel() {
		animating = true;
        // The flip rotates around the middle of the content layout, for example 360 for a layout
        // 720 pixels wide.
        final float centerX = contentLayout.getWidth() / 2.0f;
        final float centerY = contentLayout.getHeight() / 2.0f;
        FlipAnimation flipAnimation = null;
        
        // Opening flips forward and focuses the editor, and the attached listener handles the
        // keyboard once the animation runs. Saving hides the keyboard, refreshes the card from
        // storage and flips back. Cancel hides the keyboard and flips back without reloading.
        if(clickedId == R.id.writer_btn||clickedId == R.id.card_btn_2){       	
	        flipAnimation = new FlipAnimation(centerX, centerY, true);
	        startPanelAnimation(flipAnimation);
	        answerEditText.setFocusable(true);
	        answerEditText.setFocusableInTouchMode(true);
	        answerEditText.requestFocus();
	        flipAnimation.setAnimationListener(new ShowKeyboardAnimationListener(this));
        }else if(clickedId == R.id.save_answer_btn){
        	((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(noteText.getWindowToken(), 0);
        	
        	// After saving, the card shows the stored text. An empty answer hides the card.
        	loadSavedAnswer();
        	if(!TextUtils.isEmpty(savedAnswer)){
        		cardButton.setVisibility(View.VISIBLE);
        		noteText.setText(savedAnswer);
        	} else {
        		cardButton.setVisibility(View.GONE);
        	}
        	
            flipAnimation = new FlipAnimation(centerX, centerY, false);
            startPanelAnimation(flipAnimation);
        } else if (clickedId == R.id.cancel_edit_btn) {
        	((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(noteText.getWindowToken(), 0);
        	
            flipAnimation = new FlipAnimation(centerX, centerY, false);
            startPanelAnimation(flipAnimation);
        }
	}

	private void startPanelAnimation(FlipAnimation flipAnimation) {
		if (flipAnimation != null) {
			flipAnimation.setListener(this);
            // setFillAfter keeps the final transform after the animation ends, and the listener
            // reports progress to onProgress.
            flipAnimation.setFillAfter(true);
            contentLayout.startAnimation(flipAnimation);
		}
	}

    /**
     * A null view is ignored. Otherwise the page's card, note and analysis views are bound and
     * given click handling, then syncAfterBackground and refreshAnalysis restore that page's
     * answer and model-answer state.
     */
    public void setCurrentView(View view) {
    	if(view != null){
			cardLayout = (LinearLayout) view.findViewById(R.id.card_btn_2);
			analysisText = (TextView) view.findViewById(R.id.analysis_text);
			analysisLayout = view.findViewById(R.id.paper_analysis_parent);
			noteText = (TextView) view.findViewById(R.id.note_text);
			cardButton = view.findViewById(R.id.writer_btn);
			
			cardButton.setOnClickListener(this);
			cardLayout.setOnClickListener(this);
			
			syncAfterBackground();
			
			refreshAnalysis();
    	}
	}

	
	@Override
	public void onProgress(float progress) {
		// Past the halfway point both areas are hidden, then the question scroll is shown when
		// opening, or the content layout after save or cancel. Clearing animating stops later
		// progress calls from swapping again.
		if (animating && progress > 0.5f) {
			contentLayout.setVisibility(View.GONE);
			questionScroll.setVisibility(View.GONE);
			if(clickedId == R.id.writer_btn||clickedId == R.id.card_btn_2){
				questionScroll.setVisibility(View.VISIBLE);
			} else if (clickedId == R.id.save_answer_btn || clickedId == R.id.cancel_edit_btn){
				contentLayout.setVisibility(View.VISIBLE);
			}
			animating = false;
		}
	}
    
	public void isAppInForeground() {
		// Sends the current question id to the detail-count endpoint. WritingRefreshCountCallback
		// handles the reply.
		String id = questions.get(currentIndex).getId();
		
		RequestParams params = new RequestParams();
		params.addStringParam("id", id);
		HttpSender.sendWithParams(this, ApiUrls.detailCountUrl, params,new WritingRefreshCountCallback(this));
        return;
	}

	/**
	 * The TpoDatabase is created on first use and reused by both loading and saving;
	 * getPracticePhone reads the value for cacheKey.
	 */
	private void loadSavedAnswer() {
		if (answerStore == null) {
			answerStore = new TpoDatabase(this);
		}
		savedAnswer = this.answerStore.getPracticePhone(cacheKey);
	}
	
	/**
	 * Writes content under the given key through saveAudioAnswer, using the same lazily created
	 * store as loadSavedAnswer.
	 */
	private void saveAnswer(String id, String content) {
        if (answerStore == null) {
            answerStore = new TpoDatabase(this);
        }
        answerStore.saveAudioAnswer(id, content);
    }
	
}
