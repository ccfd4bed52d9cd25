/*
 * Shows a two-passage reading panel for a speaking or writing question. It plays that question's
 * audio and lets the user long-press a word, which is highlighted under a magnifier and passed to
 * the host activity. The host calls showFragment, which picks the question once, loads the article
 * text and, for some questions, schedules audio preparation through MediaPreparer; other questions
 * replace the whole view with a placeholder. Playback state lives in mediaPlayer, duration and
 * firstPlay, and is driven through togglePlayback, setDuration and updateProgress. Touches go from
 * onTouch to handleTextTouch, which arms a delayed long-press task and, once touchState is
 * prepared, calls selectWord on each move.
 */
package com.telnovel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnovel.json.BaseArticle;
import com.telnovel.json.JsonUtils;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.R;
import com.telnovel.tpoxiaozhan.SpeakingActivity;
import com.telnovel.tpoxiaozhan.WritingActivity;
import com.telnovel.widget.FlowScrollView;

import unnamed.ProgressTicker;
import unnamed.PrepareCompleteTask;
import unnamed.MediaPreparer;
import unnamed.VolumeSeekListener;
import unnamed.SpeakingProgressSeekListener;
import unnamed.WordActionListener;
import unnamed.TpoUtils;
import unnamed.AppUtils;
import unnamed.MagnifierView;

public class SpeakingFragment extends Fragment implements OnClickListener,OnTouchListener {
	private ImageButton playButton, playButtonAlt;
	private TextView elapsedLabel, totalLabel, elapsedLabelAlt, totalLabelAlt,
			headerView, passageTextTop, passageTextBottom;
	private SeekBar progressSeekBar, progressSeekBarAlt;
	private ImageView closeButton, closeButtonAlt, openButton;
	private String text1, text2; // 第一和第二篇文章的内容
	private RelativeLayout focusPanel, mainPanel;
	private View topTouchArea, bottomTouchArea;
	private FlowScrollView scrollView;
	private RelativeLayout overlayContainer;
	private MagnifierView magnifier;
	/**
	 * touchPosition holds event coordinates relative to the view whose listener fired, and
	 * rawTouchPosition holds screen coordinates; onTouch allocates both on the first touch.
	 */
	private int[] touchPosition, rawTouchPosition, touchBuffer;
	private TextView touchedView;
	private String selectedWord;
	private MediaPlayer mediaPlayer;
	/**
	 * Makes togglePlayback post the progress ticker only on its first call.
	 */
	private boolean firstPlay = true;
	/**
	 * Must be set to a nonzero value through setDuration before updateProgress runs, because
	 * updateProgress divides by it.
	 */
	private int duration; // 总长度
	private int touchState; // touch事件的状态
	/**
	 * -1 means no question has been chosen yet; showFragment assigns it only while it is -1, so
	 * content is loaded once per fragment instance.
	 */
	private int questionIndex = -1; // 当前题目的索引
	/**
	 * Shared by the progress ticker and the long-press task so that onDetach and handleTextTouch
	 * can remove them by reference.
	 */
	private Handler handler = new Handler();
	private Runnable delayedPlayTask = new ProgressTicker(this);
	/**
	 * Each ACTION_DOWN resets touchState to STATE_NORMAL; setTouchState lets other classes change
	 * it, and in STATE_PREPARED moves select words and the scroll view stops handling touches.
	 */
	private static final int STATE_NORMAL = 0, STATE_PREPARED = 1; // touch状态：普通状态和选词模式
	private View writingPlaceholderView; // 代替写作题的占位符视图
	private View speakingPlaceholderView;
	/**
	 * Posted 300 ms after each ACTION_DOWN and removed on ACTION_UP or ACTION_CANCEL, so it runs
	 * only for a press held longer than that.
	 */
	Runnable longPressTask = new PrepareCompleteTask(this);
	
	/**
	 * Static accessors like this one take the fragment as an argument so other classes can read or
	 * replace its private fields.
	 */
	public static FlowScrollView getScrollView(SpeakingFragment f){
		
		return f.scrollView;
	}
	
	public static MagnifierView getMagnifier(SpeakingFragment  f){
		return f.magnifier;
	}
	
	public static MediaPlayer getMediaPlayer(SpeakingFragment f){
		return f.mediaPlayer;
	}
	
	public static void setMediaPlayer(SpeakingFragment f,MediaPlayer m){
		f.mediaPlayer=m;;
		
	}

	public static void setTouchState(SpeakingFragment f, int state) {
		f.touchState = state;
	}

	/**
	 * 隐藏这个片段 
	 */
	public void hideFragment() {
		// Needs the fragment to be attached, since getActivity() is dereferenced; commit()
		// schedules the hide rather than applying it immediately.
		FragmentManager fragMgr = getActivity().getSupportFragmentManager();
		FragmentTransaction trans = fragMgr.beginTransaction();
		trans.hide(this);
		trans.commit();
	}
	
	
	public void showFragment() {
		// The question index comes from the host activity only on the first call; later calls just
		// show the fragment again without reloading content.
		if (getActivity() instanceof WritingActivity && questionIndex == -1) { // 如果是在写作界面showFragment就需要获取当前
														// 题目的索引
			questionIndex = ((WritingActivity) getActivity()).isAppInForeground();
			CustomApplication.getInstance().selectQuestion(questionIndex);
			setupWritingQuestion(); // 设置与写作题相关的配置
		} else if (getActivity() instanceof SpeakingActivity && questionIndex == -1) { // 说话界面同理
			questionIndex = ((SpeakingActivity) getActivity())
					.getPosition();
			CustomApplication.getInstance().selectQuestion(questionIndex);
			setupSpeakingQuestion();
		}
		FragmentManager fragMgr = getActivity().getSupportFragmentManager();
		FragmentTransaction trans = fragMgr.beginTransaction();
		trans.show(this);
		trans.commit();	
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to its
		// container itself.
		View view = inflater.inflate(R.layout.fragment_speaking, parent, false);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		elapsedLabel = (TextView) view.findViewById(R.id.elapsed_label_main);
		elapsedLabelAlt = (TextView) view
				.findViewById(R.id.elapsed_label_alt);
		totalLabel = (TextView) view.findViewById(R.id.total_label_main);
		totalLabelAlt = (TextView) view.findViewById(R.id.total_label_alt);
		progressSeekBar = (SeekBar) view.findViewById(R.id.progress_seek_bar);
		progressSeekBarAlt = (SeekBar) view.findViewById(R.id.progress_seek_bar_alt);
		playButton = (ImageButton) view.findViewById(R.id.play_pause_button);
		playButtonAlt = (ImageButton) view.findViewById(R.id.play_pause_button_alt);
		
		headerView = (TextView) view.findViewById(R.id.header_view_tpo_reading);
		passageTextTop = (TextView) view.findViewById(R.id.passage_text_view_top);
		passageTextBottom = (TextView) view.findViewById(R.id.passage_text_view_bottom);
		closeButton = (ImageView) view.findViewById(R.id.close_button_main);
		closeButtonAlt = (ImageView) view.findViewById(R.id.close_button_alt);
		openButton = (ImageView) view.findViewById(R.id.open_button_main);
		topTouchArea = view.findViewById(R.id.passage_text_touch_area);
		bottomTouchArea = view.findViewById(R.id.passage_text_touch_area_bottom);
		scrollView = (FlowScrollView) view.findViewById(R.id.scroller_view);
		mainPanel = (RelativeLayout) view.findViewById(R.id.main_panel);
		focusPanel = (RelativeLayout) view.findViewById(R.id.focus_panel);
		focusPanel.setOnTouchListener(this);
		topTouchArea.setOnTouchListener(this);
		bottomTouchArea.setOnTouchListener(this);
		closeButton.setOnClickListener(this);
		closeButtonAlt.setOnClickListener(this);
		overlayContainer = (RelativeLayout) view
				.findViewById(R.id.reading_overlay);
		// The magnifier fills the overlay container in both dimensions and is given the scroll
		// view it works over.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		magnifier = new MagnifierView(getActivity());
		magnifier.setScrollView(scrollView);
		overlayContainer.addView(magnifier, lp);
		playButton.setOnClickListener(this);
		playButtonAlt.setOnClickListener(this);
		openButton.setOnClickListener(this);
		view.findViewById(R.id.play_button_alter).setOnClickListener(this);
		view.findViewById(R.id.play_pause_button_main).setOnClickListener(this);
	}

	/**
	 * Always takes the prefix of the first entry in questionList, whatever questionIndex is, reads
	 * "encode/<prefix>_article.jsonx" through TpoUtils and parses it with JsonUtils.
	 */
	private BaseArticle loadArticle() {
		/*
		 * 选择当前做的第一套TPO
		 */
		String json = TpoUtils.readEncryptedAsset("encode/"
				+ CustomApplication.getInstance().questionList.get(0).get("prefix") + "_article.jsonx",
				getActivity());
		return JsonUtils.getInstance().getArticle(json);
	}
	/**
	 * 延迟准备音频，并设置两个进度条的监听器
	 */
	private void setupAudio(String filename) {
		// Audio preparation runs 500 ms later on a fresh Handler, while the two seek bars get
		// different listener classes.
		new Handler().postDelayed(new MediaPreparer(this,filename),500);
		progressSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
		progressSeekBarAlt.setOnSeekBarChangeListener(new SpeakingProgressSeekListener(this));	
	}

	/**
	 * 说话界面的提问场景
	 */
	private void setupSpeakingQuestion() {
		BaseArticle article = loadArticle();
		// With questionIndex 2 the name ends in "_speaking_question3_dialog.mp3", because the file
		// number is one-based.
		String filename = new StringBuffer()
				.append(CustomApplication.getInstance().currentPrefix)
				.append("_speaking_question").append(questionIndex + 1)
				.append("_dialog.mp3").toString();
		// This switch uses the application's 1-based currentQuestionIndex, not questionIndex.
		switch (CustomApplication.getInstance().currentQuestionIndex) // 根据index来设置
		{
		// Case 1 has no break and falls through to case 2, so both show the placeholder.
		case 1:

		case 2:
			if (speakingPlaceholderView == null)
				speakingPlaceholderView = LayoutInflater.from(getActivity())
						.inflate(R.layout.layout_place_holder, null);
			// Removing every child of the root replaces the whole panel, player controls included;
			// the placeholder is inflated once and reused.
			ViewGroup parent = (ViewGroup) getView();
			parent.removeAllViews();
			parent.addView(speakingPlaceholderView);
			break;
		case 3:
			setupAudio(filename);// 准备对话音频
			// Each newline is doubled to put a blank line between paragraphs; the second text goes
			// on top, and text1 and text2 are kept so onTouch can restore plain, unhighlighted
			// text.
			text2 = article.getInfo().getSpeaking_3_2()
					.replace("\n", "\n\n");
			text1 = article.getInfo().getSpeaking_3_1()
					.replace("\n", "\n\n");
			passageTextTop.setText(text2); // 填充对话内容
			passageTextBottom.setText(text1);
			break;
		case 4:
			setupAudio(filename);
			text2 = article.getInfo().getSpeaking_4_2()
					.replace("\n", "\n\n");
			text1 = article.getInfo().getSpeaking_4_1()
					.replace("\n", "\n\n");
			passageTextTop.setText(text2);
			passageTextBottom.setText(text1);
			break;
		}
	}

	/**
	 * 写作界面的提问场景
	 */
	private void setupWritingQuestion() {
		BaseArticle article = loadArticle();
		String filename = new StringBuffer()
				.append(CustomApplication.getInstance().currentPrefix).append("_writing_question.mp3")
				.toString();
		// Unlike the speaking case, this switch uses the zero-based questionIndex directly.
		switch (questionIndex) {
		case 0:
			setupAudio(filename);
			text2 = article.getInfo().getWriting_1_1()
					.replaceAll("\n", "\n\n");
			text1 = article.getInfo().getWriting_1_2()
					.replaceAll("\n", "\n\n");
			passageTextTop.setText(text2);
			passageTextBottom.setText(text1);
			break;
		case 1:
			if (writingPlaceholderView == null)
				writingPlaceholderView = LayoutInflater.from(getActivity())
						.inflate(R.layout.layout_place_holder, null);
			ViewGroup parent = (ViewGroup) getView();
			parent.removeAllViews();
			parent.addView(writingPlaceholderView);
			break;
		}
	}
	/**
	 * 获得Fragment中保存的handler
	 * @param f
	 * @return handler
	 */
	public static Handler getHandler(SpeakingFragment f){
		return f.handler;
	}
	/**
	 * 播放或者暂停媒体文件
	 */
	public void togglePlayback() {
		if (firstPlay) { // 第一次播放的时候，延迟启动定时任务
			firstPlay = false;
			handler.postDelayed(delayedPlayTask, 500);
		}
		// There is no null check here, so mediaPlayer must already be assigned, for example
		// through setMediaPlayer.
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
		else {
			mediaPlayer.start();
			// The "com.intent.listening" broadcast is sent on every start, but not on pause.
			Intent intent=new Intent("com.intent.listening"); 
			getActivity().sendBroadcast(intent);
		}
	}
	/**
	 * 使用SeeBar更改音频播放进度
	 * @param progress
	 */
	public void seekToPercent(int progress) {
		if (mediaPlayer != null)
			mediaPlayer.seekTo((progress * mediaPlayer.getDuration()) / 100);
	}
	/**
	 * 更新按键状态，跟随MedaiaPlayer状态
	 */
	public void updatePlayButtons() {
		if (mediaPlayer.isPlaying()) {
			playButton.setImageResource(R.drawable.pause_button);
			playButtonAlt.setImageResource(R.drawable.pause_button);
		} else {
			playButton.setImageResource(R.drawable.play_button);
			playButtonAlt.setImageResource(R.drawable.play_button);
		}
	}
	/**
	 * 更新进度条和音频信息面板
	 * @param progress
	 */
	public void updateProgress(int progress) {
		// Maps the position onto a 0–100 scale; for example, progress 30000 with duration 120000
		// gives 25.
		progressSeekBar.setProgress((100 * progress) / duration);
		progressSeekBarAlt.setProgress((100 * progress) / duration);
		if (elapsedLabel != null)
			elapsedLabel.setText(AppUtils.formatSeconds(progress));
		if (elapsedLabelAlt != null)
			elapsedLabelAlt.setText(AppUtils.formatSeconds(progress));
	}
	/**
	 * 设置音频播放的总时间，以便刷新播放状态，以及更新进度条
	 * 
	 * @param duration
	 */
	public void setDuration(int duration) {
		this.duration = duration;
		if (totalLabel != null)
			totalLabel.setText(AppUtils.formatSeconds(duration));
		if (totalLabelAlt != null)
			totalLabelAlt.setText(AppUtils.formatSeconds(duration));
	}
	/**
	 * 暂停音频播放
	 */
	public void pausePlayback() {
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}
	/**
	 * 所有按键的监听器
	 */
	@Override
	public void onClick(View v) {
		// All four play ids route to the same toggle.
		switch (v.getId()){
		//===========开始播放===============
		case R.id.play_pause_button_main:
		case R.id.play_pause_button_alt:
		case R.id.play_button_alter:
		case R.id.play_pause_button:
			togglePlayback();
			break;
			//===========解析面板==============
		case R.id.open_button_main:
			// While the focus panel is open, the scroll view is given the close button and both
			// touch areas; closing clears them with nulls.
			scrollView.setTouchViews(closeButton,
					topTouchArea, bottomTouchArea);
			focusPanel.setVisibility(View.VISIBLE);
			mainPanel.setVisibility(View.GONE);
			break;
			//===========关闭解析面板，返回提问面板=============
		case R.id.close_button_alt:
		case R.id.close_button_main:
			// Each host activity is notified through its own hooks, called in a different order,
			// before the panels swap back.
			if (getActivity() instanceof SpeakingActivity) {
				((SpeakingActivity) getActivity()).prepareIndexChange();
				((SpeakingActivity) getActivity()).hideOverlay();
			} else if (getActivity() instanceof WritingActivity) {
				((WritingActivity) getActivity()).syncAfterBackground();
				((WritingActivity) getActivity())
						.prepareIndexChange();
			}
			focusPanel.setVisibility(View.GONE);
			mainPanel.setVisibility(View.VISIBLE);
			bottomTouchArea.setVisibility(View.GONE);
			scrollView.setTouchViews(null, null, null);
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * 销毁Fragment释放MedaiaPlayer资源
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// stop, release and then null the player, so pausePlayback and seekToPercent see null and
		// do nothing afterwards.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			// Prevents the progress ticker from running against a released player.
			handler.removeCallbacks(delayedPlayTask); // 同时移除handler中的定时任务
		}
	}

	/**
	 * 处理文本区域和滚动视图的touch事件
	 * @return boolean
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		if (rawTouchPosition == null) {
			rawTouchPosition = new int[2];
			touchBuffer = new int[2];
			touchPosition = new int[2];
		}
		touchPosition[0] = (int) event.getX();
		touchPosition[1] = (int) event.getY();// 获取相对描述文本控件窗口的坐标
		rawTouchPosition[0] = (int) event.getRawX();
		rawTouchPosition[1] = (int) event.getRawY();// 获取相对设备窗口的坐标
		switch (v.getId()) {
		// In STATE_NORMAL the event goes to the scroll view's own handling; in STATE_PREPARED the
		// result stays false, so scrolling stops during word selection.
		case R.id.scroller_view:
			if (touchState == STATE_NORMAL)
				result = v.onTouchEvent(event);
			break;
		case R.id.focus_panel:
			// Resetting the top passage with its plain string removes any highlight there, so only
			// the passage being touched can carry one.
			passageTextTop.setText(text2); // 恢复上方文本，清除其高亮
			result = handleTextTouch(event, passageTextBottom);
			break;
		case R.id.passage_text_touch_area:
			passageTextBottom.setText(text1);
			result = handleTextTouch(event, passageTextTop);
			break;
		}
		return result;
	}

	/**
	 * 处理touch文本事件，便于触发选词模式
	 * @param event
	 * @param view
	 * @return boolean
	 */
	private boolean handleTextTouch(MotionEvent event, TextView view) {
		boolean flag = false;
		// handleTextTouch is shared by both passages, so touchedView tells selectWord which
		// TextView to measure and highlight.
		touchedView = view; // 只是给Fragment内的变量赋值，这个函数已经被两个区域点击事件调用了。
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.i("ACTION_DOWN :", "longPressTag ACTION_DOWN");
			// Every new press starts in normal mode; only the long-press task, if it runs, can
			// move past it before the finger lifts.
			touchState = STATE_NORMAL;
			scrollView.setScrollEnabled(true);
			handler.postDelayed(longPressTask, 300);
			flag = true;
			break;
		case MotionEvent.ACTION_UP:
			Log.i("ACTION_CANCEL :", "longPressTag ACTION_UP");
			if (touchState != STATE_PREPARED) { // 说明当前不是选词模式，所以是单纯点击屏幕，取消selectedWord
				selectedWord = null;
			} else { // 说明当前是处于magnifier模式的
				// The host activity must implement WordActionListener, or this cast throws
				// ClassCastException.
				if (selectedWord != null)
					 ((WordActionListener)getActivity()).onQueryChanged(selectedWord);//通知词典面板加载解析
				flag = true;
			}
			scrollView.setScrollEnabled(true);
			// Cancels a long press that has not fired yet, so a short tap never enters selection
			// mode.
			handler.removeCallbacks(longPressTask);
			magnifier.setVisibility(View.INVISIBLE);
			break;
		case MotionEvent.ACTION_MOVE:
			Log.i("ACTION_CANCEL :", "longPressTag ACTION_MOVE");
			if (touchState == STATE_PREPARED) {
				selectWord(); // 选词模式更换样式
				flag = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.i("ACTION_CANCEL :", "longPressTag ACTION_CANCEL");
			if (touchState != STATE_PREPARED) {
				selectedWord = null;
			} else {
				flag = true; // 说明需要接管onTouch事件
			}
			handler.removeCallbacks(longPressTask);
			scrollView.setScrollEnabled(true);
			magnifier.setVisibility(View.INVISIBLE);
			break;
		}
		return flag;
	}
	/**
	 * 给Fragment添加选择单词
	 * @param f
	 */
	public static void triggerWordSelection(SpeakingFragment f){f.selectWord();}
	/**
	 * 选词的算法
	 */
	private void selectWord() {
		int[] startPosition = new int[2];
		TextView view = touchedView;
		// Subtracts the TextView's left and top so the point is in the text's own coordinates
		// before querying its Layout.
		startPosition[0] = touchPosition[0] - view.getLeft();
		startPosition[1] = touchPosition[1] - view.getTop();// 相对于某个父类的坐标
		Layout layout = view.getLayout();
		int line = layout.getLineForVertical(startPosition[1]);
		// One is subtracted from the horizontal offset, then the result is clamped at 0 so the
		// window start cannot go negative.
		int offset = layout.getOffsetForHorizontal(line, startPosition[0]) - 1; // 先使用了一个算法来测量一下，以截取session并且trace出目标词汇
		if (offset < 0) {
			offset = 0;
		}
		String text = view.getText().toString(); // 把文本塞入缓存，方便后续截取窗口操作
		// The session window spans up to 30 characters on each side of offset; tapStart 30 is
		// offset's index inside an unclipped window and is used if the backward scan finds no
		// boundary.
		int rangeStart = offset - 30, rangeEnd = offset + 30, fallbackEnd = 31, tapStart = 30;
		if (rangeStart < 0) {
			tapStart = 0;
			rangeStart = 0;
			fallbackEnd = offset;
		}
		if (rangeEnd >= text.length()) {
			rangeEnd = text.length();
			fallbackEnd = text.length();
		}
		String session = text.substring(rangeStart, rangeEnd);
		// Example: offset 50 in a 200-character text gives rangeStart 20, rangeEnd 80, a
		// 60-character session and tapForward 31.
		int tapForward = offset - rangeStart + 1;
		int tapEnd = tapForward;
		// Only ASCII letters count as part of a word, so digits, apostrophes, hyphens and accented
		// letters end it.
		for (; tapEnd < session.length(); tapEnd++) {
			if (!((session.charAt(tapEnd) >= 'a' && session.charAt(tapEnd) <= 'z')
					|| (session.charAt(tapEnd) >= 'A' && session.charAt(tapEnd) <= 'Z'))) {
				break; //搜寻到单词最后一个字符的后面，结束循环
			}
		}
		// If letters run to the end of the session, the end falls back to fallbackEnd, which
		// becomes the text length when the window reaches the end of the text.
		if (tapEnd >= session.length()) { // 到达session末尾时使用默认的结束位置
			tapEnd = fallbackEnd;
		}
		// Scans left from just before tapForward to the first non-letter; the word starts one
		// character after it.
		for (int j = tapForward - 1; j >= 0; j--) {
			if (!((session.charAt(j) >= 'a' && session.charAt(j) <= 'z') || (session
					.charAt(j) >= 'A' && session.charAt(j) <= 'Z'))) {
				tapStart = j + 1;
				break; // 搜寻到单词的第一个字符，结束循环
			}
		}
		
		// An empty range changes nothing, and selectedWord keeps its previous value.
		if (tapStart < tapEnd) {
			// Built from the plain string, so any earlier highlight in this view is dropped and at
			// most one word is shown selected.
			Spannable word = Spannable.Factory.getInstance().newSpannable(text);
			// When the window starts at 0, session indexes equal text indexes and can be used as
			// they are.
			if (rangeStart == 0) {

				word.setSpan(
						new BackgroundColorSpan(getResources().getColor(
								R.color.actionModeBackground)), // 选中单词的背景颜色
						tapStart, tapEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置setSpan的标记
				selectedWord = text.substring(tapStart, tapEnd);

				view.setText(word);
			} else {
				int e;
				// offset - 30 equals rangeStart in this branch, which turns session indexes into
				// text indexes; in the example above, session 28..33 becomes text 48..53.
				if (offset - 30 + tapEnd >= view.getText().length()) { //截取子窗口的下标不能超出原始字符串
					e = view.getText().length();
				} else {
					e = offset - 30 + tapEnd;
				}
				word.setSpan(
						new BackgroundColorSpan(getResources().getColor(
								R.color.actionModeBackground)), offset - 30
								+ tapStart, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
																					// 言外之意是前后都排除，只在开头和结尾之间
				int s = offset - 30;
				selectedWord = text.substring(s + tapStart, e);
				view.setText(word);// 当前窗口
			}
		}

		int[] f = new int[2];
		// The magnifier is positioned relative to the scroll view's location in the window, not
		// the screen.
		scrollView.getLocationInWindow(f);
		magnifier.setTouchPosition(rawTouchPosition[0] - f[0],
				rawTouchPosition[1] - f[1]);// 放大镜出现在touch的地方
	}
	/**
	 * 清除上次选词的高亮样式
	 */
	public void clearHighlights() {

		// Only the top view is null-checked; bindViews assigns both passage views together.
		if (passageTextTop != null) {
			// Copies the text and removes only spans in the selection color, leaving other
			// background spans in place.
			Spannable word = new SpannableString(passageTextTop.getText()); // 锁定父窗口
			BackgroundColorSpan[] spans = word.getSpans(0, passageTextTop.getText()
					.length(), BackgroundColorSpan.class);// 先把本窗口所有selected选过的词找出来
			for (int i = 0; i < spans.length; ++i) {
				if (spans[i].getBackgroundColor() == getResources().getColor(
						R.color.actionModeBackground)) {
					word.removeSpan(spans[i]); // 清除高亮显示的词
				}
			}
			passageTextTop.setText(word); // 把清理好的父窗口重置上去

			Spannable word2 = new SpannableString(passageTextBottom.getText()); // 锁定父窗口
			BackgroundColorSpan[] spans2 = word2.getSpans(0,
					passageTextBottom.getText().length(), BackgroundColorSpan.class);// 先把本窗口所有selected选过的词找出来
			for (int i = 0; i < spans2.length; ++i) {
				if (spans2[i].getBackgroundColor() == getResources().getColor(
						R.color.actionModeBackground)) {
					word2.removeSpan(spans2[i]); // 清除高亮显示的词
				}
			}
			passageTextBottom.setText(word2); // 把清理好的父窗口重置上去
		}

	}
	
	
}
