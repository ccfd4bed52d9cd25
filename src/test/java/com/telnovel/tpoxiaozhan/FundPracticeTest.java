package com.telnovel.tpoxiaozhan;

import static com.telnovel.tpoxiaozhan.FundListsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.telnovel.model.QuestionBean;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import testsupport.TestApp;
import unnamed.TpoDatabase;

/** A question bank of an exam-recall item: its download, and speaking and writing practice on it. */
@RunWith(RobolectricTestRunner.class)
public class FundPracticeTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = TestApp.backend();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestApp.signIn("1", "demo@example.com", "123456");
	}

	private static File bankDir(String bank) {
		return new File(Environment.getExternalStorageDirectory(), "StudyTpoFiles/download/jijing/" + bank);
	}

	/** The bank as the question screen leaves it after its download. */
	private static void keepBank(String bank) throws Exception {
		bankDir(bank).mkdirs();
		for (File f : new File("stubs/backend/banks/" + bank).listFiles()) {
			Files.copy(f.toPath(), new File(bankDir(bank), f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private long practiceCount(String questionId) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/que/bank/countList").openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write("id=1001".getBytes(StandardCharsets.UTF_8));
		out.close();
		InputStream in = c.getInputStream();
		String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		String counts = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("message").get("countList").getAsString();
		com.google.gson.JsonElement n = JsonParser.parseString(counts).getAsJsonObject().get(questionId);
		return n == null ? 0 : n.getAsLong();
	}

	private <T extends Activity> T open(Class<T> type, String bank, String name) {
		Intent intent = new Intent(app, type).putExtra("id", bank).putExtra("name", name);
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The pager page showing the question with this number ("1." for the first). */
	private static View page(Activity activity, int pager, String number) {
		ViewPager viewPager = (ViewPager) activity.findViewById(pager);
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			View p = viewPager.getChildAt(i);
			String text = ((TextView) p.findViewById(R.id.speaking_item_text)).getText().toString();
			if (text.startsWith(number) || text.contains("\n" + number)) {
				return p;
			}
		}
		throw new AssertionError("no page " + number);
	}

	private static void clickDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aBankIsDownloadedUnzippedAndListedWithDoneMarks() throws Exception {
		MachineQuestionActivity activity = open(MachineQuestionActivity.class, "1001", "12月5日-口语");
		final ListView list = (ListView) activity.findViewById(R.id.details_class_view);
		await(() -> list.getAdapter().getCount() > 1);
		assertTrue(new File(bankDir("1001"), "1001.detailList").exists());
		QuestionBean first = (QuestionBean) list.getAdapter().getItem(0);
		assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.question_title))
				.getText().toString().startsWith("1. "));

		new TpoDatabase(app).addAudioAnswer("speaking_" + first.getId(), "http://cdn.example/audio/1/a.m4a", "0005");
		activity = open(MachineQuestionActivity.class, "1001", "12月5日-口语");
		ListView again = (ListView) activity.findViewById(R.id.details_class_view);
		assertEquals(View.VISIBLE, again.getAdapter().getView(0, null, again).findViewById(R.id.question_mark).getVisibility());
		assertEquals(View.GONE, again.getAdapter().getView(1, null, again).findViewById(R.id.question_mark).getVisibility());

		again.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SpeakingListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("id"));
		assertEquals(0, next.getIntExtra("index", -1));
	}

	@Test
	public void theBankIsFetchedAgainOnlyWhenTheServerTimeDiffers() throws Exception {
		MachineQuestionActivity first = open(MachineQuestionActivity.class, "1002", "12月5日-写作");
		final ListView list = (ListView) first.findViewById(R.id.details_class_view);
		await(() -> list.getAdapter().getCount() > 0);
		SharedPreferences prefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String kept = prefs.getString("question_reqeust_times1002", "");
		assertNotEquals("", kept);

		new File(bankDir("1002"), "1002.detailList").delete();
		final MachineQuestionActivity same = open(MachineQuestionActivity.class, "1002", "12月5日-写作");
		// the server's time has come back
		await(() -> MachineQuestionActivity.getPendingName(same) != null);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertFalse(new File(bankDir("1002"), "1002.detailList").exists());
		assertEquals(0, ((ListView) same.findViewById(R.id.details_class_view)).getAdapter().getCount());

		prefs.edit().putString("question_reqeust_times1002", "20000101000000").commit();
		MachineQuestionActivity stale = open(MachineQuestionActivity.class, "1002", "12月5日-写作");
		final ListView fresh = (ListView) stale.findViewById(R.id.details_class_view);
		await(() -> fresh.getAdapter().getCount() > 0);
		assertEquals(kept, prefs.getString("question_reqeust_times1002", ""));
		fresh.performItemClick(null, 0, 0);
		assertEquals(WritingListActivity.class.getName(),
				shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSpeakingTakeIsRecordedCountedAndDeleted() throws Exception {
		keepBank("1001");
		SpeakingListActivity activity = open(SpeakingListActivity.class, "1001", "12月5日-口语");
		final String id = ((QuestionBean) SpeakingListActivity.getQuestions(activity).get(0)).getId();
		final long before = practiceCount(id);
		View page = page(activity, R.id.viewpage, "1. ");

		ListView takes = (ListView) page.findViewById(R.id.list_view);
		page.findViewById(R.id.record_panel).performClick(); // the recorder writes nothing
		Dialog popup = ShadowDialog.getLatestDialog();
		clickDialog(R.id.record_stop);
		assertSame(popup, ShadowDialog.getLatestDialog()); // no save prompt
		assertEquals(0, takes.getAdapter().getCount());

		page.findViewById(R.id.record_panel).performClick();
		new File(SpeakingListActivity.getSavePath(activity), SpeakingListActivity.getRecordFileName(activity)).createNewFile();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		clickDialog(R.id.record_stop);
		clickDialog(R.id.positive);

		assertEquals(1, takes.getAdapter().getCount());
		assertEquals(1, new TpoDatabase(app).getAudioFileNames("speaking_" + id).size());
		assertEquals(id, shadowOf(activity).getResultIntent().getStringExtra("id"));
		await(() -> practiceCount(id) == before + 1);

		activity.findViewById(R.id.analysis_button).performClick();
		TextView analysis = (TextView) page.findViewById(R.id.analysis_text);
		assertEquals(View.VISIBLE, analysis.getVisibility());
		assertFalse(analysis.getText().toString().isEmpty() || "暂无范文".equals(analysis.getText().toString()));

		takes.getOnItemLongClickListener().onItemLongClick(takes, takes.getAdapter().getView(0, null, takes), 0, 0);
		clickDialog(R.id.positive);
		assertEquals(0, takes.getAdapter().getCount());
		assertEquals(0, new TpoDatabase(app).getAudioFileNames("speaking_" + id).size());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isRemove", false));
	}

	@Test
	public void theNextEssayDoesNotStartWithTheSavedOne() throws Exception {
		keepBank("1002");
		WritingListActivity activity = open(WritingListActivity.class, "1002", "12月5日-写作");
		page(activity, R.id.question_view_pager, "1.").findViewById(R.id.card_btn_2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		EditText editor = (EditText) activity.findViewById(R.id.writing_text_content);
		editor.setText("I like apples.");
		activity.findViewById(R.id.save_answer_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		activity.findViewById(R.id.next_question_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", editor.getText().toString());
	}

	@Test
	public void recallQuestionsAreHeadedByTheirTaskNumberOnly() throws Exception {
		keepBank("1001");
		Intent intent = new Intent(app, SpeakingListActivity.class).putExtra("id", "1001")
				.putExtra("name", "12月5日-口语").putExtra("isHistory", true);
		SpeakingListActivity activity = Robolectric.buildActivity(SpeakingListActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpage);
		assertTrue(pager.getChildCount() > 0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			String text = ((TextView) pager.getChildAt(i).findViewById(R.id.speaking_item_text)).getText().toString();
			assertTrue(text, text.matches("TASK \\S： \n[^\n]+"));
		}
	}

	@Test
	public void anEssayIsTypedCountedSavedAndShownAgain() throws Exception {
		keepBank("1002");
		WritingListActivity activity = open(WritingListActivity.class, "1002", "12月5日-写作");
		View first = page(activity, R.id.question_view_pager, "1.");
		final String id = (String) first.findViewById(R.id.edittext_type).getTag();
		final long before = practiceCount(id);
		first.findViewById(R.id.card_btn_2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		EditText editor = (EditText) activity.findViewById(R.id.writing_text_content);
		editor.setText("I like apples, very much.");
		assertEquals("Word count: 5", ((TextView) activity.findViewById(R.id.word_count_tv)).getText().toString());

		activity.findViewById(R.id.save_answer_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(id, shadowOf(activity).getResultIntent().getStringExtra("id"));
		assertEquals("I like apples, very much.", new TpoDatabase(app).getPracticePhone("writing_" + id));
		await(() -> practiceCount(id) == before + 1);

		WritingListActivity reopened = open(WritingListActivity.class, "1002", "12月5日-写作");
		View page = page(reopened, R.id.question_view_pager, "1.");
		assertEquals("I like apples, very much.", ((TextView) page.findViewById(R.id.note_text)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.writer_btn).getVisibility());
	}
}
