package com.telnovel.tpoxiaozhan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.telnovel.service.VersionService;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.TestApp;
import unnamed.ExamPreferences;

/** From the launcher to the home screen, its tiles, its countdown and the update it offers. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void backend() throws Exception {
		TestApp.backend();
		TestApp.nameNetworks();
	}

	@Test
	public void launcherReachesHomeAfterTheFirstLaunchCopy() throws Exception {
		HomeActivity home = StartApp.toHome().get();

		assertTrue(ExamPreferences.isLoadQuestionFinished(app));
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isfirstopen", false));
		assertEquals("快来填写下次考试时间吧!", ((TextView) home.findViewById(R.id.info)).getText().toString());
	}

	@Test
	public void eachTileOpensItsScreen() throws Exception {
		HomeActivity home = StartApp.toHome().get();
		shadowOf(home).getNextStartedActivity(); // the first-run login
		int[] ids = { R.id.rl_fund, R.id.ll_grid_item_top_left, R.id.ll_grid_item_top_right,
				R.id.ll_grid_item_bottom_left, R.id.rl_grid_item_bottom_right, R.id.new_word, R.id.setting };
		String[] screens = { "FundActivity", "MainActivity", "CategoryActivity", "WrongSetActivity",
				"DocumentActivity", "NewWordActivity", "WXEntryActivity" };
		String[] opened = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			opened[i] = shadowOf(home).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
		}
		assertArrayEquals(screens, opened);
	}

	@Test
	public void homesOpenedOneOnAnotherEachCloseWithoutACrash() throws Exception {
		ActivityController<HomeActivity> first = StartApp.toHome();
		// A login from Home's calendar, signed out, goes home again: a second Home.
		ActivityController<HomeActivity> second = Robolectric.buildActivity(HomeActivity.class).setup();
		first.pause().stop().destroy();
		second.pause().stop().destroy();
	}

	@Test
	public void pickedExamDateCountsDownAndRecallFlagsNewQuestions() throws Exception {
		TestApp.signIn("900", "home@example.com", "123456");
		app.getSharedPreferences("user_info", 0).edit().putString("fund_new_id", "seen-before").commit();
		HomeActivity home = StartApp.toHome().get();

		home.findViewById(R.id.datepickerLayout).performClick();
		ShadowLooper.idleMainLooper();
		View picker = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_ok).getRootView();
		Calendar exam = Calendar.getInstance();
		exam.add(Calendar.DAY_OF_MONTH, 10);
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(
				exam.get(Calendar.YEAR), exam.get(Calendar.MONTH), exam.get(Calendar.DAY_OF_MONTH));
		picker.findViewById(R.id.date_picker_ok).performClick();
		StartApp.settle(); // the sign-in pulls and the exam date's upload end here

		assertEquals("10", ((TextView) home.findViewById(R.id.badge)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_new).getVisibility());
	}

	@Test
	public void calendarOpensAtTheSavedExamDate() throws Exception {
		TestApp.signIn("900", "home@example.com", "123456");
		Calendar exam = Calendar.getInstance();
		exam.add(Calendar.DAY_OF_MONTH, 40);
		ExamPreferences.setExamTime(app, exam.get(Calendar.YEAR), exam.get(Calendar.MONTH), exam.get(Calendar.DAY_OF_MONTH));
		HomeActivity home = StartApp.toHome().get();

		home.findViewById(R.id.datepickerLayout).performClick();
		ShadowLooper.idleMainLooper();
		DatePicker picker = (DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_ok).getRootView()
				.findViewById(R.id.datePicker);
		assertEquals(exam.get(Calendar.MONTH), picker.getMonth());
		assertEquals(exam.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
		StartApp.settle();
	}

	@Test
	public void offeredUpdateEndsInTheInstallerWithTheDownloadedFile() throws Exception {
		TestApp.post("/app/XiaoZhanTpo_99.0.apk", "the new apk");

		StartApp.toHome();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
		Intent start = shadowOf(app).getNextStartedService();
		Robolectric.buildService(VersionService.class, start).create().startCommand(0, 1);

		Intent installer = null;
		for (int i = 0; i < 500 && installer == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(app).getNextStartedActivity();
			installer = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
		}
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("the new apk", new String(Files.readAllBytes(new File(installer.getData().getPath()).toPath()), "UTF-8"));
	}
}
