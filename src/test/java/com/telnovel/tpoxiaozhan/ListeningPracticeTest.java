package com.telnovel.tpoxiaozhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.fragment.ListeningQuestionFragment;
import com.telnovel.model.AnswerEntity;
import com.telnovel.toefltom.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.TestApp;
import unnamed.DownloadTaskManager;
import unnamed.TpoDatabase;

/** TPO listening practice: Main's listening rows → TestContainerActivity → ResultActivity. */
@RunWith(RobolectricTestRunner.class)
public class ListeningPracticeTest {

    @Before
    public void setUp() {
        TestApp.installData();
        TestApp.signIn("1", "demo@example.com", "123456");
        // Players answer calls in a wrong state as a device's do (IllegalStateException / error state).
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    @Test
    public void lectureDownloadsMissingAudioPlaysAndHighlightsTranscript() throws Exception {
        TestApp.backend();
        File target = new File(Environment.getExternalStorageDirectory(),
                "StudyTpoFiles/download/tpo1_listening_passage1_1.mp3");
        target.delete();
        new File(DownloadTaskManager.getInstance().downloadDir, target.getName()).delete();
        knowMedia(target);
        TestContainerActivity activity = openSection(5);
        assertTrue(TestContainerActivity.getListeningFragment(activity).isVisible());
        TextView transcript = activity.findViewById(R.id.article_content_text);
        String english = transcript.getText().toString();
        assertTrue(english.length() > 50);

        activity.findViewById(R.id.play_cover_image).performClick();
        MediaPlayer player = waitForPlayer(activity);
        assertTrue(target.length() > 0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_layout).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String first = highlighted(transcript);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        String later = highlighted(transcript);
        assertTrue(english.contains(first) && english.contains(later));
        assertNotEquals(first, later);

        activity.findViewById(R.id.switch_language_button).performClick();
        String bilingual = transcript.getText().toString();
        assertTrue(bilingual.length() > english.length());
        assertTrue(bilingual.matches("(?s).*[\\u4e00-\\u9fff].*"));
        assertTrue(player.isPlaying());
    }

    @Test
    public void eachQuestionTypeRecordsItsAnswerKeptWhilePaging() {
        TestContainerActivity activity = openQuestions(6); // section 2: numbers 6..11
        check(activity, 0, 1);                 // 6: single, B
        page(activity, 1);
        check(activity, 1, 1, 0, 2);           // 8: order B, A, C
        page(activity, 2);
        check(activity, 2, 1);                 // 7: replay, B
        clickReplay(activity);
        File repeat = new File(DownloadTaskManager.getInstance().downloadDir, "tpo1_listening_repeat1_8.mp3");
        assertEquals(DataSource.toDataSource(repeat.getPath()),
                shadowOf(ListeningQuestionFragment.getRepeatMediaPlayer(fragment(activity))).getDataSource());
        page(activity, 3);
        check(activity, 3, 0, 1, 3);           // 11: tab 1 gets a, b, d
        tab(activity, 1).performClick();
        check(activity, 3, 2);                 //      tab 2 gets c
        page(activity, 4);
        page(activity, 5);
        check(activity, 5, 0, 2);              // 9: two answers, A and C
        page(activity, 0);

        assertEquals(List.of("B", "BAC", "B", "AABA", "", "AC"), CustomApplication.getInstance().userAnswers);
        assertEquals(List.of(1), checkedBoxes(activity, 0));
        TpoDatabase db = new TpoDatabase(activity);
        for (int number : new int[] {6, 7, 8, 9, 11}) {
            AnswerEntity saved = db.getAnswer("T001", "listening", number);
            assertEquals("question " + number, 1, saved.getStatus());
        }
        assertEquals("AABA", db.getAnswer("T001", "listening", 9).getTpoAnswer());
    }

    @Test
    public void analysisShowsTheExplanationAndPlaysItsSlice() {
        TestContainerActivity activity = openQuestions(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.questions_title_parse).performClick();
        View page = currentPage(activity);
        View explain = page.findViewById(R.id.explain_view);
        assertEquals(View.VISIBLE, explain.getVisibility());
        assertEquals("B", ((TextView) explain.findViewById(R.id.standard_answer_content)).getText().toString());
        ViewGroup rows = explain.findViewById(R.id.listening_question_root_ll);
        View row = rows.getChildAt(0);
        String label = ((TextView) row.findViewById(R.id.code_id)).getText().toString(); // mm'ss"-mm'ss"
        int start = seconds(label.split("-")[0]) * 1000 - 1000;
        int end = seconds(label.split("-")[1]) * 1000 + 1000;

        row.findViewById(R.id.voice_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = ListeningQuestionFragment.getQuestionPlayer(fragment(activity));
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= start && player.getCurrentPosition() < end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(end - start + 2000));
        assertTrue(!player.isPlaying());
    }

    @Test
    public void answeringAnotherPageLeavesAnOpenedExplanationsAnswer() {
        TestContainerActivity activity = openQuestions(5);
        check(activity, 0, 1);
        activity.findViewById(R.id.questions_title_parse).performClick();
        TextView first = currentPage(activity).findViewById(R.id.user_answer_content);
        assertEquals("B", first.getText().toString());
        page(activity, 1);
        check(activity, 1, 0);
        page(activity, 0);
        assertEquals("B", first.getText().toString());
    }

    @Test
    public void submitScoresTheSectionAndTheSheetReopensAQuestionForReview() {
        TestContainerActivity activity = openQuestions(5); // section 1: numbers 1..5, answers B C B BC B
        check(activity, 0, 1);
        page(activity, 1);
        check(activity, 1, 0);
        // the answer card: answered cells and a jump to the last question
        activity.findViewById(R.id.card_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView card = activity.findViewById(R.id.answer_card_list);
        View cardRow = card.getAdapter().getView(1, null, card); // question 5 on
        cardRow.findViewById(R.id.answer_card_button1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.questions_Pager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listening_submit_relativeLayout).getVisibility());
        activity.findViewById(R.id.listening_submit_relativeLayout).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        ResultActivity sheet = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("正确 1/5", ((TextView) sheet.findViewById(R.id.result_score_text)).getText().toString());

        ListView cells = sheet.findViewById(R.id.result_grid_list);
        View firstRow = cells.getAdapter().getView(0, null, cells);
        firstRow.findViewById(R.id.button1).performClick();
        Intent review = shadowOf(sheet).getNextStartedActivity();
        TestContainerActivity again = Robolectric.buildActivity(TestContainerActivity.class, review).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) again.findViewById(R.id.questions_Pager)).getCurrentItem());
        View explain = currentPage(again).findViewById(R.id.explain_view);
        assertEquals(View.VISIBLE, explain.getVisibility());
        assertEquals("A", ((TextView) explain.findViewById(R.id.user_answer_content)).getText().toString());
        assertTrue(!options(again, 1).get(0).isClickable());
    }

    @Test
    public void longPressOnTheTranscriptLooksTheWordUp() {
        installAudio();
        TestContainerActivity activity = openSection(5);
        activity.findViewById(R.id.collapsed_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView transcript = activity.findViewById(R.id.article_content_text);
        // a long press on the first word of the transcript
        java.util.regex.Matcher word = java.util.regex.Pattern.compile("^\\W*([A-Za-z]+)").matcher(transcript.getText());
        assertTrue(word.find());
        float x = transcript.getLeft() + 1;
        float y = transcript.getTop() + 1;
        View touch = activity.findViewById(R.id.touch_view);
        long now = android.os.SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        touch.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 400, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Spanned marked = (Spanned) transcript.getText();
        android.text.style.BackgroundColorSpan[] spans =
                marked.getSpans(0, marked.length(), android.text.style.BackgroundColorSpan.class);
        assertEquals(word.group(1), marked.subSequence(marked.getSpanStart(spans[0]), marked.getSpanEnd(spans[0])).toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.word_add_panel).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.word_translation)).getText().length() > 0);
    }

    @Test
    public void fullScreenHidesTheBarsAndItsButtonBringsThemBack() {
        TestContainerActivity activity = openQuestions(5);
        View bar = activity.findViewById(R.id.question_bottombar_layout);
        View back = activity.findViewById(R.id.questions_full_toggle_button);
        activity.findViewById(R.id.questions_title_full).performClick();
        layoutAfterSlide(activity);
        assertTrue(back.isShown() && onScreen(back));
        assertTrue(!onScreen(bar));
        back.performClick();
        layoutAfterSlide(activity);
        assertTrue(!back.isShown());
        assertTrue(bar.isShown() && onScreen(bar));
    }

    /** Section 2 keys: 6 single B, 7 ordering BAC, 8 replay B, 9 table AABA, 11 two answers AC. */
    @Test
    public void answerRulesPerListeningQuestionType() {
        TestContainerActivity activity = openQuestions(6);
        ListeningQuestionFragment questions = fragment(activity);
        TpoDatabase db = new TpoDatabase(activity);
        // page, answer mode its view saves with, wrong answer → stored, right answer → stored
        Object[][] cases = {
                {0, 1, "C", "C", "B", "B"},               // single: the letter
                {2, 1, "A", "A", "B", "B"},               // replay: as single
                {1, 3, "ABC", "ABC", "BAC", "BAC"},       // ordering: the order counts
                {5, 2, "AB", "AB", "CA", "AC"},           // two answers: any order, kept as the key
                {3, 4, "AB,CD", "AABB", "ABD,C", "AABA"}, // table: options per column, kept per option
        };
        for (Object[] c : cases) {
            int page = (int) c[0];
            int number = 6 + page;
            for (int right = 0; right < 2; right++) {
                page(activity, page);
                questions.saveAnswer((int) c[1], page, (String) c[2 + 2 * right]);
                questions.saveAnswerRecord();
                AnswerEntity saved = db.getAnswer("T001", "listening", number);
                assertEquals("question " + number, c[3 + 2 * right], saved.getTpoAnswer());
                assertEquals("question " + number, right == 1 ? 1 : 2, saved.getStatus());
                assertEquals(1, saved.getWrongNum());
            }
        }
        // a table answer that leaves an option out is not written
        page(activity, 3);
        questions.saveAnswer(4, 3, "AB,");
        questions.saveAnswerRecord();
        assertEquals("AABA", db.getAnswer("T001", "listening", 9).getTpoAnswer());
        // signed out, nothing is recorded
        CustomApplication.getInstance().setSignedIn(false);
        page(activity, 0);
        questions.saveAnswer(1, 0, "D");
        questions.saveAnswerRecord();
        assertEquals("B", db.getAnswer("T001", "listening", 6).getTpoAnswer());
    }

    @Test
    public void aPickBeyondTheLimitLeavesItsBoxUnchecked() {
        TestContainerActivity activity = openQuestions(6);
        page(activity, 5);
        check(activity, 5, 0, 2, 3);           // 9: two answers, a third is refused
        assertEquals(List.of(0, 2), checkedBoxes(activity, 5));
        assertEquals("AC", CustomApplication.getInstance().userAnswers.get(5));
    }

    // ---- helpers ----

    /** Main's section list: the listening row (4 + section) starts the practice screen. */
    private static TestContainerActivity openSection(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView rows = main.findViewById(R.id.section_list);
        shadowOf(rows).performItemClick(row);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TestContainerActivity.class.getName(), next.getComponent().getClassName());
        TestContainerActivity activity = Robolectric.buildActivity(TestContainerActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TestContainerActivity openQuestions(int row) {
        installAudio();
        TestContainerActivity activity = openSection(row);
        activity.findViewById(R.id.sec_question).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(activity).isVisible());
        assertTrue(TestContainerActivity.getListeningFragment(activity).isHidden());
        return activity;
    }

    private static void installAudio() {
        try {
            File dir = new File(DownloadTaskManager.getInstance().downloadDir);
            dir.mkdirs();
            for (String name : RuntimeEnvironment.getApplication().getAssets().list("tpo1")) {
                File file = new File(dir, name);
                try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("tpo1/" + name);
                     FileOutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
                knowMedia(file);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void knowMedia(File file) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new MediaInfo(60000, 0));
    }

    private static MediaPlayer waitForPlayer(TestContainerActivity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            MediaPlayer player = com.telnovel.fragment.ListeningFragment.getMediaPlayer(
                    TestContainerActivity.getListeningFragment(activity));
            if (player != null && player.isPlaying()) return player;
            Thread.sleep(50);
        }
        throw new AssertionError("the lecture never played");
    }

    private static String highlighted(TextView view) {
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        return text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
    }

    private static ListeningQuestionFragment fragment(TestContainerActivity activity) {
        return TestContainerActivity.getQuestionFragment(activity);
    }

    private static void page(TestContainerActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.questions_Pager);
        while (pager.getCurrentItem() != index) {
            activity.findViewById(pager.getCurrentItem() < index
                    ? R.id.questions_next_button : R.id.questions_previous_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View currentPage(TestContainerActivity activity) {
        return ((unnamed.ListeningQuestionAdapter) ListeningQuestionFragment.getViewPager(fragment(activity))
                .getAdapter()).getPrimaryView();
    }

    /** The views of the page shown, in tree order. */
    private static List<View> views(TestContainerActivity activity) {
        List<View> all = new ArrayList<>();
        all.add(currentPage(activity));
        for (int n = 0; n < all.size(); n++) {
            if (all.get(n) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) all.get(n);
                for (int i = 0; i < group.getChildCount(); i++) all.add(group.getChildAt(i));
            }
        }
        return all;
    }

    /** The option buttons of the page shown, in order. */
    private static List<CompoundButton> options(TestContainerActivity activity, int page) {
        assertEquals(page, ((ViewPager) activity.findViewById(R.id.questions_Pager)).getCurrentItem());
        List<CompoundButton> found = new ArrayList<>();
        for (View v : views(activity)) if (v instanceof CompoundButton) found.add((CompoundButton) v);
        return found;
    }

    private static void check(TestContainerActivity activity, int page, int... picks) {
        List<CompoundButton> buttons = options(activity, page);
        for (int pick : picks) buttons.get(pick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Integer> checkedBoxes(TestContainerActivity activity, int page) {
        List<Integer> checked = new ArrayList<>();
        List<CompoundButton> buttons = options(activity, page);
        for (int i = 0; i < buttons.size(); i++) if (buttons.get(i).isChecked()) checked.add(i);
        return checked;
    }

    /** The index-th tab of a table question (the root of a listening_tab_* item). */
    private static View tab(TestContainerActivity activity, int index) {
        List<View> labels = new ArrayList<>();
        for (View v : views(activity)) if (v.getId() == R.id.tab_label) labels.add(v);
        return (View) labels.get(index).getParent().getParent();
    }

    private static void clickReplay(TestContainerActivity activity) {
        for (View v : views(activity)) {
            if (v.getTag(R.id.action_repeat_origin) != null) v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layoutAfterSlide(TestContainerActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean onScreen(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy[1] >= 0 && xy[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    private static int seconds(String label) {
        String[] parts = label.replace("\"", "").split("'");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
}
