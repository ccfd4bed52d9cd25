/*
 * Shows a pager of downloaded speaking questions and lets a signed-in user record, save, delete
 * and play spoken answers for the current page. onCreate builds the per-user recording folder and
 * the question's download folder, then loadQuestionData reads the first .detailList file found
 * there and parses it into the question list that the pager adapter renders. setCurrentView binds
 * a page's views so that the recording list and the sample-answer panel follow questionIndex.
 * Recording runs through startRecording and the popup from syncAfterBackground, and repeatPlayer
 * plays a recording from local storage or downloads it first. Static accessors and wrappers expose
 * private state and actions to the separate listener, adapter and handler classes.
 */
package com.telnovel.tpoxiaozhan;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.model.QuestionBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.DialogBuilder;
import unnamed.RecordStopClickListener;
import unnamed.SpeakingRemoveCancelListener;
import unnamed.FileUtils;
import unnamed.HttpSender;
import unnamed.JsonHelper;
import unnamed.LoginPromptDialog;
import unnamed.SpeakingPlaybackCompletionListener;
import unnamed.PlaybackPreparedListener;
import unnamed.PopupBuilder;
import unnamed.ProgressDialog;
import unnamed.RecordingDismissListener;
import unnamed.RefreshCountCallback;
import unnamed.RepeatListener;
import unnamed.RequestParams;
import unnamed.SpeakingAddListener;
import unnamed.SpeakingFileDeleteListener;
import unnamed.SpeakingItemLongClickListener;
import unnamed.SpeakingListAdapter;
import unnamed.SpeakingListHandler;
import unnamed.SpeakingListTypeToken;
import unnamed.SpeakingPageListener;
import unnamed.SpeakingPagerAdapter;
import unnamed.SpeakingRemoveListener;
import unnamed.TpoDatabase;
import unnamed.TpoUtils;

/*
 * Class:SpeakingListActivity
 */
public class SpeakingListActivity extends BaseActivity implements View.OnClickListener, RepeatListener {

	/**
	 * Compared with the "flag" extra in onCreate: flag 1 selects recordMode 45 and any other value
	 * selects 60.
	 */
	private final int typeOne = 1;
	private final int typeTwo = 2;
	private String questionId;
	private ImageButton backButton;
	private SpeakingPagerAdapter pagerAdapter;
	private ImageButton prevButton;
	private ImageButton nextButton;
	private Button analysisButton;
	private ViewPager viewPager;
	private ListView listView;
	private TextView analysisText;
	private LinearLayout recordPanel;
	private SpeakingListAdapter recordAdapter;
	/**
	 * This is the same list object handed to the pager adapter, so parseQuestions fills it in
	 * place and then notifies the adapter.
	 */
	private List<QuestionBean> questions;
	/**
	 * Replaced for each page by loadRecordNames in setupRecordList.
	 */
	private List<String> recordFiles = new ArrayList<String>();
	/**
	 * The list item icon of the recording last tapped; it is reset to voice9 before another icon
	 * takes its place.
	 */
	private ImageView playingIcon;
	/**
	 * The file name (view tag) of the audio loaded into mediaPlayer; null means no player has been
	 * created yet, or the last one was discarded.
	 */
	private String currentAudioTag;
	/**
	 * The current page index, taken from the "index" extra and changed through setQuestionIndex;
	 * it keys analysisVisible and recordKey.
	 */
	private int questionIndex;
	private View analysisView;
	private int popupY;
	private MediaRecorder recorder;
	/**
	 * Either 45 or 60, passed to the list adapter and to the recording popup.
	 */
	private int recordMode = 45;
	/**
	 * Zero until syncAfterBackground first measures the content height and caches it here.
	 */
	private int screenHeight = 0;
	private MediaPlayer mediaPlayer;
	/**
	 * Page index to whether the sample-answer panel is expanded. refreshAnalysisView unboxes the
	 * entry for questionIndex, so an entry must exist; parseQuestions puts false for every page.
	 */
	private Map<Integer, Boolean> analysisVisible = new HashMap<Integer, Boolean>();
	private boolean isHistory = false;
	/**
	 * The recording's base name without ".m4a", kept for the save step after the popup closes.
	 */
	private StringBuffer recordName;
	private String savePath;
	private String recordFileName;
	/**
	 * "speaking_" plus the current question id (id 12 gives speaking_12); the database files
	 * recording names under this key.
	 */
	private String recordKey;
	/**
	 * Opened lazily by whichever of loadRecordNames, saveRecord or deleteRecord runs first.
	 */
	private TpoDatabase recordStorage;
	 private String audioName;
	String saveDirectory;
	private String downloadDir;
	/**
	 * Made visible while a missing recording is downloading.
	 */
	private RelativeLayout loadingLayout;

	/**
	 * Static accessors let the adapter, listener and handler classes read and write this
	 * activity's private fields.
	 */
	public static MediaPlayer getMediaPlayer(SpeakingListActivity speakingActivity) {
		return speakingActivity.mediaPlayer;
	}

	public static String getAudioName(SpeakingListActivity speakingActivity) {
		return speakingActivity.audioName;
	}

	public static String getRecordFileName(SpeakingListActivity speakingActivity) {
		return speakingActivity.recordFileName;
	}

	public static SpeakingListAdapter getRecordAdapter(SpeakingListActivity speakingActivity) {
		return speakingActivity.recordAdapter;
	}

	public static List getQuestions(SpeakingListActivity speakingActivity) {
		return speakingActivity.questions;
	}

	public static String getRecordKey(SpeakingListActivity speakingActivity) {
		return speakingActivity.recordKey;
	}

	public static void setAudioName(
			SpeakingListActivity speakingActivity, String audioName) {
		speakingActivity.audioName = audioName;
	}
	
	public static int getQuestionIndex(SpeakingListActivity speakingActivity) {
		return speakingActivity.questionIndex;
	}

	public static void setQuestionIndex(
			SpeakingListActivity speakingActivity, int questionIndex) {
		speakingActivity.questionIndex = questionIndex;
	}
	
	
	public static ImageView getPlayingIcon(SpeakingListActivity speakingActivity) {
		return speakingActivity.playingIcon;
	}

	public static StringBuffer getRecordName(SpeakingListActivity speakingActivity) {
		return speakingActivity.recordName;
	}

	public static String getSavePath(SpeakingListActivity speakingActivity) {
		return speakingActivity.savePath;
	}

	public static List getRecordFiles(SpeakingListActivity speakingActivity) {
		return speakingActivity.recordFiles;
	}

	public static RelativeLayout getLoadingLayout(SpeakingListActivity speakingActivity) {
		return speakingActivity.loadingLayout;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speaking_contain);

		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		questionId = getIntent().getStringExtra("id");
		String questionName = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.title)).setText(questionName);

		viewPager = (ViewPager) findViewById(R.id.viewpage);
		prevButton = (ImageButton) findViewById(R.id.prev_button);
		nextButton = (ImageButton) findViewById(R.id.next_button);
		analysisButton = (Button) findViewById(R.id.analysis_button);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		analysisButton.setOnClickListener(this);

		// Must exist before the adapter is built, because the adapter keeps this reference.
		questions = new ArrayList();

		isHistory = getIntent().getBooleanExtra("isHistory", false);
		pagerAdapter = new SpeakingPagerAdapter(this, questions, isHistory);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new SpeakingPageListener(this, null));
		
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		loadingLayout.setVisibility(View.INVISIBLE);
		
		// A missing extra gives -1, which falls into the 60 branch.
		int questionType = getIntent().getIntExtra("flag", -1);
		if (questionType == typeOne) {
			recordMode = 45;
		} else {
			recordMode = 60;
		}
		questionId = getIntent().getStringExtra("id");
		questionIndex = getIntent().getIntExtra("index", 0);
		
		// Per-user recording folder with a trailing separator. For user id 7 it is <external
		// storage>/StudyTpoFiles/7/speaking/.
		saveDirectory = new StringBuffer().append(AppUtils.getExternalStoragePath())
				.append(File.separator).append("StudyTpoFiles").append(File.separator)
				.append(CustomApplication.getInstance().getUserInfo().getId())
				.append(File.separator).append("speaking").append(File.separator).toString();
		// Folder of downloaded question files, e.g.
		// <sdcard>/StudyTpoFiles/download/jijing/<questionId>/. It must be set before
		// loadQuestionData and refreshAnalysisView read from it.
		downloadDir = new StringBuilder()
				.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator)
				.append("StudyTpoFiles").append(File.separator).append("download/jijing")
				.append(File.separator).append(questionId).append(File.separator).toString();
		loadQuestionData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resumed and paused activity to the analytics agent so sessions are counted.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	/**
	 * Runs only when external storage is mounted; otherwise a toast asks for an sd card and the
	 * list is left as it was. recordKey is rebuilt from questionIndex, so this must run after
	 * questionIndex points at the page being bound.
	 */
	public void setupRecordList(ListView listView) {
		if (AppUtils.isSdCardMounted()) {
			if (TextUtils.isEmpty(savePath)) {
				savePath = saveDirectory;
			}
			new File(savePath);
			recordKey = "speaking_" + questions.get(questionIndex).getId();
			recordFiles = loadRecordNames();
			// The activity goes in a second time as the RepeatListener, so play taps in the list
			// reach repeatPlayer.
			recordAdapter = new SpeakingListAdapter(this, this, recordFiles, recordMode);
			listView.setAdapter(recordAdapter);
			listView.setOnItemLongClickListener(new SpeakingItemLongClickListener(
					this));
		} else {
			Toast.makeText(this, "请插入sdcard后开始录音", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Stops any playback, creates the folder, hides the record panel, opens the recording popup,
	 * then starts recording to speaking_<question id>_<current millis>.m4a. For example, question
	 * 12 at 5000 ms gives speaking_12_5000.m4a in savePath.
	 */
	private void startRecording() {
		isAppInForeground();
		if (TextUtils.isEmpty(savePath)) {
			savePath = saveDirectory;
		}
		File storageLocation = new File(savePath);
		if (!storageLocation.exists()) {
			storageLocation.mkdirs();
		}
		recordPanel.setVisibility(View.INVISIBLE);
		syncAfterBackground();
		String questionId = questions.get(questionIndex).getId();
		// Kept in fields so the later save step can read the name this recording was given.
		recordName = new StringBuffer().append("speaking").append("_").append(questionId).append("_").append(System.currentTimeMillis());
		recordFileName = recordName.toString() + ".m4a";
		recorder = new MediaRecorder();		
		// The platform requires this order: audio source, then output format, then encoder and its
		// parameters, then the output file, all before prepare.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setAudioEncodingBitRate(36000);
		recorder.setAudioChannels(2);
		recorder.setAudioSamplingRate(44100);
		File soundFile = new File(savePath + "/" + recordFileName);
		recorder.setOutputFile(savePath + "/" + recordFileName);
		// A failure here is logged and shown, and the recorder is released. The popup opened by
		// syncAfterBackground stays open; with no file written, its dismissal offers nothing to save.
		try {
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Log.e("SpeakingListActivity", "error= " + e.toString());
			Toast.makeText(this, "录音失败", Toast.LENGTH_SHORT).show();
			recorder.release();
			recorder = null;
			recordPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Lets other classes end a recording through the private stopRecording.
	 */
	public static void stopRecordingFrom(SpeakingListActivity speakingActivity) {
		speakingActivity.stopRecording();

	}

	/**
	 * Does nothing when no recorder is active, so onDestroy can call it every time.
	 * MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for example
	 * when stop follows start at once; the exception is logged and the recorder is still released.
	 */
	private void stopRecording() {
		if (recorder != null) {
			recordPanel.setVisibility(View.VISIBLE);
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				Log.e("SpeakingListActivity", "stop error= " + e.toString());
			}
			recorder.release();
			recorder = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both the recorder and the player are released here, and the icon is reset so a reused
		// list view is not left animating.
		stopRecording();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			if (playingIcon != null) {
				playingIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.voice9));
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			overridePendingTransition(R.anim.bounce_in_left, R.anim.bounce_out_left);
			break;
		// With questionIndex 2 this requests page 3, and prev requests page 1; at index 0 prev
		// stays on 0. Only the pager position is requested here; questionIndex is not assigned in
		// this method.
		case R.id.next_button:
			int nextIndex = questionIndex > questions.size() - 1 ? questions.size() - 1
					: questionIndex + 1;
			viewPager.setCurrentItem(nextIndex);
			break;
		case R.id.prev_button:
			int prevIndex = questionIndex > 0 ? questionIndex - 1 : 0;
			viewPager.setCurrentItem(prevIndex);
			break;
		case R.id.analysis_button:
			// Flips this page's stored flag based on what is shown now, then refreshAnalysisView
			// applies it.
			if (analysisView.getVisibility() == View.GONE) {
				analysisVisible.put(questionIndex, true);
			} else {
				analysisVisible.put(questionIndex, false);
			}
			refreshAnalysisView();
			break;
		case R.id.record_panel:
			// A user who is not signed in gets the login prompt, with registration offered,
			// instead of a recording.
			if (!CustomApplication.getInstance().isSignedIn()) {
				boolean showRegister = true;
				new LoginPromptDialog(this,
						getString(R.string.speaking_login_title), showRegister)
						.show();
			} else {
				startRecording();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Applies the stored flag for questionIndex. When expanded it shows the sample answer read
	 * from the download folder, or a placeholder when that is empty, and gives the button its
	 * pressed colour and left drawable. When collapsed it hides the panel and restores the plain
	 * look.
	 */
	private void refreshAnalysisView() {
		boolean isExpanded = analysisVisible.get(questionIndex);
		if (isExpanded) {
			analysisView.setVisibility(View.VISIBLE);
			analysisText.setVisibility(View.VISIBLE);
			String answer = FileUtils.readAnswerFile(downloadDir, questions.get(questionIndex).getId());
			if (TextUtils.isEmpty(answer)) {
				answer = "暂无范文";
			}
			analysisText.setText(answer);
			analysisButton.setTextColor(0xff009ff1);
			int resourceId = getResources().getIdentifier(
					"question_analysis_btn_pressed", "drawable",
					this.getPackageName());
			Drawable drawable = getResources().getDrawable(resourceId);
			// Only the left compound drawable is swapped; the top, right and bottom ones are put
			// back as they were.
			Drawable[] oldDrawable = analysisButton.getCompoundDrawables();
			analysisButton.setCompoundDrawablesWithIntrinsicBounds(drawable,
					oldDrawable[1], oldDrawable[2], oldDrawable[3]);
		} else {
			analysisView.setVisibility(View.GONE);
			analysisText.setVisibility(View.GONE);
			analysisButton.setTextColor(0xff919699);
			int resourceId = getResources().getIdentifier("question_analysis_btn",
							"drawable", this.getPackageName());
			Drawable drawable = getResources().getDrawable(resourceId);
			Drawable[] oldDrawable = analysisButton.getCompoundDrawables();
			analysisButton.setCompoundDrawablesWithIntrinsicBounds(drawable,
					oldDrawable[1], oldDrawable[2], oldDrawable[3]);
		}
	}

	/**
	 * Opens the recording popup at the record panel's on-screen y, capped at half the content
	 * height. For example, a height of 1600 with the panel at y 1200 gives popupY 800, while a
	 * panel at y 500 keeps 500.
	 */
	public void syncAfterBackground() {
		int[] recordLocation = new int[2];
		recordPanel.getLocationOnScreen(recordLocation);
		popupY = recordLocation[1];
		if (screenHeight == 0) {
			screenHeight = TpoUtils.getContentHeight(this);
		}
		if (popupY > screenHeight / 2) {
			popupY = (int) (screenHeight / 2);
		}
		PopupBuilder popupBuilder = new PopupBuilder(this);
		RecordStopClickListener dismissListener = new RecordStopClickListener(this);
		popupBuilder.configure(dismissListener, popupY, recordMode);
		ProgressDialog recordingDialog = popupBuilder.create();
		recordingDialog.show();
		// The dismiss listener gets the builder too, so it can read the popup's state after it
		// closes.
		recordingDialog.setOnDismissListener(new RecordingDismissListener(this,
				popupBuilder));
	}

	/**
	 * Asks whether to keep the recording; the "yes" listener receives the file name and the "no"
	 * listener receives only the activity.
	 */
	public void confirmSaveRecording(final String fileName) {
		DialogBuilder dialogBuilder = new DialogBuilder(this);
		dialogBuilder.setMessage("是否保存录音？");
		dialogBuilder.setPositiveButton("是", new SpeakingAddListener(
				this, fileName));
		dialogBuilder.setNegativeButton("否", new SpeakingFileDeleteListener(this));
		dialogBuilder.create().show();
	}

	/**
	 * Asks for confirmation before removal; the confirm listener receives both the stored name and
	 * the list position.
	 */
	public void confirmDeleteRecording(final String invalidName, final int index) {
		DialogBuilder dialogBuilder = new DialogBuilder(this);
		dialogBuilder.setMessage("确定要删除语音吗？");
		dialogBuilder.setPositiveButton("确定",
				new SpeakingRemoveListener(this, invalidName, index));
		dialogBuilder.setNegativeButton("取消", new SpeakingRemoveCancelListener(this));
		dialogBuilder.create().show();
	}

	/**
	 * Stops audio only when it is playing, stops the icon's animation, and resets the icon to
	 * voice9. If the icon's drawable is not an AnimationDrawable, the cast throws and the
	 * exception is printed, but the icon is still reset.
	 */
	public void isAppInForeground() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				try {
					AnimationDrawable animationDrawable = (AnimationDrawable) playingIcon
							.getDrawable();
					if (animationDrawable.isRunning()) {
						animationDrawable.stop();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				playingIcon.setImageDrawable(getResources().getDrawable(R.drawable.voice9));
				Log.i("SpeakingListActivity", "mMediaPlayer isPlaying");
			}
		}
	}



	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.bounce_in_left, R.anim.bounce_out_left);
	}

	/**
	 * Uses the first path ending in ".detailList" among the folder's non-zip files. With no files,
	 * or no match, fileName stays empty and readEncryptedFile is given that empty name.
	 */
	private void loadQuestionData() {
		List<String> filePaths = FileUtils.listNonZipFiles(downloadDir);
		String fileName = "";
		if (filePaths == null || filePaths.size() <= 0) {
			fileName = "";
		} else {
			for (String path : filePaths) {
				if (path.endsWith(".detailList")) {
					fileName = path;
					break;
				}
			}
		}
		String questionJson = FileUtils.readEncryptedFile(fileName);
		parseQuestions(questionJson);
	}

	/**
	 * Adds parsed questions only when the text is non-empty, marks every page collapsed, and moves
	 * the pager to the intent's index. With nothing parsed the map stays empty.
	 */
	private void parseQuestions(String questionJson) {
		if (!TextUtils.isEmpty(questionJson)) {
			List<QuestionBean> tempQuestions = (List<QuestionBean>) JsonHelper.fromJsonType(questionJson, new SpeakingListTypeToken(this).getType());
			questions.addAll(tempQuestions);
			pagerAdapter.notifyDataSetChanged();
		}
		for (int i = 0; i < questions.size(); i ++) {
			analysisVisible.put(i, false);
		}
		viewPager.setCurrentItem(questionIndex);
	}

	/**
	 * The per-page view fields always point at the last root passed in here, so recording and
	 * analysis actions act on that page; the list and the analysis panel are rebuilt right away.
	 */
	public void setCurrentView(View root) {
		recordPanel = (LinearLayout) root.findViewById(R.id.record_panel);
		listView = (ListView) root.findViewById(R.id.list_view);
		analysisText = (TextView) root.findViewById(R.id.analysis_text);
		analysisView = root.findViewById(R.id.analysis_warp);
		recordPanel.setOnClickListener(this);

		setupRecordList(listView);
		refreshAnalysisView();
	}

	@Override
	public void repeatPlayer(View imageView) {
		if (playingIcon != null) {
			playingIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.voice9));
		}
		playingIcon = (ImageView) imageView;
		String audioFileName = (String) playingIcon.getTag();
		// Has the same value as the saveDirectory field.
		String saveDirectory = new StringBuffer().append(AppUtils.getExternalStoragePath()).append(File.separator).append("StudyTpoFiles")
			.append(File.separator).append(CustomApplication.getInstance().getUserInfo().getId())
			.append(File.separator).append("speaking")
			.append(File.separator).toString();
		String downloadUrl = "http://cdn.example/audio/" + CustomApplication.getInstance().getUserInfo().getId();
		try {
			if (currentAudioTag == null) {
				mediaPlayer = new MediaPlayer();
				currentAudioTag = audioFileName;
				String targetPath = saveDirectory + currentAudioTag;
				File saveTy = new File(targetPath);
				if (saveTy.exists()) {
					mediaPlayer.setDataSource(targetPath);
					// Returns at once; the prepared and completion listeners attached after these
					// branches receive the player's events.
					mediaPlayer.prepareAsync();
					int recordType = 2130968578;
					ImageView targetView = playingIcon;
					Drawable targetDrawable = getResources().getDrawable(recordType);
					targetView.setImageDrawable(targetDrawable);
				} else {
					if (!TpoUtils.isNetworkAvailable(this)) {
						String toastMessage = "无网络连接，不能播放在线语音。";
						int toastDuration = 0;
						Toast.makeText(this, toastMessage, toastDuration)
								.show();
						mediaPlayer.release();
						mediaPlayer = null;
						currentAudioTag = null;
						return;
					}
					// The player now has no data source; the file goes to saveDirectory, and
					// downloadHandler receives the download result.
					loadingLayout.setVisibility(View.VISIBLE);
					loadingLayout.bringToFront();
					downloadUrl += "/" + currentAudioTag;
					targetPath = saveDirectory + currentAudioTag;
					FileUtils.downloadFile(this, downloadUrl, targetPath, downloadHandler);
				}
				Log.i("SpeakingListActivity", "audioNameTag == null");
			} else if (currentAudioTag.equals(audioFileName)) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					currentAudioTag = audioFileName;
					playingIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.voice9));
					Log.i("SpeakingListActivity", "mMediaPlayer isPlaying");
				} else {
					// After stop, the player must be prepared again before it can play. Here
					// prepare blocks, and seekTo(0) rewinds when a duration is known.
					mediaPlayer.stop();
					mediaPlayer.prepare();
					int duration = mediaPlayer.getDuration();
					if (duration > 0) {
						mediaPlayer.seekTo(0);
					}
					int animDrawId = 2130968578;
					Drawable animDraw = getResources().getDrawable(animDrawId);
					playingIcon.setImageDrawable(animDraw);
					AnimationDrawable animationDrawable = (AnimationDrawable) playingIcon
							.getDrawable();
					animationDrawable.setOneShot(false);
					animationDrawable.start();
					Log.i("SpeakingListActivity", " mMediaPlayer prepare isPlaying");
				}
			} else {
				Log.i("SpeakingListActivity", "mMediaPlayer.stop();");
				mediaPlayer.stop();
				// reset returns the player to idle so a new data source can be set.
				mediaPlayer.reset();
				currentAudioTag = audioFileName;
				currentAudioTag = audioFileName;
				// Reads from savePath, which setupRecordList or startRecording set.
				String mediaLocation = savePath + "/" + currentAudioTag;
				File mediaFile = new File(mediaLocation);
				if (!mediaFile.exists()) {
					if (!TpoUtils.isNetworkAvailable(this)) {
						Toast.makeText(this, "无网络连接，不能播放在线语音。",
								Toast.LENGTH_SHORT).show();
						mediaPlayer.release();
						mediaPlayer = null;
						currentAudioTag = null;
						return;
					}
					loadingLayout.setVisibility(View.VISIBLE);
					loadingLayout.bringToFront();
					downloadUrl += "/" + currentAudioTag;
					String abPath = saveDirectory + currentAudioTag;
					FileUtils.downloadFile(this, downloadUrl, abPath, downloadHandler);
				} else {
					mediaPlayer.setDataSource(mediaLocation);
					mediaPlayer.prepareAsync();
				}
				playingIcon.setImageDrawable(getResources().getDrawable(
						2130968578));
			}
			mediaPlayer.setOnCompletionListener(new SpeakingPlaybackCompletionListener(
					this));
			mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * Created along with the activity, so it is ready before any download in repeatPlayer.
	 */
	Handler downloadHandler = new SpeakingListHandler(this);
	

	/**
	 * Posts the current question id to the detail count endpoint; RefreshCountCallback handles the
	 * reply.
	 */
	public void requestDetailCount() {
		RequestParams params = new RequestParams();
		params.addStringParam("id", questions.get(questionIndex).getId());
		HttpSender
				.sendWithParams(
						this,
						new StringBuilder().append(ApiUrls.baseUrl)
								.append("/que/detail/count").toString(),
						params, new RefreshCountCallback(this));
	}
	
	/**
	 * Returns the stored recording names under recordKey and opens the database on first use.
	 */
	private List<String> loadRecordNames() {
		if (recordStorage == null) {
			recordStorage = new TpoDatabase(this);
		}
		return recordStorage.getAudioFileNames(recordKey);
	}

	/**
	 * Lets listener classes store a saved recording through the private saveRecord.
	 */
	public static void saveRecordFrom(SpeakingListActivity speakingActivity,
			String recordKey2, String filePath, String fileName) {
		speakingActivity.saveRecord(recordKey2, filePath, fileName);

	}

	private void saveRecord(String recordKey2, String filePath, String fileName) {
		if (recordStorage == null) {
			recordStorage = new TpoDatabase(this);
		}
		recordStorage.addAudioAnswer(recordKey2, filePath, fileName);

	}

	public static void deleteRecordFrom(SpeakingListActivity speakingActivity,
			String key, String filePath, String invalidFileName) {
		speakingActivity.deleteRecord(key, filePath, invalidFileName);
		
	}

	/**
	 * Records the removal through updateAudioAnswerStatus, keyed by key, path and file name.
	 */
	private void deleteRecord(String key, String filePath,
			String invalidFileName) {
		if (recordStorage == null) {
			recordStorage = new TpoDatabase(this);
		}
		recordStorage.updateAudioAnswerStatus(key, filePath, invalidFileName);
	}
}
