/*
 * Presents one speaking question, records spoken answers into a per-user folder on external
 * storage, and plays saved answers back, either from that folder or after a download. The hosting
 * SpeakingActivity supplies the question position in show2. show2 picks the recording limit and
 * loads the question, its saved answer names from TpoDatabase, and the list adapter. Tapping the
 * record area starts a MediaRecorder and opens a popup configured with that limit. Listener and
 * handler objects built with this fragment reach its private state through the static accessors
 * and forwarders. Playback shares one MediaPlayer: playingTag names the file it holds, and
 * playIcon is the row icon showing its state.
 */
package com.telnovel.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovel.model.QuestionEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.R;
import com.telnovel.tpoxiaozhan.SpeakingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ListeningCallback;
import unnamed.SpeakingListAdapter;
import unnamed.SpeakingPlayerHandler;
import unnamed.PreparedListener;
import unnamed.ItemLongClickListener;
import unnamed.DismissClickListener;
import unnamed.RecordDismissListener;
import unnamed.SaveClickListener;
import unnamed.DeleteClickListener;
import unnamed.ConfirmDeleteListener;
import unnamed.PlayCompletionListener;
import unnamed.QuestionManager;
import unnamed.TpoUtils;
import unnamed.AppUtils;
import unnamed.FileUtils;
import unnamed.DialogBuilder;
import unnamed.RepeatListener;
import unnamed.LoginPromptDialog;
import unnamed.ProgressDialog;
import unnamed.PopupBuilder;
import unnamed.TpoDatabase;

public class SpeakingQuestionFragment extends Fragment implements View.OnClickListener, RepeatListener {
	/**
	 * Stays -1 until show2 copies the activity's position, and that check makes the question load
	 * only on the first show. Ids and file names use this index plus one.
	 */
	private int questionIndex = -1;

	private LinearLayout recordLayout;
	private TextView questionText;
	private ListView answerListView;
	private TextView infoText;
	private TextView subInfoText;
	private Button analysisButton;
	private View analysisView;
	private ImageView playIcon;
	/**
	 * Recording limit in seconds, handed to the popup and the adapter. show2 sets 45 for positions
	 * 0 and 1 and 60 for any later position.
	 */
	private int maxRecordSeconds = 45;

	/**
	 * Base name of the current recording without extension, such as "<code>_speaking_2_<millis>"
	 * for index 1. audioFileName is this plus ".m4a".
	 */
	private StringBuffer recordName;
	private String audioFileName;
	/**
	 * Written only through setAudioPath and read only through getAudioPath, both used by the
	 * helper classes.
	 */
	private String audioPath;
	/**
	 * Per-user folder path ending in a slash. It is built from the signed-in user's id in
	 * loadQuestion and again before each recording.
	 */
	private String audioDirPath;
	/**
	 * Key for saved answers in TpoDatabase, such as "<code>_speaking_3" for index 2. It is set
	 * only when the SD card is mounted.
	 */
	private String questionId;
	
	private TpoDatabase dbHelper;
	private SpeakingListAdapter adapter;
	private List<String> savedAudioList;

	/**
	 * File name currently loaded in mediaPlayer, or null before the first play and after a failed
	 * online attempt. repeatPlayer compares the tapped icon's tag against it to choose between
	 * starting, toggling and switching.
	 */
	private String playingTag;
	private MediaPlayer mediaPlayer;
	private MediaRecorder recorder;
	private QuestionEntity question;
	/**
	 * When true, onResume reloads the question and its saved list. It is changed only from outside
	 * through setReloadOnResume.
	 */
	private boolean reloadOnResume;
	private final int KIND_ONE = 1;
	private final int KIND_TWO = 2;
	private RelativeLayout hintLayout;

	private int locationY;

	/**
	 * Passed to FileUtils.downloadFile in repeatPlayer, so download results come back through a
	 * SpeakingPlayerHandler that holds this fragment.
	 */
	Handler handler = new SpeakingPlayerHandler(this);

	public SpeakingQuestionFragment() {
	}

	/**
	 * Like the other static accessors below, this takes the fragment explicitly so helper classes
	 * in other packages can read or set its private fields.
	 */
	public static ImageView getPlayIcon(SpeakingQuestionFragment pActivity) {
		SpeakingQuestionFragment activity = pActivity;
		return activity.playIcon;
	}

	public static StringBuffer getRecordName(SpeakingQuestionFragment pActivity){
		SpeakingQuestionFragment activity = pActivity;
		return activity.recordName;
	}
	public static String getAudioDirPath(SpeakingQuestionFragment pActivity){
		SpeakingQuestionFragment activity = pActivity;
		return activity.audioDirPath;
	}
	
	public static String getAudioFileName(SpeakingQuestionFragment pActivity){
		SpeakingQuestionFragment activity = pActivity;
		return activity.audioFileName;
	}
	
	public static List getSavedAudioList(SpeakingQuestionFragment pActivity){
		SpeakingQuestionFragment activity = pActivity;
		return activity.savedAudioList;
	}
	 public static void setAudioPath(SpeakingQuestionFragment pActivity , String pPath){
		 SpeakingQuestionFragment activity = pActivity;
		 activity.audioPath = pPath;
	}
	 
	 public static String getAudioPath(SpeakingQuestionFragment pActivity){
		 SpeakingQuestionFragment activity = pActivity;
		 return activity.audioPath;
	 }
	 
	 public static SpeakingListAdapter getAdapter(SpeakingQuestionFragment pActivity){
		 SpeakingQuestionFragment activity = pActivity;
		 return activity.adapter;
	 }
	 
	 public static MediaPlayer getMediaPlayer(SpeakingQuestionFragment pActivity){
		 SpeakingQuestionFragment activity = pActivity;
		 return activity.mediaPlayer;
	 }
	 
	 public static void setReloadOnResume(SpeakingQuestionFragment pActivity, boolean pReloadOnResume){
		 SpeakingQuestionFragment activity = pActivity;
		 activity.reloadOnResume = pReloadOnResume;
	 }

	 public static String getQuestionId(SpeakingQuestionFragment pActivity){
		 SpeakingQuestionFragment activity = pActivity;
		 return activity.questionId;
	 }
	 
	public void hide() {
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		transaction.hide(this);
		transaction.commit();
	}

	/**
	 * The limit is recomputed on every show, but loadQuestion runs only while questionIndex is
	 * still -1. The adapter therefore keeps the limit from the first load.
	 */
	public void show2() {
		if (getActivity() instanceof SpeakingActivity) {

			if (((SpeakingActivity) getActivity()).getPosition() < 2) {
				maxRecordSeconds = 45;
			} else {
				maxRecordSeconds = 60;
			}
		}

		if (getActivity() instanceof SpeakingActivity && questionIndex == -1) {

			questionIndex = ((SpeakingActivity) getActivity()).getPosition();

			loadQuestion();
		}

		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		transaction.show(this);
		transaction.commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_speaking_question,
				container, false);

		recordLayout = (LinearLayout) layout
				.findViewById(R.id.question_record_layout);
		questionText = (TextView) layout.findViewById(R.id.question_text);
		answerListView = (ListView) layout.findViewById(R.id.answer_list);
		infoText = (TextView) layout.findViewById(R.id.info_text);
		subInfoText = (TextView) layout.findViewById(R.id.sub_info_text);
		analysisButton = (Button) layout.findViewById(R.id.question_analysis);
		analysisView = layout.findViewById(R.id.question_analysis_view);
		// The analysis panel starts collapsed; the question_analysis case in onClick toggles it.
		analysisView.setVisibility(View.GONE);
		analysisButton.setOnClickListener(this);
		recordLayout.setOnClickListener(this);

		hintLayout = (RelativeLayout) layout.findViewById(R.id.hint_layout);
		hintLayout.setVisibility(View.GONE);
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (reloadOnResume == true) {
			loadQuestion();
		}
	}

	/**
	 * Needs questionIndex to be set, since QuestionManager loads the question by that index before
	 * the texts and storage-dependent state are filled in.
	 */
	private void loadQuestion() {
		question = QuestionManager.getInstance(getActivity()).loadQuestion(
				questionIndex);
		questionText.setText(question.getQuestion());
		subInfoText.setText(QuestionManager.getInstance(getActivity())
				.getSpeakingTitle());
		infoText.setText(QuestionManager.getInstance(getActivity())
				.getSpeakingAnswer());

		// Without mounted storage, only a toast is shown. questionId, audioDirPath, savedAudioList
		// and adapter keep their previous values, which are null on a first load.
		if (AppUtils.isSdCardMounted()) {

			String code = TpoUtils.toLowerTpoCode(question.getQuestionBankNo());

			StringBuffer questionBuffer = new StringBuffer();
			questionId = questionBuffer.append(code).append("_").append("speaking")
					.append("_").append(questionIndex + 1).toString()
					.toLowerCase().trim();

			StringBuffer audioBuffer = new StringBuffer();
			audioDirPath = audioBuffer.append(AppUtils.getExternalStoragePath()).append("/")
					.append("StudyTpoFiles").append("/")
					.append(CustomApplication.getInstance().getUserInfo().getId()).append("/")
					.append("speaking/").toString();

			File audioDir = new File(audioDirPath);
			if (!audioDir.exists()) {
				audioDir.mkdirs();
			}

			savedAudioList = loadSavedAudios();

			// The database may return null; substituting an empty list lets the adapter and later
			// additions work unchanged.
			if (savedAudioList == null) {
				savedAudioList = new ArrayList<String>();
			}

			adapter = new SpeakingListAdapter(getActivity(), this, savedAudioList,maxRecordSeconds);
			answerListView.setAdapter(adapter);
			answerListView.setOnItemLongClickListener(new ItemLongClickListener(this));

		} else {
			Toast.makeText(getActivity(), "请插入sdcard后开始录音",Toast.LENGTH_SHORT).show();
		}
	}


	private void startRecording() {
		// Sends the "com.intent.listening" broadcast with isQuestion true, then stops any answer
		// playback, so the player is silent before the microphone opens.
		Intent intent = new Intent("com.intent.listening");
		intent.putExtra("isQuestion", true);
		getActivity().sendBroadcast(intent);
		
		stopPlaying();
		// The record area stays invisible until stopRecording makes it visible again.
		recordLayout.setVisibility(View.INVISIBLE);

		showRecordPopup();

		String code = TpoUtils.toLowerTpoCode(question.getQuestionBankNo());

		// The millisecond timestamp gives each take of the same question its own file name.
		recordName = new StringBuffer();
		recordName.append(code).append("_").append("speaking").append("_")
				.append(questionIndex + 1).append("_")
				.append(System.currentTimeMillis());

		audioFileName = recordName.toString() + ".m4a";
		
		// The setters follow MediaRecorder's required order: source, then format, then encoder
		// settings, then output file, all before prepare. The result is mono AAC at 44.1 kHz and
		// 36 kbps in an MPEG-4 container.
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setAudioEncodingBitRate(36000);
		recorder.setAudioChannels(1);
		recorder.setAudioSamplingRate(44100);

		recorder.setOutputFile(audioDirPath + "/" + audioFileName);

		// A failure is logged and shown. The recorder stays non-null, so stopRecording still
		// releases it, and with no file written the popup's dismissal offers nothing to save.
		try {
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Log.e("SpeakingQuestionFragment", "error= " + e.toString());
			Toast.makeText(getActivity(), "录音失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Static forwarder that lets the helper classes end the recording held by this fragment.
	 */
	public static void stopRecordingOf(SpeakingQuestionFragment pActivity) {
		SpeakingQuestionFragment activity = pActivity;
		activity.stopRecording();
	}
	
	/**
	 * Does nothing when no recorder exists, so calls from both the popup path and onDetach do no
	 * harm. It restores the record area that startRecording hid.
	 */
	private void stopRecording() {
		if (recorder != null) {
			recordLayout.setVisibility(View.VISIBLE);

			if (recorder != null) {
				recorder.setOnErrorListener(null);
				recorder.setPreviewDisplay(null);

				try {
					// stop throws when the recorder never started, for example after a failed
					// prepare. The exception is only logged so that release in finally still runs
					// and the field is cleared.
					recorder.stop();
				} catch (IllegalStateException e) {
					Log.w("SpeakingQuestionFragment", "stopRecord", e);
				} catch (RuntimeException e) {
					Log.w("SpeakingQuestionFragment", "stopRecord", e);
				} catch (Exception e) {
					Log.w("SpeakingQuestionFragment", "stopRecord", e);
				} finally {
					recorder.release();
					recorder = null;
				}
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		stopRecording();
		if (mediaPlayer != null) {

			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}

			if (playIcon != null) {
				playIcon.setImageDrawable(getResources().getDrawable(R.drawable.listen_play));
			}

			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.question_record_layout: {

			// Recording requires a signed-in user, because the storage folder is named after the
			// user's id.
			if (!CustomApplication.getInstance().isSignedIn()) {
				new LoginPromptDialog(getActivity(), getString(R.string.login_notice3), true).show();
			} else {

				// The folder path is rebuilt here because loadQuestion sets it only when storage
				// was mounted at load time.
				audioDirPath = new StringBuffer().append(AppUtils.getExternalStoragePath())
						.append("/").append("StudyTpoFiles").append("/")
						.append(CustomApplication.getInstance().getUserInfo().getId()).append("/").append("speaking/").toString();

				File audioDir = new File(audioDirPath);
				if (!audioDir.exists()) {
					audioDir.mkdirs();
				}
				startRecording();
			}
		}
			break;
		case R.id.question_analysis:

			// Each tap flips the panel's visibility and switches the button between blue text with
			// the pressed icon and grey text with the normal icon.
			if (analysisView.getVisibility() == View.GONE) {
				analysisView.setVisibility(View.VISIBLE);
				analysisButton.setTextColor(0xFF009FF1);

				int resid = getResources().getIdentifier(
						"question_analysis_btn_pressed", "drawable",
						getActivity().getPackageName());
				Drawable drawableLeft = getResources().getDrawable(resid);

				// Only the left drawable is replaced; the top, right and bottom drawables are
				// passed back unchanged.
				Drawable[] drawables = analysisButton.getCompoundDrawables();
				analysisButton.setCompoundDrawablesWithIntrinsicBounds(
						drawableLeft, drawables[1], drawables[2], drawables[3]);
			} else {
				analysisView.setVisibility(View.GONE);
				analysisButton.setTextColor(0xFF919699);

				int resid = getResources().getIdentifier(
						"question_analysis_btn", "drawable",
						getActivity().getPackageName());
				Drawable drawableLeft = getResources().getDrawable(resid);
				Drawable[] drawables = analysisButton.getCompoundDrawables();
				analysisButton.setCompoundDrawablesWithIntrinsicBounds(
						drawableLeft, drawables[1], drawables[2], drawables[3]);
			}
			break;
		}
	}

	public void showRecordPopup() {

		int[] location = new int[2];
		// The record area's top on screen is passed to the popup builder together with the
		// recording limit, so the popup is placed relative to the tapped area.
		recordLayout.getLocationOnScreen(location);
		locationY = location[1];

		PopupBuilder builder = new PopupBuilder(getActivity());
		builder.configure(new DismissClickListener(this),locationY, maxRecordSeconds);
		ProgressDialog mPopupWindow = builder.create();
		mPopupWindow.show();
		// The dismiss listener receives the builder as well as the fragment.
		mPopupWindow
				.setOnDismissListener(new RecordDismissListener(this, builder));
	}

	/**
	 * Asks whether to keep a finished recording. "Yes" hands the file name to SaveClickListener,
	 * and "No" goes to DeleteClickListener.
	 */
	public void confirmSaveRecord(final String pAudioName) {

		DialogBuilder builder = new DialogBuilder(getActivity());
		builder.setMessage("是否保存录音？");
		builder.setPositiveButton("是", new SaveClickListener(this,pAudioName));
		builder.setNegativeButton("否", new DeleteClickListener(this));
		builder.create().show();
	}

	/**
	 * Asks before deleting a saved answer. The file name and list position go to
	 * ConfirmDeleteListener, and cancelling only dismisses the dialog.
	 */
	public void confirmDelete(final String pAudioName, final int position) {

		DialogBuilder builder = new DialogBuilder(getActivity());
		builder.setMessage("确定要删除语音吗？");
		builder.setPositiveButton("确定", new ConfirmDeleteListener(this, pAudioName, position));
		builder.setNegativeButton("取消", new DismissClickListener(this));
		builder.create().show();

	}

	@Override
	public void repeatPlayer(View v) {

		if (playIcon != null) {
			playIcon.setImageDrawable(getResources().getDrawable(R.drawable.listen_play));
		}

		playIcon = (ImageView) v;
		String fileAudioName = (String) playIcon.getTag();
		Log.d("SpeakingQuestionFragment", "fileAudioName====" + fileAudioName);

		// dirPath is the download destination and matches the folder format that loadQuestion and
		// onClick build into audioDirPath.
		String dirPath = new StringBuffer().append(AppUtils.getExternalStoragePath()).append("/").append("StudyTpoFiles").append("/")
				.append(CustomApplication.getInstance().getUserInfo().getId()).append("/")
				.append("speaking/").toString();
		// Online copies live at this base plus the user id; the file name is appended as a further
		// path segment.
		String url = "http://cdn.example/audio/"+ CustomApplication.getInstance().getUserInfo().getId();

		try {

			// First play: a new player is created for the tapped file.
			if (playingTag == null) {
				mediaPlayer = new MediaPlayer();

				playingTag = fileAudioName;

				// The local file is played if it exists. Otherwise the file is downloaded, and the
				// handler receives the result.
				String filePath = audioDirPath + playingTag;
				if (new File(filePath).exists()) {
					mediaPlayer.setDataSource(filePath);
					mediaPlayer.prepareAsync();
					// animated voice icon
					playIcon.setImageDrawable(getResources().getDrawable(2130968578));
				} else {
					
					// With no network the method returns before any listeners are attached, and
					// the player and playingTag are cleared.
					if(!TpoUtils.isNetworkAvailable(getActivity())){
						Toast.makeText(getActivity(), "无网络连接，不能播放在线语音。", Toast.LENGTH_SHORT).show();
						mediaPlayer.release();
						mediaPlayer = null;
						playingTag = null;
						return;
					}
					
					((ListeningCallback)getActivity()).syncAfterBackground();

					FileUtils.downloadFile(getActivity(), url + "/"
							+ playingTag, dirPath + playingTag, handler);
				}
				Log.i("SpeakingQuestionFragment",
						"audioNameTag == null");

			} else if (playingTag.equals(fileAudioName)) {

				// Same file as before: a tap while playing stops it, and a tap while stopped
				// replays it from the start.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					playingTag = fileAudioName;
					playIcon.setImageDrawable(getResources()
							.getDrawable(R.drawable.listen_play));
					Log.i("SpeakingQuestionFragment",
							"mMediaPlayer isPlaying");
				} else {
					
					Intent intent = new Intent("com.intent.listening");
					intent.putExtra("isQuestion", true);
					getActivity().sendBroadcast(intent);

					mediaPlayer.stop();
					// A stopped MediaPlayer must be prepared again before it can play. Here
					// prepare is synchronous, unlike prepareAsync in the other branches.
					mediaPlayer.prepare();
					if (mediaPlayer.getDuration() > 0) {
						mediaPlayer.seekTo(0);
					}
					playIcon.setImageDrawable(getResources().getDrawable(2130968578));
					// The cast relies on that drawable being an AnimationDrawable; any failure
					// ends in the catch at the bottom.
					AnimationDrawable adPlaying = (AnimationDrawable) playIcon.getDrawable();
					adPlaying.setOneShot(false);
					adPlaying.start();
					Log.i("SpeakingQuestionFragment",
							" mMediaPlayer prepare isPlaying");
				}
			} else {
				Log.i("SpeakingQuestionFragment",
						"mMediaPlayer.stop();");
					// A different file: reset returns the existing player to its idle state so
					// that setDataSource can be called again.
					mediaPlayer.stop();
					mediaPlayer.reset();

				playingTag = fileAudioName;

				// Unlike the first-play branch, this path inserts an extra slash after
				// audioDirPath.
				String filePath = audioDirPath + "/" + playingTag;
				if (new File(filePath).exists()) {
					mediaPlayer.setDataSource(filePath);
					mediaPlayer.prepareAsync();
				} else {
					
					if(!TpoUtils.isNetworkAvailable(getActivity())){
						Toast.makeText(getActivity(), "无网络连接，不能播放在线语音。", Toast.LENGTH_SHORT).show();
						mediaPlayer.release();
						mediaPlayer = null;
						playingTag = null;
						return;
					}
					
					((ListeningCallback)getActivity()).syncAfterBackground();
					FileUtils.downloadFile(getActivity(), url + "/"
							+ playingTag, dirPath + playingTag, handler);
				}
				
				playIcon.setImageDrawable(getResources().getDrawable(2130968578));
			}

			// Listeners are set again on every pass. prepareAsync reports back asynchronously, so
			// the listeners are in place when it completes.
			mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));
			mediaPlayer.setOnPreparedListener(new PreparedListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopPlaying() {
		// Acts only while audio is actually playing; a paused or idle player is left as it is.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			
			try {
				// Stops the icon animation when the icon holds an AnimationDrawable. A failing
				// cast is caught so that the icon reset below still happens.
				AnimationDrawable adMedia = (AnimationDrawable)playIcon.getDrawable();
				if(adMedia.isRunning()){
					adMedia.stop();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			playIcon.setImageDrawable(getResources().getDrawable(R.drawable.listen_play));
			Log.i("SpeakingQuestionFragment", "mMediaPlayer isPlaying");
		}
	}

	/**
	 * Opens the database on first use and returns the saved answer names for the current
	 * questionId, which may be null.
	 */
	private List<String> loadSavedAudios() {
		if (dbHelper == null) {
			dbHelper = new TpoDatabase(getActivity());
		}

		Log.d("SpeakingQuestionFragment", "getSpeakingPath questionId="
				+ questionId);
		return dbHelper.getAudioFileNames(questionId);
	}

	/**
	 * Static forwarder used by the save listener to store a finished recording under a question
	 * id.
	 */
	public static void saveRecord(SpeakingQuestionFragment pActivity, String pQuestionId, String pAudioFileName, String pAudioPath) {
		SpeakingQuestionFragment activity = pActivity;
		activity.saveRecord(pQuestionId, pAudioFileName, pAudioPath);
	}

	/**
	 * Inserts one answer row linking the question id, file name and path.
	 */
	private void saveRecord(String pQuestionId, String pAudioFileName, String pAudioPath) {
		if (dbHelper == null) {
			dbHelper = new TpoDatabase(getActivity());
		}

		Log.e("SpeakingQuestionFragment", "insert questionId=" + pQuestionId);
		dbHelper.addAudioAnswer(pQuestionId, pAudioFileName, pAudioPath);
		Log.d("SpeakingQuestionFragment", "id ="+ CustomApplication.getInstance().getUserInfo().getId());
	}

	public static void updateRecord(SpeakingQuestionFragment pActivity, String pQuestionId, String pAudioFileName, String pAudioPath) {
		SpeakingQuestionFragment activity = pActivity;
		activity.updateRecord(pQuestionId, pAudioFileName, pAudioPath);
	}

	/**
	 * Changes the status of an existing answer row identified by the same three values.
	 */
	private void updateRecord(String pQuestionId, String pAudioFileName, String pAudioPath) {
		if (dbHelper == null) {
			dbHelper = new TpoDatabase(getActivity());
		}

		dbHelper.updateAudioAnswerStatus(pQuestionId, pAudioFileName, pAudioPath);
	}
}
