package com.telnovel.tpoxiaozhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.os.Environment;

import com.telnovel.model.AnswerEntity;
import com.telnovel.model.LectureEntity;
import com.telnovel.toefltom.ResultActivity;

import java.io.File;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import testsupport.TestApp;
import unnamed.ListenDownloadManager;
import unnamed.TpoDatabase;
import unnamed.TpoUtils;

/** Category practice: reading by type. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPracticeTest {

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestApp.installData();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String count(CategoryActivity a, int row) {
		return ((TextView) a.findViewById(row).findViewById(R.id.question_number_text_id)).getText().toString();
	}

	@Test
	public void typeOpensItsUnpractisedQuestionsCountsThemAndResetsWhenNoneLeft() {
		ActivityController<CategoryActivity> c = Robolectric.buildActivity(CategoryActivity.class).setup();
		CategoryActivity a = c.get();
		idle();
		assertEquals("0/4", count(a, R.id.word_question_layout_id));

		a.findViewById(R.id.word_question_layout_id).performClick();
		idle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(QuestionActivity.class.getName(), next.getComponent().getClassName());
		CustomApplication app = CustomApplication.getInstance();
		assertEquals(1, app.categoryScreenOpen);
		assertEquals(4, app.questionList.size());
		// Answering them right in category mode marks them practised (as QuestionFragment.saveAnswer does).
		TpoDatabase db = new TpoDatabase(a);
		for (Map<String, String> q : app.questionList) {
			assertEquals("reading", q.get("questionType"));
			int number = TpoUtils.getGlobalQuestionNumber(Integer.parseInt(q.get("questionIndex")),
					Integer.parseInt(q.get("section")), q.get("prefix"), "reading", a);
			AnswerEntity ae = db.getAnswer(TpoUtils.toUpperTpoCode(q.get("prefix")), "reading", number);
			assertEquals("词汇", ae.getFlag());
			ae.setRightNum(ae.getRightNum() + 1);
			ae.setStatus(1);
			ae.setPracticeFlag(1);
			db.updateAnswer(ae);
		}
		c.pause().resume();
		idle();
		assertEquals("4/4", count(a, R.id.word_question_layout_id));
		assertEquals("0/4", count(a, R.id.detail_question_layout_id));

		// None left: the dialog offers to reset the type, and confirming clears its count.
		a.findViewById(R.id.word_question_layout_id).performClick();
		idle();
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.positive).performClick();
		idle();
		assertEquals("0/4", count(a, R.id.word_question_layout_id));
	}

	@Test
	public void categoryListsItsLecturesWhichDownloadWithProgressAndOpen() throws Exception {
		TestApp.backend();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ListenDownloadManager.getInstance().init(RuntimeEnvironment.getApplication());
		// The manager lives as long as the process; each test has its own external storage.
		ListenDownloadManager.getInstance().downloadDir = Environment.getExternalStorageDirectory().getPath()
				+ "/StudyTpoFiles/download/";
		CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		a.findViewById(R.id.second_tab_button).performClick();
		idle();
		ListView lectures = (ListView) a.findViewById(R.id.lecture_listview);
		assertEquals("关于工作", ((TextView) a.findViewById(R.id.category_title)).getText().toString());
		assertEquals(1, lectures.getCount());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.overlay_layout).getVisibility());

		// The picker: the header opens it, a category reloads the lectures and is kept.
		a.findViewById(R.id.category_top_layout).performClick();
		idle();
		ListView picker = (ListView) a.findViewById(R.id.listview);
		assertTrue(picker.isShown());
		picker.performItemClick(null, 9, 9);
		idle();
		assertEquals("动物/植物/生物学", ((TextView) a.findViewById(R.id.category_title)).getText().toString());
		assertEquals("动物/植物/生物学", a.getSharedPreferences("user_info", 0).getString("category_title", null));
		assertEquals(2, lectures.getCount());
		LectureEntity lecture = (LectureEntity) lectures.getItemAtPosition(0);
		assertEquals("TPO1 Lecture 1", lecture.getLectureName());

		// Not downloaded: a row offers the download, which then shows its progress and its count.
		View row = lectures.getChildAt(0);
		View download = row.findViewById(R.id.listen_small_download);
		assertEquals(View.VISIBLE, download.getVisibility());
		lectures.performItemClick(row, 0, 0);
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		final List<Float> progress = new ArrayList<Float>();
		LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				progress.add(Float.parseFloat(intent.getStringExtra("progressstr")));
			}
		}, new IntentFilter("com.download.lecture"));
		download.performClick();
		TextView status = (TextView) lectures.getChildAt(0).findViewById(R.id.item_read_qcount);
		for (int i = 0; i < 400 && status.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			idle();
			status = (TextView) lectures.getChildAt(0).findViewById(R.id.item_read_qcount);
		}
		assertEquals("0/6", status.getText().toString());
		assertTrue(progress.get(0) < 100);
		assertEquals(100f, progress.get(progress.size() - 1), 0.01);
		assertTrue(new File(ListenDownloadManager.getInstance().downloadDir, "tpo1_listening_passage1_2.mp3").isFile());

		// Downloaded: the lecture opens in the test screen with its six questions, in normal mode
		// (on its audio, to be answered and submitted) even after a reading answer was reviewed.
		reviewAReadingAnswer();
		lectures.performItemClick(lectures.getChildAt(0), 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TestContainerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(6, CustomApplication.getInstance().questionList.size());
		assertEquals("2", CustomApplication.getInstance().questionList.get(0).get("section"));
		TestContainerActivity screen = Robolectric.buildActivity(TestContainerActivity.class, next).setup().get();
		idle();
		assertTrue(TestContainerActivity.getListeningFragment(screen).isVisible());
	}

	/** TPO 1 reading: the result sheet's second cell opens its review, which the user then closes. */
	private static void reviewAReadingAnswer() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onItemClick(null, null, 1, 1);
		ResultActivity r = Robolectric.buildActivity(ResultActivity.class,
				new Intent().putExtra("type", "reading").putExtra("test_time", 75L)).setup().get();
		ListView sheet = (ListView) r.findViewById(R.id.result_grid_list);
		sheet.getAdapter().getView(0, null, sheet).findViewById(R.id.button1).performClick();
		ActivityController<QuestionActivity> review = Robolectric.buildActivity(QuestionActivity.class,
				shadowOf(r).getNextStartedActivity()).setup();
		idle();
		review.get().onBackPressed();
		review.pause().stop().destroy();
	}
}
