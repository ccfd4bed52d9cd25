package com.telnovel.tpoxiaozhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnovel.fragment.ListeningFragment;
import com.telnovel.fragment.SpeakingFragment;
import com.telnovel.fragment.SpeakingQuestionFragment;
import com.telnovel.fragment.WritingQuestionFragment;
import com.telnovel.toefltom.WritingEditActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testsupport.TestApp;
import unnamed.DownloadTaskManager;
import unnamed.SpeakingListAdapter;
import unnamed.TpoDatabase;

/** TPO speaking and writing practice: MainActivity's rows 12-17 and 19-20 and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SpeakingWritingTest {

	private static final String TAKES = "/StudyTpoFiles/1/speaking/";

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestApp.installData();
		TestApp.signIn("1", "demo@example.com", "123456");
	}

	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String ext() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** A file of the app's shipped media, placed where a finished download puts it; playable for 60 s. */
	private static String media(String name) throws Exception {
		File f = new File(DownloadTaskManager.getInstance().downloadDir + name);
		f.getParentFile().mkdirs();
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("tpo1/" + name);
		OutputStream out = new FileOutputStream(f);
		in.transferTo(out);
		out.close();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		return f.getPath();
	}

	/** Taps row {@code row} of MainActivity's section list (TPO 1) and starts the screen it asks for. */
	private static <T extends Activity> ActivityController<T> openRow(int row, Class<T> type) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(10);
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		sections.performItemClick(null, row, row);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
		idle(600);
		return c;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).isShown();
	}

	private static void click(View v) {
		v.performClick();
		idle(10);
	}

	private static void clickDialog(int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		click(d.findViewById(button));
	}

	@Test
	public void speakingTaskShowsItsPassageAndPlaysItsAudio() throws Exception {
		media("tpo1_speaking_question3_dialog.mp3"); 
		SpeakingActivity a = openRow(14, SpeakingActivity.class).get();

		click(a.findViewById(R.id.open_button_main));
		assertTrue(shown(a, R.id.focus_panel));
		assertTrue(text(a, R.id.passage_text_view_top).length() > 100);
		assertTrue(text(a, R.id.passage_text_view_bottom).length() > 100);

		click(a.findViewById(R.id.play_pause_button_alt));
		idle(2000);
		assertEquals("01:00", text(a, R.id.total_label_alt));
		assertTrue(text(a, R.id.elapsed_label_alt).startsWith("00:0"));
		MediaPlayer player = SpeakingFragment.getMediaPlayer(SpeakingActivity.getSpeakingFragment(a));
		assertTrue(player.isPlaying());
		SeekBar bar = (SeekBar) a.findViewById(R.id.progress_seek_bar_alt);
		bar.setProgress(50);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		idle(10);
		assertEquals(30, player.getCurrentPosition() / 1000);
		click(a.findViewById(R.id.play_pause_button_alt));
		assertFalse(player.isPlaying());

		click(a.findViewById(R.id.reset));
		assertTrue(shown(a, R.id.question_text));
		assertTrue(text(a, R.id.question_text).length() > 20);
		assertEquals("TPO1 Speaking 3", text(a, R.id.sub_info_text));
	}

	/** A finger held 400 ms at (x, y) of the view, then lifted. */
	private static void longPress(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(350);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y, 0));
		idle(10);
	}

	@Test
	public void longPressOnAPassageWordShowsItsTranslation() throws Exception {
		media("tpo1_speaking_question3_dialog.mp3");
		SpeakingActivity a = openRow(14, SpeakingActivity.class).get();
		click(a.findViewById(R.id.open_button_main));
		TextView top = (TextView) a.findViewById(R.id.passage_text_view_top);
		// the passage's first word, "I" (Robolectric lays every character out at offset 0)
		longPress(a.findViewById(R.id.scroller_view), top.getLeft() + 1, top.getTop() + 2);

		assertTrue(shown(a, R.id.answer_layout));
		assertEquals("I", text(a, R.id.word_word));
		assertTrue(text(a, R.id.word_translation).contains("我"));
	}

	@Test
	public void longPressOnTheReadingPassageThroughTheWindowShowsItsWord() throws Exception {
		media("tpo1_speaking_question3_dialog.mp3");
		SpeakingActivity a = openRow(14, SpeakingActivity.class).get();
		click(a.findViewById(R.id.open_button_main));
		View root = a.getWindow().getDecorView();
		root.requestLayout();
		idle(10);
		// a finger on the reading's first word, "Library", where the screen shows it
		TextView bottom = (TextView) a.findViewById(R.id.passage_text_view_bottom);
		int[] at = new int[2];
		bottom.getLocationOnScreen(at);
		longPress(root, at[0] + bottom.getPaddingLeft() + 1, at[1] + bottom.getPaddingTop() + 2);

		assertTrue(shown(a, R.id.answer_layout));
		assertEquals("library", text(a, R.id.word_word));
		assertTrue(text(a, R.id.word_translation).contains("图书馆"));
	}

	@Test
	public void listeningTaskPlaysItsAudioAndAPlayedTakePausesIt() throws Exception {
		media("tpo1_speaking_question5_dialog.mp3"); 
		SpeakingActivity a = openRow(16, SpeakingActivity.class).get();
		ListeningFragment listening = SpeakingActivity.getListeningFragment(a);
		assertTrue(listening.isVisible());
		assertTrue(text(a, R.id.article_content_text).length() > 100);

		listening.togglePlay();
		idle(10);
		assertTrue(listening.isPlaying());
		// what a take's playback announces
		a.sendBroadcast(new Intent("com.intent.listening").putExtra("isQuestion", true));
		idle(10);
		assertFalse(listening.isPlaying());
	}

	/** Opens Speaking 1 (its question, no passage) and returns the takes list. */
	private static ListView takes(SpeakingActivity a) {
		assertTrue(shown(a, R.id.question_text));
		return (ListView) a.findViewById(R.id.answer_list);
	}

	/** Records a take of {@code seconds} seconds, creating the file as the recorder would. */
	private static void record(SpeakingActivity a, int seconds) throws Exception {
		click(a.findViewById(R.id.question_record_layout));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		String name = SpeakingQuestionFragment.getAudioFileName(SpeakingActivity.getQuestionFragment(a));
		new FileOutputStream(ext() + TAKES + name).close();
		// the popup's window on screen (Robolectric leaves a dialog's window hidden)
		popup.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		idle(seconds * 1000 + 100);
		click(popup.findViewById(R.id.record_stop));
	}

	@Test
	public void recordingCountdownShowsSecondsLeftInAHalfHourZone() {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			SpeakingActivity a = openRow(12, SpeakingActivity.class).get();
			click(a.findViewById(R.id.question_record_layout));
			Dialog popup = ShadowDialog.getLatestDialog();
			popup.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
			idle(10);
			assertEquals("00:45", ((TextView) popup.findViewById(R.id.record_countdown)).getText().toString());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void takeIsRecordedSavedOrDiscardedListedPlayedAndDeleted() throws Exception {
		SpeakingActivity a = openRow(12, SpeakingActivity.class).get();
		ListView list = takes(a);
		TpoDatabase db = new TpoDatabase(a);

		record(a, 3);
		clickDialog(R.id.negative); // discard
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, new File(ext() + TAKES).list().length);

		record(a, 5);
		clickDialog(R.id.positive); // save
		String[] files = new File(ext() + TAKES).list();
		assertEquals(1, files.length);
		assertTrue(files[0], files[0].matches("tpo1_speaking_1_\\d+_0005\\.m4a"));
		assertEquals(List.of(files[0]), db.getAudioFileNames("tpo1_speaking_1"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("5''", ((TextView) row.findViewById(R.id.speaking_list_item_title)).getText().toString());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ext() + TAKES + files[0]), new ShadowMediaPlayer.MediaInfo(5000, 0));
		click(row.findViewById(R.id.speaking_listview_item_bar_layout));
		assertTrue(SpeakingQuestionFragment.getMediaPlayer(SpeakingActivity.getQuestionFragment(a)).isPlaying());

		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		clickDialog(R.id.positive);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, new File(ext() + TAKES).list().length);
		assertTrue(db.getAudioFileNames("tpo1_speaking_1").isEmpty());
	}

	@Test
	public void takeTheRecorderNeverWroteIsNotOfferedForSaving() {
		SpeakingActivity a = openRow(12, SpeakingActivity.class).get();
		ListView list = takes(a);
		click(a.findViewById(R.id.question_record_layout));
		Dialog popup = ShadowDialog.getLatestDialog();
		click(popup.findViewById(R.id.record_stop));
		assertSame(popup, ShadowDialog.getLatestDialog()); // no save prompt
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(shown(a, R.id.question_record_layout));
	}

	@Test
	public void takeWhoseFileIsGoneIsDownloadedAndPlayed() throws Exception {
		String name = "tpo1_speaking_2_1700000000000_0030.m4a";
		takeOnTheServer(name, new byte[] { 1, 2, 3 }, "0030", 30000);
		String local = ext() + TAKES + name;

		SpeakingActivity a = openRow(13, SpeakingActivity.class).get();
		ListView list = takes(a);
		assertEquals(1, list.getAdapter().getCount());
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.speaking_listview_item_bar_layout));
		for (int i = 0; i < 100 && !SpeakingQuestionFragment.getMediaPlayer(SpeakingActivity.getQuestionFragment(a)).isPlaying(); i++) {
			Thread.sleep(50);
			idle(10);
		}
		assertEquals(3, new File(local).length());
		assertTrue(SpeakingQuestionFragment.getMediaPlayer(SpeakingActivity.getQuestionFragment(a)).isPlaying());
	}

	@Test
	public void takeTappedWithoutNetworkIsDownloadedAndPlayedOnTheNextTap() throws Exception {
		takeOnTheServer("tpo1_speaking_2_1700000000000_0020.m4a", new byte[] { 1, 2 }, "0020", 20000);
		SpeakingActivity a = openRow(13, SpeakingActivity.class).get();
		ListView list = takes(a);
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.speaking_listview_item_bar_layout));
		shadowOf(cm).setActiveNetworkInfo(network);
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.speaking_listview_item_bar_layout));
		MediaPlayer player = SpeakingQuestionFragment.getMediaPlayer(SpeakingActivity.getQuestionFragment(a));
		for (int i = 0; i < 100 && !player.isPlaying(); i++) {
			Thread.sleep(50);
			idle(10);
		}
		assertTrue(player.isPlaying());
	}

	@Test
	public void writingTaskShowsItsReadingLectureQuestionAndSampleEssay() throws Exception {
		media("tpo1_writing_question.mp3"); 
		WritingActivity a = openRow(19, WritingActivity.class).get();
		click(a.findViewById(R.id.open_button_main));
		assertTrue(text(a, R.id.passage_text_view_top).length() > 100);
		click(a.findViewById(R.id.play_pause_button_alt));
		assertTrue(SpeakingFragment.getMediaPlayer(
				(SpeakingFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_speaking_question)).isPlaying());

		click(a.findViewById(R.id.writing_tab_text));
		assertTrue(shown(a, R.id.question_text));
		assertTrue(text(a, R.id.question_text).length() > 20);
		assertEquals("TPO1 Writing 1", text(a, R.id.sub_info_text));
		click(a.findViewById(R.id.question_analysis));
		assertTrue(shown(a, R.id.info_text));
		assertTrue(text(a, R.id.info_text).length() > 100);
		click(a.findViewById(R.id.speaking_tab_text));
		assertFalse(shown(a, R.id.question_text));
	}

	/** Runs the card's flip animation to its end, as the frames drawn would. */
	private static void flip(Activity a) {
		Animation anim = a.findViewById(R.id.question_card_layout).getAnimation();
		anim.initialize(100, 100, 100, 100);
		anim.setStartTime(0);
		anim.getTransformation(500, new Transformation());
		anim.getTransformation(900, new Transformation());
		idle(10);
	}

	@Test
	public void essayIsTypedCountedSavedAndShownAgain() {
		ActivityController<WritingActivity> c = openRow(20, WritingActivity.class);
		WritingActivity a = c.get();
		assertFalse(shown(a, R.id.question_answer_view));
		click(a.findViewById(R.id.question_record_layout));
		flip(a);
		assertTrue(shown(a, R.id.answer_edit));
		((EditText) a.findViewById(R.id.answer_edit)).setText("I agree, mostly.\nStudents learn more.");
		assertEquals("Word count: 6", text(a, R.id.write_count_text));
		click(a.findViewById(R.id.write_submit_text));
		flip(a);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(shown(a, R.id.answer_text));
		assertEquals("I agree, mostly.\nStudents learn more.", text(a, R.id.answer_text));
		c.pause().stop().destroy();

		WritingActivity again = openRow(20, WritingActivity.class).get();
		assertEquals("I agree, mostly.\nStudents learn more.", text(again, R.id.answer_text));
	}

	@Test
	public void essayClearedAndSubmittedHidesTheAnswerPanel() {
		WritingActivity a = openRow(20, WritingActivity.class).get();
		EditText editor = (EditText) a.findViewById(R.id.answer_edit);
		click(a.findViewById(R.id.question_record_layout));
		flip(a);
		editor.setText("Both sides have merit.");
		click(a.findViewById(R.id.write_submit_text));
		flip(a);
		click(a.findViewById(R.id.question_answer_view));
		flip(a);
		editor.setText("");
		click(a.findViewById(R.id.write_submit_text));
		flip(a);
		assertFalse(shown(a, R.id.question_answer_view));
	}

	@Test
	public void punctuationOnlyEssayCountsNoWords() {
		WritingActivity a = openRow(20, WritingActivity.class).get();
		click(a.findViewById(R.id.question_record_layout));
		flip(a);
		((EditText) a.findViewById(R.id.answer_edit)).setText("...");
		assertEquals("Word count: 0", text(a, R.id.write_count_text));
	}

	/** Nothing in the app starts WritingEditActivity: opened directly, its save keeps the essay. */
	@Test
	public void essayEditorOpensCountsAndSaves() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), WritingEditActivity.class)
				.putExtra("writing", "tpo1_writing_2");
		Activity a = Robolectric.buildActivity(WritingEditActivity.class, open).setup().get();
		assertTrue(shown(a, R.id.edit_text) && shown(a, R.id.save_button));
		((EditText) a.findViewById(R.id.edit_text)).setText("Both sides have merit.");
		assertEquals("Word count: 4", text(a, R.id.word_count_text_view));
		click(a.findViewById(R.id.save_button));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());

		Activity again = Robolectric.buildActivity(WritingEditActivity.class, open).setup().get();
		assertEquals("Both sides have merit.", text(again, R.id.edit_text));
	}

	@Test
	public void wordCountSplitsOnSpacesLinesAndPunctuation() {
		WritingActivity a = openRow(20, WritingActivity.class).get();
		WritingQuestionFragment f = (WritingQuestionFragment) a.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_writing_question);
		assertEquals(0, WritingQuestionFragment.countWords(f, "  \n "));
		assertEquals(2, WritingQuestionFragment.countWords(f, "Hello,world."));
		assertEquals(4, WritingQuestionFragment.countWords(f, "\"Yes!\" he said:\nfine?"));
	}

	@Test
	public void takeRowShowsTheLengthInSecondsAndABarWithinTheMaximum() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(a);
		SpeakingListAdapter adapter = new SpeakingListAdapter(a, v -> { }, List.of(
				"tpo1_speaking_3_1700000000000_0100.m4a", "speaking_12_1700000000000_0045.m4a"), 60);
		int max = (int) a.getResources().getDimension(R.dimen.speaking_bar_max_width);
		String[] shownAs = { "60''", "45''" };
		for (int i = 0; i < 2; i++) {
			View row = adapter.getView(i, null, parent);
			assertEquals(shownAs[i], ((TextView) row.findViewById(R.id.speaking_list_item_title)).getText().toString());
			assertTrue(row.findViewById(R.id.speaking_listview_item_bar_layout).getLayoutParams().width <= max);
		}
	}

	/** A take of TPO1 task 2 held only on the server, recorded in the database with its length. */
	private static void takeOnTheServer(String name, byte[] bytes, String length, int durationMs) throws Exception {
		HttpURLConnection put = (HttpURLConnection) new URL(TestApp.backend().url() + "/audio/1/" + name).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		put.getOutputStream().write(bytes);
		assertEquals(200, put.getResponseCode());
		new TpoDatabase(RuntimeEnvironment.getApplication()).addAudioAnswer("tpo1_speaking_2",
				"http://cdn.audio.example/audio/1/" + name, length);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ext() + TAKES + name), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}
}
