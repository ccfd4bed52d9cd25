/*
 * Plays a listening passage with MediaPlayer and keeps its transcript in step with playback. It
 * runs either as a TPO exercise (showInline) or, when added with the from_speaking tag, with text
 * and audio taken from SpeakingActivity. updateProgress maps playback time to currentIndex through
 * the section's time stamps and scrolls so that sentence stays visible. The scrolling uses text
 * heights that advanceHighlightPhase measures in two calls per sentence, and buildCurrentText
 * joins the same sentence lists, so the heights match the display. Touches on touch_view seek to
 * the tapped sentence or, in lookup mode, highlight and report the word under the finger.
 */
package com.telnovel.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnovel.json.BaseArticle;
import com.telnovel.json.BaseTranslation;
import com.telnovel.json.JsonUtils;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.R;
import com.telnovel.tpoxiaozhan.SpeakingActivity;
import com.telnovel.tpoxiaozhan.TestContainerActivity;
import com.telnovel.widget.LockableScrollView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CollapseAnimListener;
import unnamed.DurationUpdateRunnable;
import unnamed.ExpandAnimListener;
import unnamed.FileUtils;
import unnamed.FragmentMessageHandler;
import unnamed.FragmentResetRunnable;
import unnamed.GestureListener;
import unnamed.ListeningCallback;
import unnamed.MagnifierView;
import unnamed.PlaybackTickRunnable;
import unnamed.PlayerLayoutAnimListener;
import unnamed.PositionUpdateRunnable;
import unnamed.ProgressSeekListener;
import unnamed.ProgressUpdateRunnable;
import unnamed.QuestionManager;
import unnamed.TpoUtils;
import unnamed.WordActionListener;

/**
 * Listens to its own views: onClick dispatches by view id, and onTouch is attached to touch_view
 * in initViews.
 */
public class ListeningFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
	private ImageButton playButton;
	private RelativeLayout touchArea;
	private MagnifierView wordPopup;
	private RelativeLayout popupContainer;
	private LockableScrollView scrollView;
	private TextView contentView;

	private RelativeLayout playControls;
	// bar
	private SeekBar progressBar;
	// seekbar duration
	private int durationMs;
	private TextView currentTimeView;
	private TextView totalTimeView;

	private MediaPlayer mediaPlayer;

	private Button translateButton;// Bilingual switch button

	private RelativeLayout collapsedLayout;// Collapsed status layout
	private RelativeLayout expandedLayout;// Expand state layout

	private LinearLayout coverLayout;// Play exposed layout

	private LinearLayout headerLayout;// top header
	private LinearLayout translationLayout;// translation
	private RelativeLayout clipContainer;// occlusion container

	private TextView titleView;// title

	private TextView collapseButton;// bottom collapse button

	// Expand state
	private int expandState;

	private ImageView coverImage;
	private RelativeLayout scrollContainer;

	private String articleTitle;
	private String sectionTitle;// section title
	private String articleText;//	main body
	private String fileName;//	 audio file name
	// 1 shows the translation, 0 English only
	private int translationMode;
	/**
	 * Row of CustomApplication.questionList for this passage, taken from the application's current
	 * index in initViews; loadSectionData reads its section number and loadArticle its prefix.
	 */
	private int questionIndex;
	/**
	 * Cleared by the first togglePlay that has a local audio path, so scrollRunnable is posted
	 * only once per fragment.
	 */
	private boolean firstPlay = true;
	/**
	 * Filled by prepareMediaPlayer from fileName; while it is empty, togglePlay starts a download
	 * instead of playing.
	 */
	private String audioPath;
	// sentences
	private List<String> sentences;
	private List<String> originalSentences;// article original
	/**
	 * Parallel to originalSentences: buildCurrentText and advanceHighlightPhase read entry i right
	 * after original i, so it must be at least as long.
	 */
	private java.util.List<String> translatedSentences;

	private List<String> timeStamps;//time stamp

	private int scrollOffset;// scroll distance

	private BaseTranslation translation;// translation

	// false when opened from the speaking page
	private boolean showInline = true;

	// start of the highlighted sentence in the text
	private int highlightOffset = 0;
	/**
	 * Count of time stamps already passed, set by updateHighlightIndex; it starts at -1 so the
	 * first computed index always differs and triggers an update.
	 */
	private int currentIndex = -1;
	// visible height of the article text
	private int viewportHeight = 0;

	private StringBuffer bilingualBuffer;// English-only text cache
	private StringBuffer englishBuffer;// English and translation text cache
	private TextView pageView;// measures the text up to the current sentence
	private TextView sentenceMeasureView;// measures the text up to each sentence
	// cumulative text heights per sentence, English only and bilingual
	private List<Integer> englishLineHeights = new ArrayList<Integer>();
	/**
	 * Heights are cumulative from the top of the text to the end of each sentence; once this list
	 * holds one height per sentence, onTouch allows tapping a sentence to seek.
	 */
	private List<Integer> translatedLineHeights = new ArrayList<Integer>();

	/**
	 * Average line height, content height divided by line count; scroll targets subtract it so the
	 * line above the current sentence stays in view.
	 */
	private int lineSpacing = 0;// height of one line

	private GestureDetector gestureDetector;// Gesture recognition

	/**
	 * Set by lookupWord to the highlighted word; on ACTION_UP in lookup mode it is passed to the
	 * activity, in normal mode it is cleared.
	 */
	private String selectedWord;// word

	// runs after a long press
	Runnable longPressRunnable = new FragmentResetRunnable(this);

	/**
	 * Allocated on the first touch of touch_view; lookupWord reads touchPos and rawTouchPos, so it
	 * depends on a touch having arrived first.
	 */
	private int[] touchPos;//	 touch position
	private int[] rawTouchPos;//	 original touch position
	private int[] touchBuffer;
	// started on first play
	private Runnable scrollRunnable = new ProgressUpdateRunnable(this);
	/**
	 * Removed from uiHandler by advanceHighlightPhase once every sentence is measured, and by
	 * onDetach.
	 */
	private Runnable highlightRunnable = new PlaybackTickRunnable(this);
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * the fragment.
	 */
	public final Handler uiHandler = new Handler();
	/**
	 * touchState is 0 in normal mode and lookupState in word lookup mode.
	 */
	private final int lookupState = 1;
	private final int stateTwo = 2;

	/**
	 * Selects which half of a sentence's measurement advanceHighlightPhase does next: 0 measures
	 * the English-only text, 1 the bilingual text and then moves on to the next sentence.
	 */
	private int phase = 0;
	/**
	 * Index of the next sentence to measure; a value of sentences.size() or more means measuring
	 * has finished, and onDetach puts it back to 0.
	 */
	private int sentenceIndex = 0;

	/**
	 * Root view height, read in expandLayout before the view is enlarged.
	 */
	private float fullHeight;// Whole layout height
	private float topOffset;// top offset
	// animation Vertical animation shift
	float expandedOffsetY;
	/**
	 * Offsets added to the cover and button start positions in expandLayout to get their expanded
	 * positions: the container tops or lefts are undone and a further 75 dp is subtracted.
	 */
	float expandedOffsetX;

	/**
	 * imageX/imageY and buttonX/buttonY are captured in expandLayout and are the targets of
	 * collapseLayout, so a collapse expects an earlier expand.
	 */
	private float imageY;// picture Y coordinate location
	private float imageX;// picture X coordinate location

	private float buttonY;//	 button Y coordinate location
	private float buttonX;//	 button X coordinate location

	/**
	 * The static methods below read or write private fields and call private methods for code that
	 * holds only a fragment reference; they add no checks of their own.
	 */
	public static TextView getPageView(ListeningFragment listeningFragment) {
		return listeningFragment.pageView;
	}

	public static TextView getSentenceMeasureView(ListeningFragment listeningFragment) {
		return listeningFragment.sentenceMeasureView;
	}

	public static void setTouchState(ListeningFragment listeningFragment, int state) {
		listeningFragment.touchState = state;
	}

	public static MagnifierView getWordPopup(ListeningFragment listeningFragment) {
		return listeningFragment.wordPopup;
	}

	public static RelativeLayout getCollapsedLayout(ListeningFragment listeningFragment) {
		return listeningFragment.collapsedLayout;
	}

	public static RelativeLayout getExpandedLayout(ListeningFragment listeningFragment) {
		return listeningFragment.expandedLayout;
	}

	public static float getTopOffset(ListeningFragment listeningFragment) {
		return listeningFragment.topOffset;
	}

	public static float getFullHeight(ListeningFragment listeningFragment) {
		return listeningFragment.fullHeight;
	}

	public static LockableScrollView getScrollView(ListeningFragment listeningFragment) {
		return listeningFragment.scrollView;
	}

	public static String getCurrentText(ListeningFragment listeningFragment) {
		return listeningFragment.buildCurrentText();
	}

	public static RelativeLayout getPlayControls(ListeningFragment listeningFragment) {
		return listeningFragment.playControls;
	}

	public static TextView getTitleView(ListeningFragment listeningFragment) {
		return listeningFragment.titleView;
	}

	public static LinearLayout getTranslationLayout(ListeningFragment listeningFragment) {
		return listeningFragment.translationLayout;
	}

	/**
	 * Returns showInline, which is false only when the fragment was added with the from_speaking
	 * tag.
	 */
	public static boolean isAutoPlay(ListeningFragment listeningFragment) {
		return listeningFragment.showInline;
	}

	//	player
	public static MediaPlayer getMediaPlayer(ListeningFragment listeningFragment) {
		return listeningFragment.mediaPlayer;
	}

	/**
	 * Returns sentences, the list that currentIndex and the measured heights index, not
	 * translatedSentences.
	 */
	public static List getTranslatedSentences(ListeningFragment listeningFragment) {
		return listeningFragment.sentences;
	}

	public static int getCurrentIndex(ListeningFragment listeningFragment) {
		return listeningFragment.currentIndex;
	}

	public static int getSentenceIndex(ListeningFragment listeningFragment) {
		return listeningFragment.sentenceIndex;
	}

	public static List getEnglishLineHeights(ListeningFragment listeningFragment) {
		return listeningFragment.englishLineHeights;
	}

	public static Runnable getHighlightRunnable(ListeningFragment listeningFragment) {
		return listeningFragment.highlightRunnable;
	}

	/**
	 * Performs one measuring step; two calls cover one sentence.
	 */
	public static void advanceHighlight(ListeningFragment listeningFragment) {
		listeningFragment.advanceHighlightPhase();
	}

	/**
	 * Writes englishBuffer, the bilingual cache; setting it to null makes the next phase-1 step
	 * rebuild it from the sentence lists.
	 */
	public static void setEnglishBuffer(ListeningFragment listeningFragment, StringBuffer stringBuffer) {
		listeningFragment.englishBuffer = stringBuffer;
	}

	public static List getTranslatedLineHeights(ListeningFragment listeningFragment) {
		return listeningFragment.translatedLineHeights;
	}

	/**
	 * Writes bilingualBuffer, the English-only cache; null makes the next phase-0 step rebuild it.
	 */
	public static void setBilingualBuffer(ListeningFragment listeningFragment, StringBuffer stringBuffer) {
		listeningFragment.bilingualBuffer = stringBuffer;
	}

	public static void setAudioPath(ListeningFragment listeningFragment, String url) {
		listeningFragment.audioPath = url;
	}

	public static void lookupWord(ListeningFragment listeningFragment) {
		listeningFragment.lookupWord();
	}

	public static void highlightSentence(ListeningFragment listeningFragment, int i) {
		listeningFragment.showSentenceHighlight(i);
	}

	/**
	 * The argument counts only when TpoUtils.getContentHeight returns 0; topOffset is added either
	 * way.
	 */
	public static void setLayoutHeight(ListeningFragment listeningFragment, float getTopOffset) {
		listeningFragment.applyLayoutHeight(getTopOffset);
	}

	/**
	 * Hides rather than removes the fragment, so its views, player and queued handler callbacks
	 * are kept.
	 */
	public void hideFragment() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.hide(ListeningFragment.this);
		ft.commit();
	}

	/**
	 * Re-reads the audio name when the host is SpeakingActivity, rebuilding text and player only
	 * for a new name; other hosts just show the title.
	 */
	public void showFragment() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.show(ListeningFragment.this);
		// opened from the speaking page
		if (getActivity() instanceof SpeakingActivity) {
			SpeakingActivity speakingActivity = (SpeakingActivity) getActivity();
			// "-1" means no new audio is waiting
			fileName = speakingActivity.getAudioFileName();
			if (!"-1".equals(fileName)) {
				articleTitle = speakingActivity.getSpeakingText();
				articleText = articleTitle;
				contentView.setText(articleText);
				titleView.setVisibility(View.INVISIBLE);
				prepareMediaPlayer();
				// Putting "-1" back marks the audio as consumed, so a later show does not prepare
				// the same file again.
				speakingActivity.setAudioFileName("-1");
			}
		} else {
			titleView.setVisibility(View.VISIBLE);
		}
		ft.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// check data is null
		if (CustomApplication.getInstance().questionList != null) {
		// The from_speaking tag switches off exercise mode: no translation is loaded,
		// updateProgress skips time-stamp tracking, and audio name and text come from
		// SpeakingActivity.
		if (getTag() != null) {
			if ("from_speaking".equals(getTag().toString())) {
				showInline = false;
			}
		}

		if (showInline) {
			// Queued once, in exercise mode only.
			uiHandler.post(new PositionUpdateRunnable(this));
		}
		} else {
			// Without a question list there is nothing to show, so the host is finished;
			// onCreateView then leaves the views unbound.
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_listen, container, false);

        // Check whether there is enough data to load the page
        if (CustomApplication.getInstance().questionList != null) {
		    initViews(rootView);
        }
		return rootView;
	}

	/**
	 * When hosted by SpeakingActivity, audio name and text come from it first; exercise mode then
	 * replaces the audio name with the QuestionManager passage audio and prepares the player
	 * before any view is bound.
	 */
	private void initViews(View view) {
		if (getActivity() instanceof SpeakingActivity) {
			SpeakingActivity speakingActivity = (SpeakingActivity) getActivity();
			fileName = speakingActivity.getAudioFileName();
			// get article text
			articleTitle = speakingActivity.getSpeakingText();
			articleText = articleTitle;
		}
		// if is TPO exercises
		if (showInline) {
			translationMode = 0;
            questionIndex = CustomApplication.getInstance().getCurrentIndex();
			// reset scroll offset
			scrollOffset = 0;
            // Called before currentPrefix is read for the translation asset name.
            CustomApplication.getInstance().selectQuestion(questionIndex);
			String decryptedTranslation = TpoUtils.readEncryptedAsset("encode/" + CustomApplication.getInstance()
					.currentPrefix + "_translate.jsonx", getActivity());
			// Parsed once here; loadSectionData reads the per-section titles and translated
			// sentences from it, so it must be set before buildCurrentText runs.
			translation = JsonUtils.getInstance().getTranslation(decryptedTranslation);
			// translation button
			translateButton = (Button) view.findViewById(R.id.switch_language_button);
			translateButton.setOnClickListener(this);
			// MediaPlayer filename
			fileName = QuestionManager.getInstance(getActivity()).getPassageAudioName();
			//prepare MediaPlayer
			prepareMediaPlayer();
		}
		//header view
		headerLayout = (LinearLayout) view.findViewById(R.id.listen_top_layout);
		// collapsed
		expandState = 0;
		scrollOffset = 0;
		pageView = (TextView) view.findViewById(R.id.measure_view);
		sentenceMeasureView = (TextView) view.findViewById(R.id.sentence_measure_view);
		contentView = (TextView) view.findViewById(R.id.article_content_text);
		contentView.setText(articleText);
		gestureDetector = new GestureDetector(getActivity(), new GestureListener(this));
		collapsedLayout = (RelativeLayout) view.findViewById(R.id.collapsed_layout);
		collapsedLayout.setOnClickListener(this);
		// cover view
		coverLayout = (LinearLayout) view.findViewById(R.id.play_cover_layout);
		// Clipping container
		clipContainer = (RelativeLayout) view.findViewById(R.id.clip_image_container);
		// Lets the cover image and play button draw outside this container while expandLayout
		// scales and moves them.
		clipContainer.setClipChildren(false);
		// play button
		playButton = (ImageButton) view.findViewById(R.id.play_button);
		// Playback is started through play_cover_image and player_control_layout in onClick
		// instead.
		playButton.setClickable(false);
		coverImage = (ImageView) view.findViewById(R.id.play_cover_image);
		scrollContainer = (RelativeLayout) view.findViewById(R.id.scroll_container);
		scrollView = (LockableScrollView) view.findViewById(R.id.content_scroll_view);
		// Expand the text view in full screen mode
		expandedLayout = (RelativeLayout) view.findViewById(R.id.zoom_in_layout);
		expandedLayout.setVisibility(View.INVISIBLE);
		touchArea = (RelativeLayout) view.findViewById(R.id.touch_view);
		touchArea.setOnTouchListener(this);
		popupContainer = (RelativeLayout) view.findViewById(R.id.popup_container);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		wordPopup = new MagnifierView(getActivity());
		wordPopup.setScrollView(scrollView);
		// The magnifier is created in code and fills popupContainer; lookupWord positions it, and
		// touch release or cancel hides it.
		popupContainer.addView(wordPopup, params);
		coverImage.setOnClickListener(this);
		// Play Control Module
		playControls = (RelativeLayout) view.findViewById(R.id.player_control_layout);
		playControls.setOnClickListener(this);
		// setOnClickListener marks a view clickable, so this call must come after it to leave the
		// layout non-clickable while keeping the listener.
		playControls.setClickable(false);
		// play progress 
		progressBar = (SeekBar) view.findViewById(R.id.player_progress_bar);
		// seek Time
		currentTimeView = (TextView) view.findViewById(R.id.player_current_time_text);
		// total time
		totalTimeView = (TextView) view.findViewById(R.id.player_total_time_text);
		progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		// translation layout
		translationLayout = (LinearLayout) view.findViewById(R.id.translation_layout);
		// title
		titleView = (TextView) view.findViewById(R.id.listen_section_text);
		collapseButton = (TextView) view.findViewById(R.id.special_collapse_button);
		collapseButton.setOnClickListener(this);
		// translation layout is hide
		translationLayout.setVisibility(View.GONE);
	}

	/**
	 * Releases any previous player first, so calling this again for a new file leaves only one
	 * player alive.
	 */
	private void prepareMediaPlayer() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			audioPath = TpoUtils.transformText(fileName);
			mediaPlayer.setDataSource(audioPath);
			// Preparation is asynchronous; the player is not ready when this returns.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// Any failure is only printed; mediaPlayer may then exist without a usable data
			// source.
			e.printStackTrace();
		}
	}

	/**
	 * Each sentence takes two calls. Phase 0 joins the original sentences with blank lines, as
	 * buildCurrentText does in English-only mode, and stores the height of that text cut at the
	 * end of the sentence. Phase 1 does the same on the bilingual join and advances sentenceIndex.
	 */
	private void advanceHighlightPhase() {
		if (sentenceIndex < sentences.size()) {
			String english = sentences.get(sentenceIndex);
			// measure the English-only text up to this sentence
			if (phase == 0) {
				phase++;
				// Built only once and reused for all later sentences until it is set to null.
				if (bilingualBuffer == null) {
					for (int i = 0; i < originalSentences.size(); i++) {
						String originalSentence = originalSentences.get(i);
						if (bilingualBuffer == null) {
							bilingualBuffer = new StringBuffer(originalSentence);
						} else {
							bilingualBuffer.append("\n\n").append(originalSentence);
						}
					}
				}
				// The first occurrence is used, so a sentence repeated in the text maps to its
				// first position.
				int startIndex = bilingualBuffer.indexOf(english, 0);
				sentenceMeasureView.setText(bilingualBuffer.substring(0, startIndex + english.length()));
				sentenceMeasureView.invalidate();
				int measure = measureTextHeight(sentenceMeasureView);
				englishLineHeights.add(measure);
            } else if (phase == 1) {// English with translation
                // measure the bilingual text up to this sentence
				if (englishBuffer == null) {
					for (int i = 0; i < originalSentences.size(); i++) {
						String originalSentence = originalSentences.get(i);
						String translatedSentence = translatedSentences.get(i);
						if (englishBuffer == null) {
							englishBuffer = new StringBuffer();
							englishBuffer.append(originalSentence).append("\n\n").append(translatedSentence);
						} else {
							englishBuffer.append("\n\n").append(originalSentence).append("\n\n").append
									(translatedSentence);
						}
					}
				}
				// Finds the translation of the original that ends with this sentence; if several
				// match, the last one wins, and 0 is used when none does.
				int translatedOffset = 0;
				for (int i = 0; i < originalSentences.size(); i++) {
					String originalSentence = originalSentences.get(i);
					if (originalSentence.endsWith(english)) {
						translatedOffset = translatedSentences.get(i).length();
					}
				}
				// The cut is extended by the translation's length so the measured block reaches
				// into the translation lines under the sentence.
				int startIndex = englishBuffer.toString().indexOf(english, 0);
				//	 words length
				sentenceMeasureView.setText(englishBuffer.substring(0, startIndex + english.length() +
						translatedOffset));
				int measure = measureTextHeight(sentenceMeasureView);
				translatedLineHeights.add(measure);
				// Both heights for this sentence are stored, so the next call starts on the
				// following sentence.
				phase = 0;
				sentenceIndex++;
			}
		} else {
			// Past the last sentence the index keeps growing, and any queued highlightRunnable is
			// removed.
			sentenceIndex++;
			uiHandler.removeCallbacks(highlightRunnable);
		}
	}

	/**
	 * With no local audio path, the file is downloaded into StudyTpoFiles/download under external
	 * storage, from a folder named by the part of fileName before the first underscore; otherwise
	 * it toggles between pause and start.
	 */
	public void togglePlay() {
		// no local audio yet: download it
		if (TextUtils.isEmpty(audioPath)) {
			//audio url
			String fileUrl = "http://cdn.audio.example//" + fileName.split("_")[0] + "/" + fileName;
			String fileDirecotory = Environment.getExternalStorageDirectory().getPath() + "/" + "StudyTpoFiles"
					+ "/download/";
			((ListeningCallback) getActivity()).syncAfterBackground();
			// The host activity must implement ListeningCallback or the cast just above throws;
			// loadHandler is handed to the download call.
			FileUtils.downloadFile(getActivity(), fileUrl, fileDirecotory + fileName, loadHandler);
		} else {
			// scrollRunnable starts 500 ms after the first play and is never posted again by this
			// method.
			if (firstPlay) {
				firstPlay = false;
				uiHandler.postDelayed(scrollRunnable, 500);
			}
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			} else {
				// The broadcast goes out before start, with fromListen set to true.
				Intent intent = new Intent("com.intent.listening");
				intent.putExtra("fromListen", true);
				getActivity().sendBroadcast(intent);
				mediaPlayer.start();
			}
		}
	}

	/**
	 * percent is 0 to 100 of the player's duration: 25 of 180000 ms seeks to 45000 ms. Nothing
	 * happens without a player.
	 */
	public void seekToPercent(int percent) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo((mediaPlayer.getDuration() * percent) / 100);
		}
	}

	/**
	 * Throws if called after onDetach has released and cleared the player.
	 */
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	/**
	 * Flips translationMode between 0 and 1 and swaps the button colour and left icon; callers
	 * rebuild the text themselves.
	 */
	private void toggleTranslation() {
		translationMode = 1 - translationMode;
		// translation mode
		if (translationMode == 1) {
			translateButton.setTextColor(0xff009ff1);
			// Icons are looked up by resource name in the app package.
			int resId = getResources().getIdentifier("translation_pressed_icon", "drawable", getActivity()
					.getPackageName());
			Drawable drawable = getResources().getDrawable(resId);
			// The top, right and bottom drawables are carried over, so only the left icon changes.
			Drawable[] builtInDrawable = translateButton.getCompoundDrawables();
			translateButton.setCompoundDrawablesWithIntrinsicBounds(drawable, builtInDrawable[1], builtInDrawable[2],
					builtInDrawable[3]);
		} else { // normal text Mode
			translateButton.setTextColor(0xff919699);
			int resId = getResources().getIdentifier("translation_icon", "drawable", getActivity().getPackageName());
			Drawable drawable = getResources().getDrawable(resId);
			Drawable[] builtInDrawable = translateButton.getCompoundDrawables();
			translateButton.setCompoundDrawablesWithIntrinsicBounds(drawable, builtInDrawable[1], builtInDrawable[2],
					builtInDrawable[3]);
		}
	}

	// set the content of text view
	public void setArticleText(String text) {
		// contentView is skipped when views are not bound yet; the title is set to sectionTitle,
		// which loadSectionData fills.
		articleText = text;
		if (contentView != null) {
			contentView.setText(articleText);
			contentView.invalidate();
		}
		titleView.setText(sectionTitle);
	}

	public void setPlayIcon(boolean isPlay) {
		if (isPlay) {
			playButton.setImageResource(R.drawable.icon_play);
		} else {
			playButton.setImageResource(R.drawable.icon_pause);
		}
	}

	/**
	 * Takes the same unit as setDuration's argument. In exercise mode the highlight index is
	 * updated first, then the seek bar and the time label.
	 */
	public void updateProgress(int currentTimeMs) {
		// only update location index in TPO Exercises
		if (showInline) {
			// updateHighlightIndex compares this product with values from
			// parseMinutesSecondsToMillis and divides it by 1000 before comparing with durationMs.
			updateHighlightIndex(currentTimeMs * 1000);
		}
		if (durationMs > 0) {
			// Percent of the duration: 45 of 180 sets the bar to 25.
			progressBar.setProgress(currentTimeMs * 100 / durationMs);
		} else {
			progressBar.setProgress(0);
			Log.e("ListeningFragment", "duration is error :duration =" + durationMs);
		}
		if (currentTimeView != null) {
			String time = AppUtils.formatSeconds(currentTimeMs);
			currentTimeView.setText(time);
		}
	}

	/**
	 * Stores the divisor for updateProgress; AppUtils.formatSeconds formats it for the total-time
	 * label, as it does the current time.
	 */
	public void setDuration(int sec) {
		durationMs = sec;
		if (totalTimeView != null) {
			totalTimeView.setText(AppUtils.formatSeconds(sec));
		}
	}

	@Override
	public void onClick(View view) {
		// Views bound in initViews register this fragment as their listener; each case maps one
		// view id to its action.
		switch (view.getId()) {
			case R.id.collapsed_layout:
			// The collapsed layout toggles: it expands when collapsed and collapses when expanded.
			if (expandState == 0) {
					expandLayout();
			} else {
				collapseLayout();
			}
			break;
			case R.id.special_collapse_button:
				collapseLayout();
				break;
			case R.id.play_cover_image:
			togglePlay();
			break;
			case R.id.player_control_layout:
			togglePlay();
			break;
			case R.id.switch_language_button:// bilingually switch
			// Set before rebuilding so the next updateHighlightIndex redraws and rescrolls even if
			// the sentence has not changed; toggleTranslation runs before buildCurrentText so the
			// text matches the new mode.
			pendingRefresh = true;
			toggleTranslation();
			setArticleText(buildCurrentText());
            break;
            case R.id.listen_back_layout:
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.hold, R.anim.fade_out);
                break;
            default:
			break;
		}
	}

	/**
	 * Loads section data on first use, then joins originalSentences with blank lines; in
	 * translation mode each original is followed by its translation. For originals A. and B. with
	 * translations a and b, it returns "A.\n\na\n\nB.\n\nb" in mode 1 and "A.\n\nB." in mode 0.
	 */
	private String buildCurrentText() {
		if (sentences == null) {
			loadSectionData();
		}
		StringBuffer buffer = null;
		if (translationMode == 1) {
			for (int i = 0; i < originalSentences.size(); i++) {
				String originalSentence = originalSentences.get(i);
				String translatedSentence = translatedSentences.get(i);
				if (buffer == null) {
					buffer = new StringBuffer();
					buffer.append(originalSentence).append("\n\n").append(translatedSentence);
				} else {
					buffer.append("\n\n").append(originalSentence).append("\n\n").append(translatedSentence);
				}
			}
		} else {
			for (int i = 0; i < originalSentences.size(); i++) {
				String originalSentence = originalSentences.get(i);
				if (buffer == null) {
					// translationMode == 0
					buffer = new StringBuffer(originalSentence);
				} else {
					buffer.append("\n\n").append(originalSentence);
				}
			}
		}
		// An empty sentence list gives null, not an empty string.
		return buffer != null ? buffer.toString() : null;
	}

	// Get the content of translation
	private void loadSectionData() {
		// The section number must be a decimal string or parseInt throws NumberFormatException.
		String sectionText = CustomApplication.getInstance().questionList.get(questionIndex).get("section");
		int section = Integer.parseInt(sectionText);
		BaseArticle article = loadArticle();
		// Only sections 1 to 6 are handled; any other value leaves timeStamps, sentences and the
		// other lists as they were, which is null on first use.
		switch (section) {
			case 1:
				// mergeQuestionSegments returns three lists in order: time stamps, sentences and
				// original sentences; translated sentences come from the translation for the same
				// section.
				List<List<String>> listening1 = AppUtils.mergeQuestionSegments(article.getInfo().getListening_1());
				timeStamps = listening1.get(0);
				sentences = listening1.get(1);
				originalSentences = listening1.get(2);
				sectionTitle = translation.getInfo().getListening_title_1();
				translatedSentences = translation.getInfo().getListening_1();
				break;
			case 2:
				List<List<String>> listening2 = AppUtils.mergeQuestionSegments(article.getInfo().getListening_2());
				timeStamps = listening2.get(0);
				sentences = listening2.get(1);
				originalSentences = listening2.get(2);
				sectionTitle = translation.getInfo().getListening_title_2();
				translatedSentences = translation.getInfo().getListening_2();
				break;
			case 3:
				List<List<String>> listening3 = AppUtils.mergeQuestionSegments(article.getInfo().getListening_3());
				timeStamps = listening3.get(0);
				sentences = listening3.get(1);
				originalSentences = listening3.get(2);
				sectionTitle = translation.getInfo().getListening_title_3();
				translatedSentences = translation.getInfo().getListening_3();
				break;
			case 4:
				List<List<String>> listening4 = AppUtils.mergeQuestionSegments(article.getInfo().getListening_4());
				timeStamps = listening4.get(0);
				sentences = listening4.get(1);
				originalSentences = listening4.get(2);
				sectionTitle = translation.getInfo().getListening_title_4();
				translatedSentences = translation.getInfo().getListening_4();
				break;
			case 5:
				List<List<String>> listening5 = AppUtils.mergeQuestionSegments(article.getInfo().getListening_5());
				timeStamps = listening5.get(0);
				sentences = listening5.get(1);
				originalSentences = listening5.get(2);
				sectionTitle = translation.getInfo().getListening_title_5();
				translatedSentences = translation.getInfo().getListening_5();
				break;
			case 6:
				List<List<String>> listening6 = AppUtils.mergeQuestionSegments(article.getInfo().getListening_6());
				timeStamps = listening6.get(0);
				sentences = listening6.get(1);
				originalSentences = listening6.get(2);
				sectionTitle = translation.getInfo().getListening_title_6();
				translatedSentences = translation.getInfo().getListening_6();
				break;
		}
	}

	/**
	 * Reads and parses the encrypted article asset named by this question's prefix; it is read
	 * again on every call.
	 */
	private BaseArticle loadArticle() {
		String decryptText = TpoUtils.readEncryptedAsset("encode/" + CustomApplication.getInstance().questionList.get
				(questionIndex).get("prefix") + "_article" + ".jsonx", getActivity());
		return JsonUtils.getInstance().getArticle(decryptText);
	}

	/**
	 * Set when the language is switched so updateHighlightIndex runs its redraw even without a
	 * sentence change; cleared there.
	 */
	private boolean pendingRefresh;

	// scroll
	private void updateHighlightIndex(int totalSec) {
		// The time is in milliseconds. The loop finds the first time stamp still ahead of it, and
		// that position becomes currentIndex, so sentence i covers the span from stamp i-1 to
		// stamp i. With stamps parsing to 5000, 12000 and 20000 ms and a time of 13000, index 2 is
		// chosen; past 20000 the index becomes 3, the stamp count.
		boolean shouldUpdate = false;
		for (int i = 0; i < timeStamps.size(); i++) {
			long startMs = AppUtils.parseMinutesSecondsToMillis(timeStamps.get(i));
			// A stamp that parses to -1 stops the whole update.
			if (startMs == -1) return;
			if (totalSec >= startMs) {
				// At the last stamp, reaching it selects the final index, and the update fires
				// only when that index is new.
				if (i == timeStamps.size() - 1) {
					// past the last time stamp
					if (currentIndex == timeStamps.size()) {
						shouldUpdate = false;
					} else {
						currentIndex = timeStamps.size();
						shouldUpdate = true;
					}
					break;
				}
			} else { // smaller than
				// The first stamp ahead of the time decides the index; an unchanged index skips
				// the redraw.
				if (currentIndex != i) {
					currentIndex = i;
					shouldUpdate = true;
				} else {
					shouldUpdate = false;
				}
				break;
			}
		}
		if (shouldUpdate || pendingRefresh) {
			// The flag is read and cleared before redrawing, so one language switch forces only
			// one refresh.
			boolean forceRedraw = pendingRefresh;
			pendingRefresh = false;
			// not at the end of the audio: refresh the highlight after a short delay
			if (totalSec / 1000 != durationMs && highlightOffset != -1) {
				// After a language switch the plain text is set first, and DurationUpdateRunnable
				// is posted 250 ms later; at the end of the audio the plain text is set at once.
				if (forceRedraw) contentView.setText(articleText);
				uiHandler.postDelayed(new DurationUpdateRunnable(this), 250);
			} else {
				contentView.setText(articleText);
			}
			// currentIndex can equal the stamp count, so sentences is expected to hold one more
			// entry than timeStamps.
			String sentence = sentences.get(currentIndex);
			if (viewportHeight > 0) {
				List<Integer> lineHeights;
				if (translationMode == 1) {
					lineHeights = translatedLineHeights;
				} else {
					lineHeights = englishLineHeights;
				}
				// the accumulated number of rows and the distance determination
				if (currentIndex < lineHeights.size()) {
					int offset = lineHeights.get(currentIndex) - scrollView.getScrollY();
					if (offset > viewportHeight) {
						if (currentIndex == 0) scrollView.smoothScrollTo(0, 0);
						else scrollView.smoothScrollTo(0, lineHeights.get(currentIndex - 1) - lineSpacing);
					} else if (offset < 0) {
						if (currentIndex == 0) scrollView.smoothScrollTo(0, 0);
						else scrollView.smoothScrollTo(0, lineHeights.get(currentIndex - 1) - lineSpacing);
					}
				}// height not measured yet: measure it now
				else {
					// Heights for this mode are not measured that far, so the text up to the end
					// of the sentence is measured now with pageView; if it ends below the view,
					// the view scrolls down by one viewport less a line.
					int startIndex = articleText.indexOf(sentence);
					String measureText = articleText.substring(0, startIndex + sentence.length());
					pageView.setText(measureText);
					pageView.invalidate();
					int pageHeight = measureTextHeight(pageView);
					int scrollHeight = scrollView.getScrollY();
					int offset = pageHeight - scrollHeight;
					if (offset > viewportHeight) {
						scrollView.smoothScrollTo(0, scrollHeight + viewportHeight - lineSpacing);
					} else if (offset < 0) {
						if (currentIndex == 0) scrollView.smoothScrollTo(0, 0);
						else scrollView.smoothScrollTo(0, pageHeight - lineSpacing);
					}
				}
			}
			// The viewport is measured once, after the first update, as the screen distance from
			// the top of contentView to the top of translationLayout, so that first update skips
			// scrolling. A 1200 px tall text of 30 lines gives a line spacing of 40.
			if (viewportHeight <= 0) {
				int[] beginY = new int[2];
				contentView.getLocationOnScreen(beginY);
				int topY = beginY[1];
				int[] middleY = new int[2];
				translationLayout.getLocationOnScreen(middleY);
				int bottomY = middleY[1];
				viewportHeight = bottomY - topY;
				lineSpacing = contentView.getHeight() / contentView.getLineCount();
			}
		}
	}

	/**
	 * Colours the first occurrence of the sentence in #009ff1; when it is not found, the span
	 * starts at offset 0 with the sentence's length. Earlier spans are dropped because the builder
	 * starts from the plain articleText.
	 */
	private void showSentenceHighlight(int index) {
		String sentence = sentences.get(index);
		highlightOffset = articleText.indexOf(sentence, 0);
		highlightOffset = highlightOffset != -1 ? highlightOffset : 0;
		SpannableStringBuilder style = new SpannableStringBuilder(articleText);
		int highlightColor = Color.parseColor("#009ff1");
		style.setSpan(new ForegroundColorSpan(highlightColor), highlightOffset, highlightOffset + sentence.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentView.setText(style);
	}

	/**
	 * Returns the height the wrapped text needs at the view's current width: the width is AT_MOST
	 * the measured width without horizontal padding, and the height is unbounded. It reads
	 * getMeasuredWidth, so the view must have been measured once.
	 */
	private int measureTextHeight(TextView textView) {
		int w = View.MeasureSpec.makeMeasureSpec(textView.getMeasuredWidth() - textView.getPaddingLeft() - textView
						.getPaddingRight(), View.MeasureSpec.AT_MOST);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textView.measure(w, h);
		return textView.getMeasuredHeight();
	}

	/**
	 * 0 is normal mode and lookupState is word-lookup mode; ACTION_DOWN resets it to 0, and
	 * setTouchState sets it from outside.
	 */
	private int touchState;

	@Override
	public boolean onTouch(View view, MotionEvent currentTouchEvent) {
		// a press held 300 ms enters word lookup; a tap while playing seeks to the tapped sentence
		boolean shouldProcessScroll = true;
		switch (view.getId()) {
			case R.id.touch_view:
				// The three position arrays are allocated together on the first event and reused;
				// every event stores local and raw coordinates before its action is handled.
				if (rawTouchPos == null) {
				rawTouchPos = new int[2];
				touchBuffer = new int[2];
				touchPos = new int[2];
			}
				int xPosition = (int) currentTouchEvent.getX();
				int yPosition = (int) currentTouchEvent.getY();
				touchPos[0] = xPosition;
				touchPos[1] = yPosition;
				int rawXPosition = (int) currentTouchEvent.getRawX();
				int rawYPosition = (int) currentTouchEvent.getRawY();
				rawTouchPos[0] = rawXPosition;
				rawTouchPos[1] = rawYPosition;
			switch (currentTouchEvent.getAction()) {

				case MotionEvent.ACTION_DOWN:
				// normal mode
				touchState = 0;
				scrollView.setScrollEnabled(true);
				// Release and cancel remove longPressRunnable, so it runs only if the finger stays
				// down for the whole delay.
				uiHandler.postDelayed(longPressRunnable, 300);
				break;
				case MotionEvent.ACTION_UP:
					// touch mode
					if (touchState != lookupState) {
						selectedWord = null;
					} else { //lookupState
						// In lookup mode a word selected while moving is sent to the host, which
						// must implement WordActionListener.
						if (selectedWord != null) {
							((WordActionListener) getActivity()).onQueryChanged(selectedWord);
						}
					}
				scrollView.setScrollEnabled(true);
				uiHandler.removeCallbacks(longPressRunnable);
				wordPopup.setVisibility(View.INVISIBLE);
				// normal mode
				int selectedPosition = 0;
				// Tap-to-seek works only in normal and exercise mode, after every sentence has a
				// bilingual height, and while the audio plays.
				if (touchState == 0 && showInline) {
					if (translatedLineHeights.size() == sentences.size()) {
						int selectedIndex = -1;
						if (mediaPlayer.isPlaying()) {
							float currentY = currentTouchEvent.getY();
							List<Integer> lineHeights;
							if (translationMode == 1) {// Translation Mode
								lineHeights = translatedLineHeights;
							} else {
								lineHeights = englishLineHeights;
							}
							// Picks the first sentence whose cumulative height is below the tap's
							// y: for heights 120, 260, 400, a tap at y 200 picks index 1, and a
							// tap below all heights leaves -1.
							for (int i = 0; i < lineHeights.size(); i++) {
								if (currentY < lineHeights.get(i)) {
									selectedIndex = i;
									break;
								}
							}
							if (selectedIndex <= timeStamps.size()) {
								highlightOffset = 0;
								// Sentence i starts at stamp i-1, matching updateHighlightIndex:
								// index 1 seeks to the first stamp, index 0 to 0 ms, and -1 to the
								// last stamp with the last sentence highlighted.
								if (selectedIndex >= 1) {
									selectedPosition = (int) AppUtils.parseMinutesSecondsToMillis(timeStamps.get
											(selectedIndex - 1));
									showSentenceHighlight(selectedIndex);
								} else if (selectedIndex == -1) {
									selectedIndex = timeStamps.size() - 1;
									selectedPosition = (int) AppUtils.parseMinutesSecondsToMillis(timeStamps.get
											(selectedIndex));
									showSentenceHighlight(selectedIndex + 1);
								} else {
									showSentenceHighlight(0);
								}
								mediaPlayer.seekTo(selectedPosition);
							}
						}
						Log.i("currentIndex", "currentIndex :" + selectedIndex);
					}
				}
				break;
				case MotionEvent.ACTION_MOVE:
					// magnifier
					if (touchState == lookupState) {
					lookupWord();
				}
				break;
				case MotionEvent.ACTION_CANCEL: {
					if (touchState != lookupState) {
						selectedWord = null;
					}
					uiHandler.removeCallbacks(longPressRunnable);
					scrollView.setScrollEnabled(true);
					wordPopup.setVisibility(View.INVISIBLE);
				}
				break;
			}
			break;
			// In normal mode the event goes to the view's own onTouchEvent and its result is
			// returned; in lookup mode it is not passed on and false is returned.
			case R.id.content_scroll_view:
				Log.i("scrollview :", new StringBuilder(String.valueOf(touchState)).toString());
				boolean scrollResult = false;
				if (touchState == 0) {
					scrollResult = view.onTouchEvent(currentTouchEvent);
				}
				// scroll view handles touch event
				shouldProcessScroll = scrollResult;
				break;
			default:
				break;
		}
		return shouldProcessScroll;
	}

	/**
	 * Finds the word under touchPos and highlights it. Highlight spans are cleared first so the
	 * layout reflects plain text, and the character offset under the touch, minus one and clamped
	 * at 0, is the starting point.
	 */
	private void lookupWord() {
		// convert to center of touch point location about the article coordinates
		int[] origin = new int[2];
		origin[0] = touchPos[0] - contentView.getLeft();
		origin[1] = touchPos[1] - contentView.getTop();
		// index by coordinates
		Spannable tempSpan = new SpannableString(contentView.getText());
		tempSpan = TpoUtils.clearHighlightSpans(tempSpan, contentView, getActivity());
		contentView.setText(tempSpan); // set the text without spans because they get in the way of the TextView
		Layout layout = contentView.getLayout();
		int line = layout.getLineForVertical(origin[1]);
		int offset = layout.getOffsetForHorizontal(line, origin[0]) - 1;
		// boundary
		offset = offset < 0 ? 0 : offset;
		// get keywords
		String text = contentView.getText().toString();
		String scanLine = "";

		// Works on a window of about 30 characters on either side of the offset. For "the quick
		// fox" with offset 6 (the i), the window is the whole text; the forward scan from 7 stops
		// at the space at 9, and the backward scan from 6 stops at the space at 3, selecting
		// "quick" from 4 to 9.
		int start = offset - 30;
		int startInScanLine = 30;
		int end = offset + 30;
		int endInScanLine = 31;
		if (start < 0) {
			startInScanLine = 0;
			start = 0;
			endInScanLine = offset;
		}
		if (end >= text.length()) {
			end = text.length();
			endInScanLine = text.length();
		}
		scanLine = text.substring(start, end);
		// find the end of the word
		int posInScanLine = offset - start + 1;
		// Only ASCII letters belong to a word, so digits, apostrophes and hyphens end it.
		for (int i = posInScanLine; i < scanLine.length(); i++) {
			// stop at a non-letter
			if (scanLine.charAt(i) < 'a' || scanLine.charAt(i) > 'z') {
				if (scanLine.charAt(i) < 'A' || scanLine.charAt(i) > 'Z') {
					endInScanLine = i;
					break;
				}
			}
		}
		// find the start of the word
		for (int i = posInScanLine - 1; i >= 0; i--) {
			// stop at a non-letter
			if (scanLine.charAt(i) < 'a' || scanLine.charAt(i) > 'z') {
				if (scanLine.charAt(i) < 'A' || scanLine.charAt(i) > 'Z') {
					startInScanLine = i + 1;
					break;
				}
			}
		}
		// Nothing is highlighted when the scan finds an empty range; the popup is still
		// repositioned below.
		if (startInScanLine < endInScanLine) {
			Spannable spannableContent = Spannable.Factory.getInstance().newSpannable(text);
			if (start == 0) {
				// the set text color changes
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color
						.word_black));
				spannableContent.setSpan(foregroundColorSpan, start + startInScanLine, start + endInScanLine,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableContent.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.HighlightBackground)),
						start + startInScanLine, start + endInScanLine, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				selectedWord = text.substring(start + startInScanLine, start + endInScanLine);
				contentView.setText(spannableContent);
			} else {
				// Away from the start of the text, the end is clamped to the text length before
				// the spans are set.
				int selectionEnd = start + endInScanLine;
				if (selectionEnd >= contentView.getText().length()) {
					selectionEnd = contentView.getText().length();
				}
				spannableContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.word_black)),
						start + startInScanLine, selectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableContent.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.HighlightBackground)),
						start + startInScanLine, selectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				selectedWord = text.substring(start + startInScanLine, selectionEnd);
				contentView.setText(spannableContent);
			}
		}
		// The popup is placed at the raw touch point, relative to the scroll view's position in
		// the window.
		int[] scrollLocation = new int[2];
		scrollView.getLocationInWindow(scrollLocation);
		wordPopup.setTouchPosition(rawTouchPos[0] - scrollLocation[0], rawTouchPos[1] - scrollLocation[1]);
	}

	/**
	 * Passed to FileUtils.downloadFile by togglePlay.
	 */
	Handler loadHandler = new FragmentMessageHandler(this);

	/**
	 * Sets the text again after TpoUtils.clearHighlightSpans; does nothing when views are not
	 * bound.
	 */
	public void refreshText() {
		if (contentView != null) {
			Spannable tempSpan = new SpannableString(contentView.getText());
			tempSpan = TpoUtils.clearHighlightSpans(tempSpan, contentView, getActivity());
			contentView.setText(tempSpan);
		}
	}

	/**
	 * Animates together over 500 ms the header to y 0 and the translation layout to a y equal to
	 * the screen height; ExpandAnimListener receives the set's events.
	 */
	public void slideInTranslation() {

		List<ValueAnimator> animList = new ArrayList<ValueAnimator>();
		animList.add(ObjectAnimator.ofFloat(headerLayout, "y", 0));
		animList.add(ObjectAnimator.ofFloat(translationLayout, "y", TpoUtils.getScreenHeight(getActivity())));
		ValueAnimator[] animArray = animList.toArray(new ValueAnimator[animList.size()]);
		AnimatorSet set = new AnimatorSet();
		// play both animation at the same time
		set.playTogether(animArray);
		set.setDuration(500);
		set.addListener(new ExpandAnimListener(this));
		set.start();
	}

	/**
	 * A non-zero TpoUtils.getContentHeight replaces the argument; the root view height becomes
	 * topOffset plus that value, for example 200 + 1600 = 1800 px.
	 */
	private void applyLayoutHeight(float newHeight) {
		//if have content
		if (0.0F != TpoUtils.getContentHeight(getActivity())) {
			newHeight = TpoUtils.getContentHeight(getActivity());
		}
		ViewGroup.LayoutParams params = getView().getLayoutParams();
		newHeight = topOffset + newHeight;
		params.height = (int) newHeight;
		getView().setLayoutParams(params);
	}

	/**
	 * Records start positions, enlarges the root view by the distance it will move up, and shows
	 * expandedLayout in front of the collapsed one. It then animates over 500 ms: the root rises
	 * by topOffset, and the cover shrinks to 0.28 and the play button to 0.4 while both move by
	 * the expanded offsets.
	 */
	public void expandLayout() {
		int dimension = (int) getActivity().getResources().getDimension(R.dimen.activity_horizontal_margin);
		topOffset = coverLayout.getY() - dimension;
		expandedOffsetY = -scrollContainer.getTop() - clipContainer.getTop() + topOffset + dimension - TpoUtils
				.dpToPx(getActivity(), 75);
		expandedOffsetX = -scrollContainer.getLeft() - clipContainer.getLeft() - TpoUtils
				.dpToPx(getActivity(), 75);

		imageX = coverImage.getX();
		imageY = coverImage.getY();
		// get the button location
		buttonX = playButton.getX();
		buttonY = playButton.getY();
		// get the fullscreen text display Button the height of the Layout
		fullHeight = getView().getMeasuredHeight();
		// set the length and width of the Layout
		ViewGroup.LayoutParams params = getView().getLayoutParams();
		// The extra topOffset plus margin keeps the bottom of the view filled after it moves up by
		// topOffset.
		params.height = (int) (dimension + (fullHeight + topOffset));
		getView().setLayoutParams(params);
		// start Zoom Animation Expand the text view
		expandedLayout.setVisibility(View.VISIBLE);
		collapsedLayout.setVisibility(View.INVISIBLE);
		expandedLayout.bringToFront();
		expandState = 1;
		// title animation
		titleView.setVisibility(View.INVISIBLE);
		ValueAnimator titleAnim = ObjectAnimator.ofFloat(titleView, "alpha", 1.0F, 0.0F);
		titleAnim.setDuration(50);
		AnimatorSet titleSet = new AnimatorSet();
		titleSet.play(titleAnim);
		titleSet.start();

		List<ValueAnimator> animList = new ArrayList<ValueAnimator>();
		ObjectAnimator layoutAnim = ObjectAnimator.ofFloat(getView(), "y", 0, -topOffset);
		animList.add(layoutAnim);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(coverImage, "scaleX", 1.0F, 0.28F);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(coverImage, "scaleY", 1.0F, 0.28F);
		animList.add(scaleX);
		animList.add(scaleY);
		ObjectAnimator buttonScaleX = ObjectAnimator.ofFloat(playButton, "scaleX", 1.0F, 0.4F);
		ObjectAnimator buttonScaleY = ObjectAnimator.ofFloat(playButton, "scaleY", 1.0F, 0.4F);
		animList.add(buttonScaleX);
		animList.add(buttonScaleY);
		ObjectAnimator translateY = ObjectAnimator.ofFloat(coverImage, "y", imageY + expandedOffsetY);
		animList.add(translateY);
		ObjectAnimator translateX = ObjectAnimator.ofFloat(coverImage, "x", imageX + expandedOffsetX);
		animList.add(translateX);
		ObjectAnimator buttonTransY = ObjectAnimator.ofFloat(playButton, "y", buttonY + expandedOffsetY);
		animList.add(buttonTransY);
		ObjectAnimator buttonTransX = ObjectAnimator.ofFloat(playButton, "x", buttonX + expandedOffsetX);
		animList.add(buttonTransX);
		ValueAnimator[] animArray = animList.toArray(new ValueAnimator[animList.size()]);
		AnimatorSet set = new AnimatorSet();
		// play both animation at the same time
		set.playTogether(animArray);
		set.setDuration(500);
		set.addListener(new CollapseAnimListener(this));
		set.start();
	}

	/**
	 * Reverses expandLayout: the host prepares its index change, and the root moves from
	 * -topOffset to the margin. The cover and button scale back to 1 and return to the positions
	 * expandLayout recorded, and PlayerLayoutAnimListener also gets the margin value.
	 */
	public void collapseLayout() {
		// Collapse
		expandState = 0;
		// controller
		if (getActivity() instanceof TestContainerActivity) {
			((TestContainerActivity) getActivity()).prepareIndexChange();
		} else if (getActivity() instanceof SpeakingActivity) {
			((SpeakingActivity) getActivity()).prepareIndexChange();
		}
		int splitComponent = (int) getActivity().getResources().getDimension(R.dimen.activity_horizontal_margin);
		List<ValueAnimator> animList = new ArrayList<ValueAnimator>();
		ObjectAnimator layoutAnim = ObjectAnimator.ofFloat(getView(), "y", -topOffset, splitComponent);
		animList.add(layoutAnim);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(coverImage, "scaleX", 0.28F, 1.0F);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(coverImage, "scaleY", 0.28F, 1.0F);
		animList.add(scaleX);
		animList.add(scaleY);
		ObjectAnimator buttonScaleX = ObjectAnimator.ofFloat(playButton, "scaleX", 0.4F, 1.0F);
		ObjectAnimator buttonScaleY = ObjectAnimator.ofFloat(playButton, "scaleY", 0.4F, 1.0F);
		animList.add(buttonScaleX);
		animList.add(buttonScaleY);
		ObjectAnimator buttonTransY = ObjectAnimator.ofFloat(playButton, "y", buttonY);
		animList.add(buttonTransY);
		ObjectAnimator buttonTransX = ObjectAnimator.ofFloat(playButton, "x", buttonX);
		animList.add(buttonTransX);
		ObjectAnimator translateY = ObjectAnimator.ofFloat(coverImage, "y", imageY);
		animList.add(translateY);
		ObjectAnimator translateX = ObjectAnimator.ofFloat(coverImage, "x", imageX);
		animList.add(translateX);
		ValueAnimator[] animArray = animList.toArray(new ValueAnimator[animList.size()]);
		AnimatorSet set = new AnimatorSet();
		// play both animation at the same time
		set.playTogether(animArray);
		set.setDuration(500);
		set.addListener(new PlayerLayoutAnimListener(this, splitComponent));
		set.start();
		ValueAnimator titleAnim = ObjectAnimator.ofFloat(titleView, "alpha", 0.0F, 1.0F);
		titleAnim.setDuration(50);
		AnimatorSet titleSet = new AnimatorSet();
		titleSet.play(titleAnim);
		titleSet.start();
	}

	/**
	 * Stops and releases the player and removes scrollRunnable and highlightRunnable from
	 * uiHandler; sentenceIndex goes back to 0 so measuring restarts from the first sentence.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (uiHandler != null) {
			uiHandler.removeCallbacks(scrollRunnable);
			sentenceIndex = 0;
			uiHandler.removeCallbacks(highlightRunnable);
		}
	}

	/**
	 * Pauses only if a player exists and is playing, so it may be called at any point in the
	 * lifecycle.
	 */
	public void pausePlayback() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
	}
}
