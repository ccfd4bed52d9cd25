package com.telnovel.tpoxiaozhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.fragment.FragmentWord;
import com.telnovel.model.WordEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import testsupport.TestApp;
import unnamed.DictionaryDatabase;
import unnamed.TpoDatabase;
import unnamed.UserPrefs;

/** New words: the word panel of the reading screen, the new-word list, the word detail and edit-mode delete. */
@RunWith(RobolectricTestRunner.class)
public class NewWordsTest {

	private final List<DataSource> voiceUrls = new ArrayList<DataSource>();

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestApp.backend();
		TestApp.installData();
		TestApp.signIn("1", "demo@example.com", "123456");
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			voiceUrls.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static DataSource voiceUrl(String word) {
		return DataSource.toDataSource(System.getProperty("backend.url") + "/dictvoice?audio=" + word);
	}

	/** Reading section 1 of TPO 1, as MainActivity opens it. */
	private static QuestionActivity openReading() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> m = new HashMap<String, String>();
		m.put("prefix", "tpo1");
		m.put("questionIndex", "1");
		m.put("section", "1");
		m.put("questionType", "reading");
		m.put("repeatIndex", "reading");
		list.add(m);
		CustomApplication app = CustomApplication.getInstance();
		app.setQuestionList(list);
		app.selectQuestion(0);
		app.filterMode = 0;
		app.categoryScreenOpen = 0;
		QuestionActivity q = Robolectric.buildActivity(QuestionActivity.class).setup().get();
		idle();
		return q;
	}

	private static WordEntity store(String word) throws InterruptedException {
		WordEntity w = new WordEntity();
		w.setWord(word);
		w.setArticleWord(word);
		w.setContent(new DictionaryDatabase(CustomApplication.getInstance()).lookupWord(word).get(1));
		w.setQuestionBankNo("T001");
		w.setType("reading");
		w.setSection("1");
		new TpoDatabase(CustomApplication.getInstance()).insertWord(w);
		Thread.sleep(5); // update_time is in milliseconds
		return w;
	}

	/** The new-word list as Home's new_word entry starts it (that click is HomeScreenTest's). */
	private static NewWordActivity openNewWords() {
		NewWordActivity a = Robolectric.buildActivity(NewWordActivity.class).setup().get();
		idle();
		return a;
	}

	private static List<String> rows(Activity a, int listId, int wordId) {
		ListView list = (ListView) a.findViewById(listId);
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			words.add(text(list.getAdapter().getView(i, null, list), wordId));
		}
		return words;
	}

	@Test
	public void wordSelectedInPassageShowsItsTranslationPlaysAndIsAdded() {
		QuestionActivity q = openReading();
		q.onQueryChanged("Studies");
		idle();
		FragmentWord panel = (FragmentWord) q.getSupportFragmentManager().findFragmentById(R.id.dictFragment);
		View v = panel.getView();
		assertEquals("study", text(v, R.id.word_word));
		assertEquals("[ˈstʌdi]", text(v, R.id.word_pronunciation));
		assertEquals("n. 研究；学习；", text(v, R.id.word_translation));
		assertEquals("v. 学习；研究；", text(v, R.id.word_second_translation));
		assertEquals(voiceUrl("study"), voiceUrls.get(voiceUrls.size() - 1));
		assertTrue(FragmentWord.getMediaPlayer(panel).isPlaying());

		v.findViewById(R.id.word_btn_fav).performClick();
		List<WordEntity> words = new TpoDatabase(q).getNewWords();
		assertEquals(1, words.size());
		assertEquals("study", words.get(0).getWord());
		assertEquals("Studies", words.get(0).getArticleWord());
		assertEquals("1", words.get(0).getUserId());
		assertEquals("删除生词", text(v, R.id.word_btn_fav));

		v.findViewById(R.id.word_btn_fav).performClick(); // removes it
		assertEquals(0, new TpoDatabase(q).getNewWords().size());
		assertEquals("加入生词", text(v, R.id.word_btn_fav));

		v.findViewById(R.id.word_btn_continue).performClick();
		assertEquals(View.INVISIBLE, q.findViewById(R.id.out_activity_word).getVisibility());
	}

	@Test
	public void panelFollowsEachLookUpKnownOrNot() {
		QuestionActivity q = openReading();
		View v = q.getSupportFragmentManager().findFragmentById(R.id.dictFragment).getView();
		q.onQueryChanged("Studies");
		q.onQueryChanged("qwertyish");
		idle();
		assertEquals("qwertyish", text(v, R.id.word_word));
		assertEquals("未查到相应词义", text(v, R.id.word_translation));
		assertFalse(v.findViewById(R.id.word_btn_fav).isEnabled());
		assertFalse(v.findViewById(R.id.word_btn_detail).isEnabled());
		q.onQueryChanged("Trade");
		idle();
		assertEquals("trade", text(v, R.id.word_word));
		assertTrue(v.findViewById(R.id.word_btn_fav).isEnabled());
		assertTrue(v.findViewById(R.id.word_btn_detail).isEnabled());
	}

	@Test
	public void signedOutPanelShowsTheWordNotAdded() {
		// as the app starts with nobody signed in
		CustomApplication.getInstance().setSignedIn(false);
		CustomApplication.getInstance().setUserInfo(UserPrefs.loadUserInfo(CustomApplication.getInstance()));
		QuestionActivity q = openReading();
		q.onQueryChanged("Studies");
		idle();
		View v = q.getSupportFragmentManager().findFragmentById(R.id.dictFragment).getView();
		assertEquals("study", text(v, R.id.word_word));
		assertEquals("加入生词", text(v, R.id.word_btn_fav));
	}

	@Test
	public void pronunciationIsTheAskedWordSpoken() throws Exception {
		byte[] plant = fetch("/dictvoice?audio=plant");
		byte[] glacier = fetch("/dictvoice?audio=glacier");
		assertEquals("RIFF", new String(plant, 0, 4, "US-ASCII"));
		assertFalse(java.util.Arrays.equals(plant, glacier));
	}

	private static byte[] fetch(String path) throws Exception {
		return new java.net.URL(System.getProperty("backend.url") + path).openStream().readAllBytes();
	}

	@Test
	public void newWordsListNewestFirstOrEmptyStateWhenNone() throws Exception {
		NewWordActivity empty = openNewWords();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_empty).getVisibility());
		assertEquals(0, ((ListView) empty.findViewById(R.id.lv_word_list)).getAdapter().getCount());

		store("study");
		store("trade");
		NewWordActivity a = openNewWords();
		assertEquals(View.GONE, a.findViewById(R.id.rl_empty).getVisibility());
		ListView list = (ListView) a.findViewById(R.id.lv_word_list);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("trade", text(first, R.id.order_name));
		assertEquals("[treɪd]", text(first, R.id.pronun));
		assertEquals("n. 贸易；交易；", text(first, R.id.testsss));
		assertEquals("study", text(list.getAdapter().getView(1, null, list), R.id.order_name));
	}

	@Test
	public void wordDetailShowsMeaningsAndNumberedExamplesAndPlays() throws Exception {
		store("study");
		NewWordActivity list = openNewWords();
		ListView lv = (ListView) list.findViewById(R.id.lv_word_list);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		WordDetailActivity d = Robolectric.buildActivity(WordDetailActivity.class, next).setup().get();
		idle();
		assertEquals("study", text(d.getWindow().getDecorView(), R.id.current_word_tv));
		assertEquals("[ˈstʌdi]", text(d.getWindow().getDecorView(), R.id.next_prounce_tv));
		ViewGroup meanings = (ViewGroup) d.findViewById(R.id.meanings_layout);
		assertEquals(2, meanings.getChildCount());
		assertEquals("v. 学习；研究；", ((TextView) meanings.getChildAt(1)).getText().toString());
		ViewGroup examples = (ViewGroup) d.findViewById(R.id.examples_layout);
		assertEquals(4, examples.getChildCount());
		assertEquals("1.The study lasted a year.", ((TextView) examples.getChildAt(0)).getText().toString());
		assertEquals("这项研究持续了一年。", ((TextView) examples.getChildAt(1)).getText().toString());
		assertEquals("2.She studies at night.", ((TextView) examples.getChildAt(2)).getText().toString());

		d.findViewById(R.id.next_voice_tv).performClick();
		MediaPlayer player = ReflectionHelpers.getField(d, "mediaPlayer");
		assertTrue(player.isPlaying());
		assertEquals(voiceUrl("study"), voiceUrls.get(voiceUrls.size() - 1));
	}

	@Test
	public void editModeDeletesSelectedThenAllWords() throws Exception {
		store("study");
		store("trade");
		store("crop");
		NewWordActivity a = openNewWords();
		a.findViewById(R.id.btn_sort).performClick();
		idle();
		ListView edit = (ListView) a.findViewById(R.id.new_word_list);
		assertEquals(3, edit.getAdapter().getCount());
		edit.performItemClick(edit.getAdapter().getView(1, null, edit), 1, 1); // trade
		a.findViewById(R.id.btn_delete).performClick();
		assertEquals(java.util.Arrays.asList("crop", "study"), rows(a, R.id.new_word_list, R.id.word_item_name_text_id));

		a.findViewById(R.id.btn_select_all).performClick();
		a.findViewById(R.id.btn_delete).performClick();
		a.findViewById(R.id.new_word_edit_close).performClick();
		idle();
		assertEquals(0, new TpoDatabase(a).getNewWords().size());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_empty).getVisibility());
		assertEquals(0, ((ListView) a.findViewById(R.id.lv_word_list)).getAdapter().getCount());
	}

	@Test
	public void oldDatabaseWithAWordSavedFromTwoQuestionsUpgradesAndListsItOnce() {
		File file = CustomApplication.getInstance().getDatabasePath("question");
		file.delete();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table question(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, question text, question_type text, number INTEGER, answer text, question_bank_no text, type text, course text, flag text, accuracy text, update_time text)");
		old.execSQL("create table answer(number INTEGER, question_bank_no text, type text, update_time text, tpo_answer text, status INTEGER, wrong_num INTEGER, right_num INTEGER, practice_flag INTEGER, flag text, course text)");
		old.execSQL("create table newword(word text, content text, number text, question_bank_no text, type text, update_time text)");
		old.execSQL("insert into newword values ('abundant', 'plentiful', '1', 'T001', 'reading', '1'), ('abundant', 'plentiful', '3', 'T001', 'reading', '2')");
		old.setVersion(1);
		old.close();

		List<WordEntity> words = new TpoDatabase(CustomApplication.getInstance()).getNewWords();
		assertEquals(1, words.size());
		assertEquals("abundant", words.get(0).getWord());
		assertEquals("1", words.get(0).getUserId());
	}
}
