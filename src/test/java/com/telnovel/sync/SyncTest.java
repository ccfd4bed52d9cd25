package com.telnovel.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.telnovel.model.AnswerEntity;
import com.telnovel.model.WordEntity;
import com.telnovel.service.UpdateService;
import com.telnovel.toefltom.wxapi.WXEntryActivity;
import com.telnovel.tpoxiaozhan.BaseActivity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.IntroduceActivity;
import com.telnovel.tpoxiaozhan.LoginActivity;
import com.telnovel.tpoxiaozhan.MainActivity;
import com.telnovel.tpoxiaozhan.QuestionActivity;
import com.telnovel.tpoxiaozhan.R;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import testsupport.TestApp;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.DownloadTaskManager;
import unnamed.TpoDatabase;
import unnamed.UserPrefs;

/**
 * Words, answers, essays and recordings sync with the backend replacement: pushed when the app
 * goes to the background or the user signs out, pulled back by a login on an empty install.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private BackendServer backend;
	private String id;
	private String email;

	@Before
	public void setUp() throws Exception {
		backend = TestApp.backend();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestApp.installData();
		DownloadTaskManager.getInstance().init(app); // as HomeActivity does on launch
		newProcess();
	}

	@After
	public void tearDown() {
		System.setProperty("backend.url", backend.url());
	}

	/** The sync singletons and BaseActivity's flags live as long as the process: start them afresh. */
	private static void newProcess() throws Exception {
		for (Class<?> c : Arrays.asList(WordSynchro.class, AnswerSynchro.class, WritingSynchro.class, AudioSynchro.class)) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		BaseActivity.leavingApp = false;
		BaseActivity.appWentToBackground = false;
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private void signInNewUser() throws Exception {
		email = "s" + System.nanoTime() + "@example.com";
		id = JsonParser.parseString(TestApp.post("/users/register", "username=" + email + "&password=123456&name=S&type=email"))
				.getAsJsonObject().getAsJsonObject("message").get("id").getAsString();
		TestApp.signIn(id, email, "123456");
	}

	/** What the server holds for the user, as the app's fetch reads it. */
	private String server(String path, String type) {
		try {
			return TestApp.post(path, "userId=" + id + "&updateTime=0&type=" + type);
		} catch (Exception e) {
			return "";
		}
	}

	private void saveWord() {
		WordEntity word = new WordEntity();
		word.setWord("abandon");
		word.setNumber("1");
		word.setQuestionBankNo("T001");
		word.setType("reading");
		word.setSection("1");
		new TpoDatabase(app).insertWord(word);
	}

	private void saveAnswer() {
		TpoDatabase db = new TpoDatabase(app);
		AnswerEntity answer = db.getAnswer("T001", "reading", 2);
		answer.setTpoAnswer("C");
		answer.setRightNum(1);
		answer.setStatus(1);
		answer.setPracticeFlag(1);
		db.updateAnswer(answer);
	}

	private void saveEssay() {
		new TpoDatabase(app).saveAudioAnswer("tpo1_writing_1", "An essay of mine.");
	}

	/** A take as the speaking screen keeps it: the file in the user's folder, the row with its address. */
	private String saveRecording() throws Exception {
		String name = "tpo1_speaking_0_" + System.currentTimeMillis() + "_0045.m4a";
		File dir = new File(AppUtils.getExternalStoragePath() + "/StudyTpoFiles/" + id + "/speaking");
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), new byte[] { 7, 8, 9 });
		new TpoDatabase(app).addAudioAnswer("tpo1_speaking_1", "http://cdn.audio.example/audio/" + id + "/" + name, "0045");
		return name;
	}

	/** The screen leaves the foreground: BaseActivity.onStop starts UpdateService, which pushes. */
	private ActivityController<IntroduceActivity> goToBackground() throws Exception {
		ActivityController<IntroduceActivity> screen = Robolectric.buildActivity(IntroduceActivity.class).setup();
		setImportance(RunningAppProcessInfo.IMPORTANCE_CACHED);
		screen.pause().windowFocusChanged(false).stop();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), app.getPackageManager().resolveService(service, 0).serviceInfo.name);
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		return screen;
	}

	private void setImportance(int importance) {
		RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
		process.importance = importance;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
	}

	/** A second, empty install of the app, where the same user logs in and the login pulls everything. */
	private void reinstallAndLogIn() throws Exception {
		reinstall();
		logIn();
	}

	private void reinstall() throws Exception {
		newProcess();
		app.deleteDatabase("question");
		for (String prefs : new File(app.getDataDir(), "shared_prefs").list()) {
			app.getSharedPreferences(prefs.replace(".xml", ""), 0).edit().clear().commit();
		}
		File files = new File(AppUtils.getExternalStoragePath(), "StudyTpoFiles");
		if (files.exists()) {
			Files.walk(files.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		}
		CustomApplication.getInstance().setUserInfo(null);
		CustomApplication.getInstance().setSignedIn(false);
		TestApp.installData();
	}

	private void logIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.edit_email)).setText(email);
		((TextView) login.findViewById(R.id.edit_password)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		await(() -> ShadowToast.showedToast("音频同步成功."));
	}

	@Test
	public void wordComesBackToAnEmptyInstall() throws Exception {
		signInNewUser();
		saveWord();
		goToBackground();
		await(() -> server("/new/word/fetch", "").contains("\"abandon\""));
		reinstallAndLogIn();
		assertEquals("abandon", new TpoDatabase(app).getNewWords().get(0).getWord());
	}

	@Test
	public void answerComesBackToAnEmptyInstall() throws Exception {
		signInNewUser();
		saveAnswer();
		goToBackground();
		await(() -> server("/answer/fetch", "").contains("\"tpoAnswer\":\"C\""));
		reinstallAndLogIn();
		AnswerEntity answer = new TpoDatabase(app).getAnswer("T001", "reading", 2);
		assertEquals("C", answer.getTpoAnswer());
		assertEquals(1, answer.getRightNum());
	}

	@Test
	public void essayComesBackToAnEmptyInstall() throws Exception {
		signInNewUser();
		saveEssay();
		goToBackground();
		await(() -> server("/audios/fetch", "writing").contains("An essay of mine."));
		reinstallAndLogIn();
		assertEquals("An essay of mine.", new TpoDatabase(app).getPracticePhone("tpo1_writing_1"));
	}

	@Test
	public void recordingIsUploadedAndComesBackToAnEmptyInstall() throws Exception {
		signInNewUser();
		String name = saveRecording();
		goToBackground();
		await(() -> server("/audios/fetch", "speaking").contains(name));
		reinstallAndLogIn();
		assertEquals(Arrays.asList(name), new TpoDatabase(app).getAudioFileNames("tpo1_speaking_1"));
		InputStream in = new URL(ApiUrls.route("http://cdn.example/audio/" + id + "/" + name)).openStream();
		assertEquals(7, in.read());
		in.close();
	}

	@Test
	public void takeWhoseUploadFailedIsSentByTheNextRun() throws Exception {
		signInNewUser();
		String name = saveRecording();
		System.setProperty("backend.url", "http://127.0.0.1:9"); // server down for one run
		final List<Integer> codes = new ArrayList<Integer>();
		AudioSynchro.getInstance().setDialogHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		});
		AudioSynchro.getInstance().uploadSpeakingFile(false);
		await(() -> codes.contains(12));
		System.setProperty("backend.url", backend.url());
		goToBackground();
		await(() -> server("/audios/fetch", "speaking").contains(name));
	}

	@Test
	public void firstLoginMovesAnOldTakeToTheUserAndItIsUploaded() throws Exception {
		signInNewUser();
		reinstall();
		File old = new File(AppUtils.getExternalStoragePath() + "/StudyTpoFiles/tpo1/tpo1_speaking_0_a_2.mp3");
		old.getParentFile().mkdirs();
		Files.write(old.toPath(), new byte[] { 5 });
		logIn();
		assertEquals(1, new File(AppUtils.getExternalStoragePath() + "/StudyTpoFiles/" + id + "/speaking").list().length);
		goToBackground();
		await(() -> server("/audios/fetch", "speaking").contains("tpo1_speaking_1_"));
	}

	@Test
	public void comingBackToTheForegroundPulls() throws Exception {
		signInNewUser();
		ActivityController<IntroduceActivity> screen = goToBackground();
		TestApp.post("/new/word/update", "userId=" + id
				+ "&newWords=[{\"word\":\"elsewhere\",\"questionBankNo\":\"T002\",\"type\":\"reading\",\"section\":\"1\",\"status\":\"add\",\"userId\":\"" + id + "\"}]");
		setImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		screen.start().resume().windowFocusChanged(true);
		await(() -> !new TpoDatabase(app).getNewWords().isEmpty());
		assertEquals("elsewhere", new TpoDatabase(app).getNewWords().get(0).getWord());
	}

	/** The four pushes, as UpdateService and sign-out run them: each reports 6/8/10/12 and keeps its rows. */
	private void pushesFailAndKeepTheRows() throws Exception {
		final List<Integer> codes = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		};
		WordSynchro.getInstance().pushWordRequest(handler);
		AnswerSynchro.getInstance().pushAnswerRequest(handler);
		WritingSynchro.getInstance().pushWritingRequest(handler);
		AudioSynchro.getInstance().setDialogHandler(handler);
		AudioSynchro.getInstance().uploadSpeakingFile(false);
		await(() -> codes.size() == 4);
		assertEquals(new HashSet<Integer>(Arrays.asList(6, 8, 10, 12)), new HashSet<Integer>(codes));
		TpoDatabase db = new TpoDatabase(app);
		assertEquals(1, db.getUnsyncedWords().size());
		assertEquals(1, db.getUnsyncedAnswers().size());
		assertEquals(1, db.getWritingAudios("writing").size());
		assertEquals(1, db.getAddedWritingAudios("speaking").size());
	}

	@Test
	public void failedPullReportsItsFailure() throws Exception {
		// an account the server does not know: it answers ERROR
		id = "unknown" + System.nanoTime();
		TestApp.signIn(id, "nobody@example.com", "123456");
		final List<Integer> codes = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		};
		WordSynchro.getInstance().pullWordRequest(handler, "", false);
		AnswerSynchro.getInstance().pullAnswerRequest(handler, "", false);
		WritingSynchro.getInstance().pullWritingRequest(handler, "", false);
		await(() -> codes.size() == 3);
		assertEquals(new HashSet<Integer>(Arrays.asList(6, 8, 10)), new HashSet<Integer>(codes));
	}

	@Test
	public void olderAnswersComeBackAndTheReadingSectionOpens() throws Exception {
		signInNewUser();
		// as an older version kept them: a category answer with its second category empty, an answer with no text
		TestApp.post("/answer/update", "userId=" + id + "&answers=["
				+ "{\"number\":10,\"questionBankNo\":\"T001\",\"type\":\"reading\",\"tpoAnswer\":\"ACE||\",\"wrongNum\":1,\"status\":2},"
				+ "{\"number\":9,\"questionBankNo\":\"T001\",\"type\":\"reading\",\"wrongNum\":1,\"status\":2}]");
		reinstallAndLogIn();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onItemClick(null, null, 2, 2); // reading section 2: questions 6-10
		Robolectric.buildActivity(QuestionActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper();
		assertEquals("Farming villages:ACE|Hunting groups:", new TpoDatabase(app).getAnswer("T001", "reading", 10).getTpoAnswer());
	}

	@Test
	public void failedPushKeepsTheRowsUnsynced() throws Exception {
		// an account the server does not know: it answers ERROR
		id = "unknown" + System.nanoTime();
		TestApp.signIn(id, "nobody@example.com", "123456");
		saveWord();
		saveAnswer();
		saveEssay();
		saveRecording();
		pushesFailAndKeepTheRows();

		newProcess();
		System.setProperty("backend.url", "http://127.0.0.1:9"); // server down
		pushesFailAndKeepTheRows();
	}

	@Test
	public void signOutPushesEveryKindThenClearsTheUser() throws Exception {
		signInNewUser();
		saveWord();
		saveAnswer();
		saveEssay();
		String name = saveRecording();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		WXEntryActivity settings = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		ListView list = (ListView) settings.findViewById(R.id.listView);
		list.getAdapter().getView(9, null, list).findViewById(R.id.signoutButton).performClick();
		await(() -> !UserPrefs.isLoggedIn(app));

		assertFalse(CustomApplication.getInstance().isSignedIn());
		assertTrue(server("/new/word/fetch", "").contains("\"abandon\""));
		assertTrue(server("/answer/fetch", "").contains("\"tpoAnswer\":\"C\""));
		assertTrue(server("/audios/fetch", "writing").contains("An essay of mine."));
		assertTrue(server("/audios/fetch", "speaking").contains(name));
	}
}
