package com.telnovel.tpoxiaozhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.model.AnswerEntity;
import com.telnovel.model.WordEntity;
import com.telnovel.toefltom.ResultActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestApp;
import unnamed.QuestionFragment;
import unnamed.TpoDatabase;

/** TPO reading practice: MainActivity's reading rows, QuestionActivity, the answer card and the result. */
@RunWith(RobolectricTestRunner.class)
public class ReadingPracticeTest {

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestApp.installData();
		TestApp.signIn("1", "demo@example.com", "123456");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens reading row {@code section} (1-3) of TPO 1 from MainActivity's section list. */
	private static QuestionActivity openSection(int section) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.onItemClick(null, null, section, section);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(QuestionActivity.class.getName(), next.getComponent().getClassName());
		QuestionActivity q = Robolectric.buildActivity(QuestionActivity.class, next).setup().get();
		idle();
		return q;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void readingSectionOpensWithItsPassageAndQuestions() {
		QuestionActivity q = openSection(1);
		assertTrue(text(q, R.id.passage_header_text).length() > 0);
		int length = text(q, R.id.passage_body_text).length();
		assertTrue(length > 100);
		click(q, R.id.translation_button);
		assertTrue(text(q, R.id.passage_body_text).length() > length);
		click(q, R.id.question_mode_button);
		assertEquals("1/5", text(q, R.id.title_index));
		QuestionFragment page = q.getCurrentFragment();
		Spanned excerpt = (Spanned) ((TextView) page.getView().findViewById(R.id.question_passage_text)).getText();
		assertEquals(1, excerpt.getSpans(0, excerpt.length(), BackgroundColorSpan.class).length);
		ListView options = (ListView) page.getView().findViewById(R.id.passage_listview);
		assertEquals(1 + 4, options.getAdapter().getCount());
	}

	private static QuestionFragment page(QuestionActivity q) {
		return q.getCurrentFragment();
	}

	/** Taps option row {@code option} (0 = A) of the current question. */
	private static void pick(QuestionActivity q, int option) {
		ListView list = (ListView) page(q).getView().findViewById(R.id.passage_listview);
		list.getAdapter().getView(option + 1, null, list).performClick();
	}

	private static void click(QuestionActivity q, int id) {
		q.findViewById(id).performClick();
		idle();
	}

	private static AnswerEntity answer(int number) {
		return new TpoDatabase(CustomApplication.getInstance()).getAnswer("T001", "reading", number);
	}

	@Test
	public void pickedAnswerIsSavedAndCountedOnLeavingThePage() {
		QuestionActivity q = openSection(1);
		click(q, R.id.question_mode_button);
		pick(q, 1); // B, the key of question 1
		click(q, R.id.next_button);
		AnswerEntity a1 = answer(1);
		assertEquals("B", a1.getTpoAnswer());
		assertEquals(1, a1.getRightNum());
		assertEquals(1, a1.getStatus());

		pick(q, 0); // A; question 2's key is C
		click(q, R.id.prior_button);
		AnswerEntity a2 = answer(2);
		assertEquals("A", a2.getTpoAnswer());
		assertEquals(1, a2.getWrongNum());
		assertEquals(2, a2.getStatus());
	}

	@Test
	public void analysisShowsReferenceAnswerUserAnswerAndExplanation() {
		QuestionActivity q = openSection(1);
		click(q, R.id.question_mode_button);
		pick(q, 0);
		click(q, R.id.analysis_button);
		View page = page(q).getView();
		assertEquals("B", text(page, R.id.question_footer_reference_text));
		assertEquals("A", text(page, R.id.question_footer_answer_text));
		assertEquals(0xffff4c4c, ((TextView) page.findViewById(R.id.question_footer_answer_text)).getCurrentTextColor());
		assertTrue(text(page, R.id.question_footer_passage_title_text).length() > 0);
		assertEquals("词汇题", text(page, R.id.question_footer_question_text));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int colour(View cell) {
		return ((GradientDrawable) cell.getBackground()).getColor().getDefaultColor();
	}

	/** Section 1 with question 1 right (B) and question 2 wrong (A). */
	private static QuestionActivity answerTwo() {
		QuestionActivity q = openSection(1);
		click(q, R.id.question_mode_button);
		pick(q, 1);
		click(q, R.id.next_button);
		pick(q, 0);
		return q;
	}

	@Test
	public void answerCardShowsAnsweredRightWrongAndJumpsToAQuestion() {
		QuestionActivity q = answerTwo();
		click(q, R.id.finish_button);
		ListView card = (ListView) q.findViewById(R.id.answer_card_list);
		View row = card.getAdapter().getView(0, null, card);
		assertEquals(0xFF58CD65, colour(row.findViewById(R.id.answer_card_button1)));
		assertEquals(0xFFFF5D5E, colour(row.findViewById(R.id.answer_card_button2)));
		assertEquals(0xFFC1C1C1, colour(row.findViewById(R.id.answer_card_button3)));
		row.findViewById(R.id.answer_card_button4).performClick();
		idle();
		assertEquals(3, QuestionActivity.getViewPager(q).getCurrentItem());
		assertEquals("4/5", text(q, R.id.title_index));
	}

	@Test
	public void submitShowsScoreAndTimeAndAReviewCellReopensItsQuestion() {
		QuestionActivity q = answerTwo();
		for (int i = 0; i < 3; i++) {
			click(q, R.id.next_button);
		}
		click(q, R.id.submit_layout);
		Intent result = shadowOf(q).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("reading", result.getStringExtra("type"));
		assertTrue(result.hasExtra("test_time"));
		ResultActivity r = Robolectric.buildActivity(ResultActivity.class, result.putExtra("test_time", 75L)).setup().get();
		assertEquals("正确 1/5", text(r, R.id.result_score_text));
		assertEquals("用时 1分15秒", text(r, R.id.result_time_text));

		ListView sheet = (ListView) r.findViewById(R.id.result_grid_list);
		View row = sheet.getAdapter().getView(0, null, sheet);
		assertEquals(0xff58cd65, colour(row.findViewById(R.id.button0)));
		assertEquals(0xffff5d5e, colour(row.findViewById(R.id.button1)));
		row.findViewById(R.id.button1).performClick();
		Intent review = shadowOf(r).getNextStartedActivity();
		assertEquals(QuestionActivity.class.getName(), review.getComponent().getClassName());
		QuestionActivity again = Robolectric.buildActivity(QuestionActivity.class, review).setup().get();
		idle();
		assertEquals(1, QuestionActivity.getViewPager(again).getCurrentItem());
		assertEquals("A", text(page(again).getView(), R.id.question_footer_answer_text));
		assertEquals("C", text(page(again).getView(), R.id.question_footer_reference_text));
	}

	private static QuestionActivity openPage(int section, int page) {
		QuestionActivity q = openSection(section);
		click(q, R.id.question_mode_button);
		for (int i = 1; i < page; i++) {
			click(q, R.id.next_button);
		}
		return q;
	}

	@Test
	public void insertAndSingleTypesHoldOneLetterAndMultipleTypesHoldSortedLettersUpToTheKeyLength() {
		QuestionActivity q = openPage(3, 4); // question 14: insert a sentence, key B
		pick(q, 1);
		pick(q, 2); // a second square replaces the first
		click(q, R.id.next_button); // question 15: summary (multiple), key ACE
		assertEquals("C", answer(14).getTpoAnswer());
		assertEquals(2, answer(14).getStatus());
		pick(q, 4);
		pick(q, 0);
		pick(q, 2);
		pick(q, 3); // a fourth letter is refused
		assertEquals("不能再选了", ShadowToast.getTextOfLatestToast());
		q.onBackPressed();
		assertEquals("ACE", answer(15).getTpoAnswer());
		assertEquals(1, answer(15).getRightNum());
		assertEquals(1, answer(15).getStatus());
	}

	@Test
	public void tableTypeSavesEachBlankUnderItsLabelAndRefusesALetterUsedInAnotherBlank() {
		QuestionActivity q = openPage(2, 5); // question 10: Farming villages:ACE|Hunting groups:BD
		ViewGroup blanks = (ViewGroup) page(q).getView().findViewById(R.id.question_content_option_container);
		assertEquals(2, blanks.getChildCount());
		pick(q, 0);
		pick(q, 2);
		pick(q, 4);
		blanks.getChildAt(1).performClick();
		pick(q, 0);
		assertEquals("不可重复选择，因为您已在其他选项卡中选择了该答案!", ShadowToast.getTextOfLatestToast());
		pick(q, 1);
		pick(q, 3);
		CustomApplication app = CustomApplication.getInstance();
		assertEquals(app.standardAnswers.get(4), app.userAnswers.get(4));
		q.onBackPressed();
		assertEquals("Farming villages:ACE|Hunting groups:BD", answer(10).getTpoAnswer());
		assertEquals(1, answer(10).getStatus());
	}

	@Test
	public void eachTableBlankAsksForAsManyAnswersAsItsKeyHolds() {
		QuestionActivity q = openPage(2, 5); // question 10: Farming villages:ACE|Hunting groups:BD
		ViewGroup blanks = (ViewGroup) page(q).getView().findViewById(R.id.question_content_option_container);
		assertEquals("Click 3 Answers", text(blanks.getChildAt(0), R.id.option_text));
		assertEquals("Click 2 Answers", text(blanks.getChildAt(1), R.id.option_text));
	}

	@Test
	public void aTableAnswerWithAnEmptyBlankIsSavedAndReopensWithIt() {
		QuestionActivity q = openPage(2, 5);
		pick(q, 0);
		pick(q, 2);
		pick(q, 4);
		q.onBackPressed();
		assertEquals("Farming villages:ACE|Hunting groups:", answer(10).getTpoAnswer());
		openPage(2, 5);
		assertEquals("ACE|", CustomApplication.getInstance().userAnswers.get(4));
	}

	@Test
	public void aTableAnswerCountsOnceThoughItsPageIsLeftAgain() {
		QuestionActivity q = openPage(2, 5);
		pick(q, 0);
		pick(q, 2);
		pick(q, 4);
		((ViewGroup) page(q).getView().findViewById(R.id.question_content_option_container)).getChildAt(1).performClick();
		pick(q, 1);
		pick(q, 3);
		click(q, R.id.prior_button);
		click(q, R.id.prior_button); // the pager drops the page's view
		click(q, R.id.next_button);
		click(q, R.id.next_button);
		click(q, R.id.prior_button);
		assertEquals(1, answer(10).getRightNum());
	}

	@Test
	public void aSavedTableAnswerStillScoresRightWhenTheSectionIsReopened() {
		AnswerEntity saved = answer(10);
		saved.setTpoAnswer("Farming villages:ACE|Hunting groups:BD");
		new TpoDatabase(CustomApplication.getInstance()).updateAnswer(saved);
		QuestionActivity q = openPage(2, 5);
		click(q, R.id.submit_layout);
		ResultActivity r = Robolectric.buildActivity(ResultActivity.class, shadowOf(q).getNextStartedActivity()).setup().get();
		assertEquals("正确 1/5", text(r, R.id.result_score_text));
	}

	@Test
	public void aBlankAnswerNeverScoresEvenWhereItsKeyWasNotLoaded() {
		openSection(1);
		CustomApplication app = CustomApplication.getInstance();
		app.setQuestionList(app.questionList); // keys and answers blank, as for pages never built
		app.standardAnswers.set(0, "B");
		app.userAnswers.set(0, "B");
		ResultActivity r = Robolectric.buildActivity(ResultActivity.class,
				new Intent().putExtra("type", "reading")).setup().get();
		assertEquals("正确 1/5", text(r, R.id.result_score_text));
	}

	private static void touch(View v, int action, long time, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
	}

	@Test
	public void longPressOnAPassageWordLooksItUpAndAddsItToNewWords() {
		QuestionActivity q = openSection(1);
		TextView body = (TextView) q.findViewById(R.id.passage_body_text);
		// The passage's first word ("Plants"), which the dictionary holds as "plant".
		float x = body.getLeft() + 1;
		float y = body.getTop() + 2;
		View scroll = q.findViewById(R.id.passage_scroll_view);
		long t = SystemClock.uptimeMillis();
		touch(scroll, MotionEvent.ACTION_DOWN, t, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		touch(scroll, MotionEvent.ACTION_UP, t + 400, x, y);
		idle();

		assertEquals(View.VISIBLE, q.findViewById(R.id.out_activity_word).getVisibility());
		String word = text(q, R.id.word_word);
		assertEquals("plant", word);
		assertTrue(((TextView) q.findViewById(R.id.word_translation)).getText().length() > 0);
		click(q, R.id.word_btn_fav);
		List<String> words = new ArrayList<String>();
		for (WordEntity w : new TpoDatabase(q).getNewWords()) {
			words.add(w.getWord());
		}
		assertTrue(words.contains(word));
	}

	@Test
	public void clearingTheReadingPartEmptiesItsSavedAnswers() {
		answerTwo().onBackPressed();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		View header = sections.getAdapter().getView(0, null, sections);
		header.findViewById(R.id.clear_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
		idle();
		assertEquals("", answer(1).getTpoAnswer());
		assertEquals("", answer(2).getTpoAnswer());
		assertEquals(1, answer(1).getRightNum());
	}

	@Test
	public void fullScreenFitsTheQuestionPaneToTheFrameAndBothBars() {
		QuestionActivity q = openSection(1);
		click(q, R.id.question_mode_button);
		click(q, R.id.expand_button);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		int pane = q.findViewById(R.id.frameLayout).getHeight() + q.findViewById(R.id.top_layout).getHeight()
				+ q.findViewById(R.id.bottom_layout).getHeight();
		assertTrue(pane > 0);
		assertEquals(pane, q.findViewById(R.id.popup_layout).getLayoutParams().height);
	}
}
