/*
 * Hosts the speaking-practice screen, switching between a question fragment, a speaking fragment
 * and a listening fragment, and records in speakingMode which one is active. onCreate selects the
 * first question from the application-wide list, then uses the launching intent to show either the
 * content or the question. For items 5 and 6, the content step loads the article asset to set the
 * dialog audio name and text, which are exposed through getAudioFileName and getSpeakingText. The
 * activity also serves word lookups, stores added or deleted words under the current bank, type
 * and section, and shows or hides a loading overlay when asked. A receiver for the listening
 * action is registered from onCreate to onDestroy.
 */
package com.telnovel.tpoxiaozhan;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.fragment.FragmentWord;
import com.telnovel.fragment.ListeningFragment;
import com.telnovel.fragment.SpeakingFragment;
import com.telnovel.fragment.SpeakingQuestionFragment;
import com.telnovel.json.BaseArticle;
import com.telnovel.json.JsonUtils;
import com.telnovel.model.WordEntity;

import unnamed.TpoDatabase;
import unnamed.ListeningCallback;
import unnamed.IndexChangeListener;
import unnamed.ListeningReceiver;
import unnamed.WordActionListener;
import unnamed.TpoUtils;

public class SpeakingActivity extends BaseActivity implements ListeningCallback, IndexChangeListener, WordActionListener,
		View.OnClickListener {
	private View leftTab, rightTab;
	private ImageButton backButton, menuButton;
	private Button startButton, resetButton;
	private SpeakingQuestionFragment questionFragment;
	private SpeakingFragment speakingFragment;
	private ListeningFragment listeningFragment;
	private FragmentWord wordFragment;
	private RelativeLayout overlay,loadingLayout;
	private LinearLayout answerLayout;
	/**
	 * True while the question or speaking fragment is showing, false while the listening fragment
	 * is.
	 */
	private boolean speakingMode = false;
	private int position;
	private BroadcastReceiver listeningReceiver = new ListeningReceiver(this);
	private String audioFileName, speakingText;

	public static SpeakingQuestionFragment getQuestionFragment(SpeakingActivity activity) {
		return activity.questionFragment;
	}
	public static SpeakingFragment getSpeakingFragment(SpeakingActivity activity) {
		return activity.speakingFragment;
	}
	public static ListeningFragment getListeningFragment(SpeakingActivity activity) {
		return activity.listeningFragment;
	}
	public static boolean isSpeakingMode(SpeakingActivity activity) {
		return activity.speakingMode;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speaking);
		// Registered before the question-list check, so the unconditional unregister in onDestroy
		// has a matching registration even when the activity finishes at once.
		registerListeningReceiver();
		// Without a question list, the activity finishes before any view is looked up, so every
		// view field stays null.
		if (CustomApplication.getInstance().questionList == null) {
			finish();
		} else {
			leftTab = findViewById(R.id.left_tab);
			rightTab = findViewById(R.id.right_tab);
			backButton = (ImageButton) findViewById(R.id.back_button);
			menuButton = (ImageButton) findViewById(R.id.menu_button);
			startButton = (Button) findViewById(R.id.start);
			resetButton = (Button) findViewById(R.id.reset);

			backButton.setOnClickListener(this);
			startButton.setOnClickListener(this);
			resetButton.setOnClickListener(this);

			questionFragment = (SpeakingQuestionFragment) getSupportFragmentManager()
					.findFragmentById(R.id.speaking_question_fragment);
			questionFragment.hide();

			loadingLayout = (RelativeLayout) findViewById(R.id.fullscreen_loading_layout);
			loadingLayout.setVisibility(View.GONE);

			listeningFragment = (ListeningFragment) getSupportFragmentManager().findFragmentById(
					R.id.speaking_listening_fragment);
			listeningFragment.hideFragment();

			speakingFragment = (SpeakingFragment) getSupportFragmentManager().findFragmentById(
					R.id.speaking_fragment);
			speakingFragment.hideFragment();

			wordFragment = (FragmentWord) getSupportFragmentManager().findFragmentById(R.id.word_fragment);
			overlay = (RelativeLayout) findViewById(R.id.word_overlay);
			overlay.setVisibility(View.GONE);

			answerLayout = (LinearLayout) findViewById(R.id.answer_layout);

			// selectQuestion(0) runs before initMode and prepareIndexChange, so the
			// current-question state is set before either of them.
			CustomApplication.getInstance().selectQuestion(0);
			// 初始化模式
			initMode();
			prepareIndexChange();
		}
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

	@Override
	public void prepareIndexChange() {
		// The null check covers the early-finish path where no view was looked up. Otherwise it
		// hides the answer area and clears the speaking fragment's highlights.
		if (answerLayout != null) {
			answerLayout.setVisibility(View.INVISIBLE);
			if (speakingFragment != null) {
				speakingFragment.clearHighlights();
			}
		}
	}
	public void hideOverlay() {
		overlay.setVisibility(View.GONE);
	}
	@Override
	public void onQueryChanged(String word) {
		// The entity takes the word plus the app-wide current prefix, upper-cased by
		// toUpperTpoCode, the question type, and the section turned into a string.
		WordEntity entity = new WordEntity();
		entity.setArticleWord(word);
		entity.setQuestionBankNo(TpoUtils.toUpperTpoCode(CustomApplication.getInstance().currentPrefix));
		entity.setType(CustomApplication.getInstance().currentQuestionType);
		entity.setSection("" + CustomApplication.getInstance().currentSection);

		// The answer layout is shown and raised above its siblings so the word fragment sits on
		// top.
		answerLayout.setVisibility(View.VISIBLE);
		wordFragment.showFragment();
		wordFragment.bindWordEntity(entity);
		answerLayout.bringToFront();
	}

	@Override
	public void onWordAdded(WordEntity entity) {
		// The number is the global question number derived from the current index, section, prefix
		// and type. A new TpoDatabase is opened for each insert.
		entity.setNumber("" + TpoUtils.getGlobalQuestionNumber(CustomApplication.getInstance().getCurrentIndex(),
				CustomApplication.getInstance().currentSection, CustomApplication.getInstance().currentPrefix,
				CustomApplication.getInstance().currentQuestionType, this));
		entity.setQuestionBankNo(TpoUtils.toUpperTpoCode(CustomApplication.getInstance().currentPrefix));
		entity.setType(CustomApplication.getInstance().currentQuestionType);
		entity.setSection("" + CustomApplication.getInstance().currentSection);
		TpoDatabase database = new TpoDatabase(this);
		database.insertWord(entity);
	}
	@Override
	public void onWordDeleted(WordEntity entity) {
		TpoDatabase database = new TpoDatabase(this);
		// Unlike onWordAdded, this sets no number on the entity before deleting.
		entity.setQuestionBankNo(TpoUtils.toUpperTpoCode(CustomApplication.getInstance().currentPrefix));
		entity.setType(CustomApplication.getInstance().currentQuestionType);
		entity.setSection("" + CustomApplication.getInstance().currentSection);
		database.deleteWord(entity);
	}
	private void initMode() {
		// hasContent defaults to true and position defaults to 0, so a launch without extras goes
		// to showContent with item 1, which takes the default branch and shows the speaking
		// fragment.
		boolean hasContent = getIntent().getBooleanExtra("hasContent", true);
		position = getIntent().getIntExtra("position", 0);
		// 如果是包含主题的
		if (hasContent) {
			showContent();
		} else {
			// Without content, the left tab turns green, the right tab grey, and the question is
			// shown through show2. The listening and speaking fragments remain hidden as onCreate
			// left them.
			leftTab.setBackgroundColor(getResources().getColor(R.color.green));
			rightTab.setBackgroundColor(getResources().getColor(R.color.grey));
			questionFragment.show2();
			speakingMode = true;
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 左侧是返回按钮
		case R.id.back_button:
			finish();
			overridePendingTransition(R.anim.no_change, R.anim.push_right_out);
			break;
		// 右侧肯定是提问与内容按钮的点击事件
		case R.id.start:
			showContent();
			break;
		case R.id.reset:
			leftTab.setBackgroundColor(getResources().getColor(R.color.green));
			rightTab.setBackgroundColor(getResources().getColor(R.color.grey));
			listeningFragment.hideFragment();
			speakingFragment.hideFragment();
			questionFragment.show2();
			break;
		}
	}

	private void showContent() {
		leftTab.setBackgroundColor(getResources().getColor(R.color.grey));
		rightTab.setBackgroundColor(getResources().getColor(R.color.green));
		// position is zero-based, while the cases count from 1. For example, with prefix "tpo1"
		// and position 4, case 5 sets the audio name to "tpo1_speaking_question5_dialog.mp3" and
		// the text to speaking_5 with every newline doubled, so lines are separated by a blank
		// line. Items other than 5 and 6 load nothing and show the speaking fragment.
		switch (position+1) {
		case 5:
			// audioFileName is null on the first call, so the article loads. Once it has been set
			// to "-1" through setAudioFileName, no reload happens and the earlier text stays, but
			// the fragment switch still runs.
			if(!"-1".equals(audioFileName)){
				BaseArticle article = loadArticle();
				audioFileName = new StringBuffer().append(CustomApplication.getInstance().currentPrefix).append("_speaking_question")
						.append(position + 1).append("_dialog.mp3").toString();
				speakingText = article.getInfo().getSpeaking_5().replaceAll("\n", "\n\n");
			}
			speakingFragment.hideFragment();
			questionFragment.hide();
			listeningFragment.showFragment();
			speakingMode = false;
			break;
		case 6:
			if(!"-1".equals(audioFileName)){
				BaseArticle article = loadArticle();
				audioFileName = new StringBuffer().append(CustomApplication.getInstance().currentPrefix).append("_speaking_question")
						.append(position + 1).append("_dialog.mp3").toString();
				speakingText = article.getInfo().getSpeaking_6().replaceAll("\n", "\n\n");
			}
			speakingFragment.hideFragment();
			questionFragment.hide();
			listeningFragment.showFragment();
			speakingMode = false;
			break;
		default:
			listeningFragment.hideFragment();
			questionFragment.hide();
			speakingFragment.showFragment();
			speakingMode = true;
			break;
		}
	}
	/**
	 * 加载本地的文章数据，解析得出音频文件与文章内容
	 */
	private BaseArticle loadArticle() {
		// The path is built from the "prefix" value of the first entry in questionList, wrapped as
		// "encode/…_article.jsonx". It is read with TpoUtils.readEncryptedAsset and parsed by
		// JsonUtils.
		StringBuffer buffer = new StringBuffer();
		buffer.append("encode/").append(CustomApplication.getInstance().questionList.get(0).get("prefix"))
				.append("_article.jsonx");
		String json = TpoUtils.readEncryptedAsset(buffer.toString(), this);
		BaseArticle article = JsonUtils.getInstance().getArticle(json);
		return article;
	}
	@Override
	public void syncAfterBackground() {
		// Shows the loading overlay and brings it in front of its siblings; isAppInForeground
		// hides it again with INVISIBLE.
		loadingLayout.setVisibility(View.VISIBLE);
		loadingLayout.bringToFront();
	}
	@Override
	public void isAppInForeground() {
		loadingLayout.setVisibility(View.INVISIBLE);
	}
	@Override
	public void changeIndex() {

	}

	private void registerListeningReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.intent.listening");
		// Listens for the "com.intent.listening" action with the receiver built at construction.
		registerReceiver(listeningReceiver, filter);
	}
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.no_change, R.anim.push_right_out);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered on every destroy, matching the unconditional registration in onCreate.
		unregisterReceiver(listeningReceiver);
	}

	public String getAudioFileName() {
		return audioFileName;
	}
	public void setAudioFileName(String audioFileName) {
		this.audioFileName = audioFileName;
	}
	public String getSpeakingText() {
		return speakingText;
	}
	public int getPosition() {
		return position;
	}
}
