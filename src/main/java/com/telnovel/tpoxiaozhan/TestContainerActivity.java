/*
 * Hosts a listening test in which two tabs switch between a listening fragment and a question
 * fragment, plus an answer card and a word panel for saving vocabulary. Test state lives in the
 * CustomApplication singleton: the question list, prefix, section, question type and filter mode.
 * onCreate finishes at once when the question list is null. A receiver for "com.intent.listening"
 * is registered in onCreate and unregistered in onDestroy. Fragments call back through the
 * implemented interfaces for word lookups, answer-card selections and the progress overlay.
 */
package com.telnovel.tpoxiaozhan;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.fragment.FragmentAnswerCard;
import com.telnovel.fragment.FragmentWord;
import com.telnovel.fragment.ListeningFragment;
import com.telnovel.fragment.ListeningQuestionFragment;
import com.telnovel.model.WordEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnswerCardListener;
import unnamed.IndexChangeListener;
import unnamed.ListeningCallback;
import unnamed.ListenBroadcastReceiver;
import unnamed.TpoDatabase;
import unnamed.TpoUtils;
import unnamed.WordActionListener;

@SuppressWarnings("deprecation")
public class TestContainerActivity extends BaseActivity implements AnswerCardListener,
		ListeningCallback, IndexChangeListener, WordActionListener,
		View.OnClickListener {

	private View leftBar;
	private View rightBar;
	private ImageButton backButton;
	private ImageButton cardButton;
	private Button questionTabButton;
	private Button listenTabButton;

	/**
	 * Takes this activity so received broadcasts can reach its fragments through the static
	 * accessors.
	 */
	private BroadcastReceiver listeningReceiver = new ListenBroadcastReceiver(
			this);
	private ListeningQuestionFragment questionFragment;
	private ListeningFragment listeningFragment;
	private FragmentAnswerCard answerCardFragment;
	private FragmentWord wordFragment;
	private LinearLayout wordPanel;
	/**
	 * The index last chosen on the answer card. The question tab opens that page and then resets
	 * it to -1.
	 */
	private int currentIndex;
	private View answerContainer;
	/**
	 * Read from the "wrong_numbers" extra and shared with the fragments through the getter and
	 * setter.
	 */
	private ArrayList<Integer> wrongNumbers;
	private View contentRoot;
	private RelativeLayout wordBox;
	private RelativeLayout progressLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contain);
		// Registered before the null check, so unregisterReceiver in onDestroy still finds it when
		// the activity finishes early.
		registerListeningReceiver();
		if (CustomApplication.getInstance().questionList == null) {
			finish();
		} else {
			progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
			progressLayout.setVisibility(View.GONE);
			leftBar = findViewById(R.id.list_panel);
			rightBar = findViewById(R.id.listen_panel);
			backButton = (ImageButton) findViewById(R.id.btn_back);
			cardButton = (ImageButton) findViewById(R.id.card_button);
			questionTabButton = (Button) findViewById(R.id.sec_question);
			listenTabButton = (Button) findViewById(R.id.first_listen);

			backButton.setOnClickListener(this);
			cardButton.setOnClickListener(this);
			questionTabButton.setOnClickListener(this);
			listenTabButton.setOnClickListener(this);

			listeningFragment = (ListeningFragment) getSupportFragmentManager()
					.findFragmentById(R.id.fragment_listening);
			questionFragment = (ListeningQuestionFragment) getSupportFragmentManager()
					.findFragmentById(R.id.fragment_question);
			// The question and card fragments start hidden; updateTabs then decides which of the
			// two tabs opens.
			questionFragment.hideFragment();
			answerCardFragment = (FragmentAnswerCard) getSupportFragmentManager()
					.findFragmentById(R.id.fragment_answer_card);
			answerCardFragment.hideFragment();
			contentRoot = ((ViewGroup) findViewById(android.R.id.content))
					.getChildAt(0);
			answerContainer = findViewById(R.id.fragments);
			wrongNumbers = getIntent().getIntegerArrayListExtra("wrong_numbers");
			wordFragment = (FragmentWord) getSupportFragmentManager().findFragmentById(R.id.fragment_word);
			
			wordBox = (RelativeLayout) findViewById(R.id.word_panel);
			wordBox.setVisibility(View.GONE);
			wordPanel = (LinearLayout) findViewById(R.id.word_add_panel);
			// wordPanel is bound just above, so prepareIndexChange hides it here instead of
			// skipping.
			prepareIndexChange();
			updateTabs();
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

	/**
	 * A "questionIndex" extra other than -1, or a filterMode above 0, opens the question tab at
	 * that index, which is -1 when only filterMode applies; otherwise the listening tab opens.
	 * tooth_color marks the active side: the left bar for listening and the right bar for
	 * questions.
	 */
	public void updateTabs() {
		final int index = getIntent().getIntExtra("questionIndex", -1);
		if (index != -1 || CustomApplication.getInstance().filterMode > 0) {
			leftBar.setBackgroundColor(getResources().getColor(
					R.color.default_background));
			rightBar.setBackgroundColor(getResources().getColor(
					R.color.tooth_color));
			listeningFragment.hideFragment();
			questionFragment.setPendingPage(index);
			questionFragment.reload();
		} else {
			leftBar.setBackgroundColor(getResources().getColor(
					R.color.tooth_color));
			rightBar.setBackgroundColor(getResources().getColor(
					R.color.default_background));

			this.listeningFragment.showFragment();
		}
	}

	@Override
	public void prepareIndexChange() {
		if (wordPanel != null) {
			wordPanel.setVisibility(View.INVISIBLE);
			if (this.listeningFragment != null) {
				this.listeningFragment.refreshText();
			}
		}
	}

	public void hideWordBox() {
		wordBox.setVisibility(View.GONE);
	}

	@Override
	public void onQueryChanged(String query) {
		WordEntity wordEntity = new WordEntity();
		wordEntity.setArticleWord(query);
		wordEntity.setQuestionBankNo(TpoUtils.toUpperTpoCode(CustomApplication.getInstance().currentPrefix));
		wordEntity.setType(CustomApplication.getInstance().currentQuestionType);
		wordEntity.setSection(CustomApplication.getInstance().currentSection+"");
		wordPanel.setVisibility(View.VISIBLE);
		wordFragment.showFragment();
		wordFragment.bindWordEntity(wordEntity);
		wordPanel.bringToFront();
	}

	@Override
	public void onWordAdded(WordEntity entity) {
		entity.setNumber(""+TpoUtils.getGlobalQuestionNumber(CustomApplication.getInstance().getCurrentIndex(), 
				CustomApplication.getInstance().currentSection,
				CustomApplication.getInstance().currentPrefix, 
				CustomApplication.getInstance().currentQuestionType, this));
		entity.setQuestionBankNo(TpoUtils.toUpperTpoCode(CustomApplication.getInstance().currentPrefix));
		entity.setType(CustomApplication.getInstance().currentQuestionType);
		entity.setSection(CustomApplication.getInstance().currentSection+"");
		TpoDatabase database = new TpoDatabase(this);
		database.insertWord(entity);
	}

	@Override
	public void onWordDeleted(WordEntity entity) {
		TpoDatabase database = new TpoDatabase(this);
		entity.setQuestionBankNo(TpoUtils.toUpperTpoCode(CustomApplication.getInstance().currentPrefix));
		entity.setType(CustomApplication.getInstance().currentQuestionType);
		entity.setSection(CustomApplication.getInstance().currentSection+"");
		database.deleteWord(entity);
	}

	@Override
	public void changeIndex() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			overridePendingTransition(R.anim.bounce_in_left, R.anim.bounce_out_left);
			finish();
			break;
		case R.id.card_button:
			// filterMode 1 gives the card the question fragment's labels; any other mode gives it
			// the section's question count.
			int questionCount;
			if (CustomApplication.getInstance().filterMode == 1) {
				List<String> fakeNumbers = questionFragment.getLabels();
				answerCardFragment.setLabels(fakeNumbers);
			} else {
				questionCount = TpoUtils.getSectionQuestionCount(CustomApplication.getInstance().currentPrefix,
								this, CustomApplication.getInstance().currentQuestionType,
								CustomApplication.getInstance().currentSection);
				answerCardFragment.setQuestionCount(questionCount);
			}
			answerCardFragment.showFragment();
			break;
		case R.id.first_listen:
			leftBar.setBackgroundColor(getResources().getColor(R.color.tooth_color));
			rightBar.setBackgroundColor(getResources().getColor(R.color.default_background));

			questionFragment.hideFragment();
			listeningFragment.showFragment();
			break;
		case R.id.sec_question:
			leftBar.setBackgroundColor(getResources().getColor(R.color.default_background));
			rightBar.setBackgroundColor(getResources().getColor(R.color.tooth_color));

			// Opens the page last chosen on the card, then resets currentIndex to -1 so a later
			// switch without a new choice passes -1.
			questionFragment.setPendingPage(currentIndex);
			questionFragment.reload();

			listeningFragment.hideFragment();
			prepareIndexChange();
			hideWordBox();
			currentIndex = -1;
			break;
		default:
			break;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(listeningReceiver);
	}

	/**
	 * Saves the answer record before leaving; the on-screen back button finishes without this
	 * call.
	 */
	public void onBackPressed() {
		if (questionFragment != null) {
			questionFragment.saveAnswerRecord();
		}
		finish();
		overridePendingTransition(R.anim.bounce_in_left, R.anim.bounce_out_left);
	}

	@Override
	public void onItemSelected(int index) {
		currentIndex = index;
		questionFragment.showPage(currentIndex);
		if (questionFragment.isHidden()) {
			leftBar.setBackgroundColor(getResources().getColor(R.color.default_background));
			rightBar.setBackgroundColor(getResources().getColor(R.color.tooth_color));
			listeningFragment.hideFragment();
			questionFragment.setPendingPage(currentIndex);
			questionFragment.reload();
		}
	}

	private void registerListeningReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.intent.listening");
		this.registerReceiver(listeningReceiver, filter);
	}

	/**
	 * Static accessors let the broadcast receiver reach this activity's fragments.
	 */
	public static ListeningQuestionFragment getQuestionFragment(
			TestContainerActivity testActivity) {
		return testActivity.questionFragment;
	}

	public static ListeningFragment getListeningFragment(
			TestContainerActivity testActivity) {
		return testActivity.listeningFragment;
	}

	public View getAnswerContainer() {
		return answerContainer;
	}

	public ArrayList<Integer> getWrongNumbers() {
		return wrongNumbers;
	}

	public void setWrongNumbers(ArrayList<Integer> wrongNumbers) {
		this.wrongNumbers = wrongNumbers;
	}

	@Override
	public void syncAfterBackground() {
		progressLayout.setVisibility(View.VISIBLE);
		progressLayout.bringToFront();
	}

	@Override
	public void isAppInForeground() {
		progressLayout.setVisibility(View.INVISIBLE);
	}

}
