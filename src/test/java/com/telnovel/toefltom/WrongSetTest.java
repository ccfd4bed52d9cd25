package com.telnovel.toefltom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.model.AnswerEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.ListenWrongActivity;
import com.telnovel.tpoxiaozhan.QuestionActivity;
import com.telnovel.tpoxiaozhan.TestContainerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import testsupport.TestApp;
import unnamed.ListenDownloadManager;
import unnamed.TpoDatabase;

/** The wrong-answer set: wrong answers appear, leave when answered right and reach the cleared lists. */
@RunWith(RobolectricTestRunner.class)
public class WrongSetTest {

	private TpoDatabase db;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestApp.installData();
		db = new TpoDatabase(RuntimeEnvironment.getApplication());
		ListenDownloadManager.getInstance().init(RuntimeEnvironment.getApplication());
		// The manager lives as long as the process; each test has its own external storage.
		ListenDownloadManager.getInstance().downloadDir = Environment.getExternalStorageDirectory().getPath()
				+ "/StudyTpoFiles/download/";
	}

	/** Records an answer as QuestionFragment.saveAnswer / saveAnswerRecord do. */
	private void answer(String type, int number, boolean right) {
		AnswerEntity ae = db.getAnswer("T001", type, number);
		if (right) {
			ae.setRightNum(ae.getRightNum() + 1);
			ae.setStatus(1);
		} else {
			ae.setWrongNum(ae.getWrongNum() + 1);
			ae.setStatus(2);
		}
		db.updateAnswer(ae);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a, Class<?> expected) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void readingWrongAnswersByTypeLeaveWhenRightAndReachTheClearedList() {
		answer("reading", 1, false);   // 词汇
		answer("reading", 11, false);  // 词汇
		answer("reading", 2, true);    // 细节
		answer("reading", 2, false);
		WrongSetActivity a = Robolectric.buildActivity(WrongSetActivity.class).setup().get();
		idle();
		ListView list = (ListView) a.findViewById(R.id.wrong_set_list_view_id);
		View first = list.getChildAt(1);
		assertEquals("词汇题", text(first, R.id.wrong_name_text_id));
		assertEquals("2题", text(first, R.id.wrong_count_text_id));
		assertEquals("100%", text(first, R.id.answer_correct_text_id));
		assertEquals("细节题", text(list.getChildAt(2), R.id.wrong_name_text_id));
		assertEquals("50%", text(list.getChildAt(2), R.id.answer_correct_text_id));
		assertEquals("0题", text(a.findViewById(R.id.wrong_number_layout_id), R.id.wrong_number_text_id));

		list.performItemClick(first, 1, 1);
		Intent practice = next(a, QuestionActivity.class);
		assertEquals(2, CustomApplication.getInstance().categoryScreenOpen);
		assertEquals(2, CustomApplication.getInstance().questionList.size());

		// Answered right, question 1 leaves the set for the cleared list.
		answer("reading", 1, true);
		shadowOf(a).receiveResult(practice, Activity.RESULT_OK, null);
		idle();
		assertEquals("1题", text(list.getChildAt(1), R.id.wrong_count_text_id));
		assertEquals("1题", text(a.findViewById(R.id.wrong_number_layout_id), R.id.wrong_number_text_id));

		a.findViewById(R.id.random_book).performClick();
		next(a, QuestionActivity.class);
		assertEquals(2, CustomApplication.getInstance().questionList.size());

		a.findViewById(R.id.wrong_number_layout_id).performClick();
		Intent cleared = next(a, WrongSetClearedActivity.class);
		WrongSetClearedActivity c = Robolectric.buildActivity(WrongSetClearedActivity.class, cleared).setup().get();
		idle();
		ListView types = (ListView) c.findViewById(R.id.wrong_set_list_view_id);
		assertEquals("词汇题", text(types.getChildAt(1), R.id.wrong_set_cat_title));
		assertEquals("1题", text(types.getChildAt(1), R.id.wrong_set_cat_count));
		types.performItemClick(types.getChildAt(1), 1, 1);
		next(c, QuestionActivity.class);
		assertEquals("1", CustomApplication.getInstance().questionList.get(0).get("questionIndex"));
	}

	@Test
	public void aRecreatedWrongSetShowsEachListOnce() {
		WrongSetActivity a = Robolectric.buildActivity(WrongSetActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.reading_wrong_container)).getChildCount());
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.listening_wrong_container)).getChildCount());
		WrongSetClearedActivity c = Robolectric.buildActivity(WrongSetClearedActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) c.findViewById(R.id.wrong_set_container)).getChildCount());
	}

	@Test
	public void listeningWrongLecturesOpenWithTheirWrongQuestionsAndClearedOnes() throws Exception {
		answer("listening", 6, false);  // 动物, TPO1 Lecture 1
		answer("listening", 7, false);
		answer("listening", 1, false);  // 关于工作, TPO1 Conversation 1
		answer("listening", 1, true);
		File dir = new File(ListenDownloadManager.getInstance().downloadDir);
		dir.mkdirs();
		for (File f : new File("stubs/backend/media/tpo1").listFiles()) {
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		}
		WrongSetActivity a = Robolectric.buildActivity(WrongSetActivity.class).setup().get();
		a.findViewById(R.id.listening_button).performClick();
		idle();
		ListView list = (ListView) a.findViewById(R.id.wrong_listview);
		View first = list.getChildAt(1);
		assertEquals("动物/植物/生物学", text(first, R.id.title));
		assertEquals("1 篇", text(first, R.id.count));
		assertEquals("100%", text(first, R.id.rate));
		assertEquals("1题", text(a.findViewById(R.id.remove_wrong), R.id.total_record));

		a.findViewById(R.id.random_book).performClick();
		assertEquals(Arrays.asList(6, 7), next(a, TestContainerActivity.class).getIntegerArrayListExtra("wrong_numbers"));

		list.performItemClick(first, 1, 1);
		Intent wrong = next(a, ListenWrongActivity.class);
		ListenWrongActivity w = Robolectric.buildActivity(ListenWrongActivity.class, wrong).setup().get();
		idle();
		ListView lectures = (ListView) w.findViewById(R.id.lecture_listview);
		assertEquals(1, lectures.getCount());
		assertEquals("TPO1 Lecture 1", text(lectures.getChildAt(0), R.id.list_title_item));
		assertEquals("2 题", text(lectures.getChildAt(0), R.id.item_read_qcount));
		lectures.performItemClick(lectures.getChildAt(0), 0, 0);
		assertEquals(Arrays.asList(6, 7), next(w, TestContainerActivity.class).getIntegerArrayListExtra("wrong_numbers"));
		assertEquals("2", CustomApplication.getInstance().questionList.get(1).get("questionIndex"));

		a.findViewById(R.id.remove_wrong).performClick();
		WrongSetClearedActivity c = Robolectric.buildActivity(WrongSetClearedActivity.class,
				next(a, WrongSetClearedActivity.class)).setup().get();
		idle();
		ListView categories = (ListView) c.findViewById(R.id.listView1);
		assertEquals("关于工作", text(categories.getChildAt(1), R.id.title));
		assertEquals("1 篇", text(categories.getChildAt(1), R.id.count));
		categories.performItemClick(categories.getChildAt(1), 1, 1);
		Intent clearedLectures = next(c, ListenWrongActivity.class);
		assertEquals("1", clearedLectures.getStringExtra("wrong_flag"));
		ListenWrongActivity cw = Robolectric.buildActivity(ListenWrongActivity.class, clearedLectures).setup().get();
		idle();
		lectures = (ListView) cw.findViewById(R.id.lecture_listview);
		assertEquals("TPO1 Conversation 1", text(lectures.getChildAt(0), R.id.list_title_item));
		assertEquals("1 题", text(lectures.getChildAt(0), R.id.item_read_qcount));
		assertTrue(cw.findViewById(R.id.content).getVisibility() != View.VISIBLE);
	}
}
