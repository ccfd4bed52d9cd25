package com.telnovel.tpoxiaozhan;

import static com.telnovel.tpoxiaozhan.AccountsTest.await;
import static com.telnovel.tpoxiaozhan.AccountsTest.next;
import static com.telnovel.tpoxiaozhan.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnovel.toefltom.AboutActivity;
import com.telnovel.toefltom.wxapi.WXEntryActivity;
import com.telnovel.service.AlarmReceiver;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testsupport.TestApp;
import unnamed.UserPrefs;

/** Profile, settings rows, sign-out and sharing, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private BackendServer backend;
	private String email;

	@Before
	public void setUp() throws Exception {
		backend = TestApp.backend();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestApp.installData();
		email = "p" + System.nanoTime() + "@example.com";
		JsonObject user = serverUser(TestApp.post("/users/register",
				"username=" + email + "&password=123456&name=P&type=email"));
		TestApp.signIn(user.get("id").getAsString(), email, "123456");
	}

	private static JsonObject serverUser(String reply) {
		return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("message");
	}

	private JsonObject serverUser() throws Exception {
		return serverUser(TestApp.post("/users/login", "username=" + email + "&password=123456"));
	}

	private static DialogFragment picker(FragmentActivity activity) {
		activity.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DateTimePickerDialog");
	}

	private static WXEntryActivity settings() {
		WXEntryActivity settings = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return settings;
	}

	private static void clickRow(WXEntryActivity settings, int position) {
		ListView list = (ListView) settings.findViewById(R.id.listView);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void profileSetsTheExamDateUploadsTheAvatarAndSavesTheNickname() throws Exception {
		PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		type(profile, R.id.personal_data_edit_name, "新名字");

		profile.findViewById(R.id.personal_data_row_birthday).performClick();
		View page = picker(profile).getDialog().findViewById(R.id.date_picker_ok).getRootView();
		((DatePicker) page.findViewById(R.id.datePicker)).updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1,
				Calendar.JUNE, 15);
		page.findViewById(R.id.date_picker_ok).performClick();
		assertFalse(((TextView) profile.findViewById(R.id.personal_data_text_info)).getText().toString().isEmpty());

		profile.findViewById(R.id.personal_data_image_portrait).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/1")));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(34, 34, Bitmap.Config.ARGB_8888)));

		profile.findViewById(R.id.personal_data_btn_save).performClick();
		await(profile::isFinishing);

		JsonObject user = serverUser();
		String id = user.get("id").getAsString();
		assertEquals("http://cdn.example/headPortrait/" + id + "/" + id + "_currentImage.png",
				user.get("headPortrait").getAsString());
		assertFalse(user.get("examTime").getAsString().isEmpty());
		assertEquals("新名字", user.get("name").getAsString());
		assertEquals("新名字", UserPrefs.loadUserInfo(app).getName());
		assertTrue(new java.io.File(UserPrefs.loadUserInfo(app).getHeadPortrait()).isFile());
		assertEquals("新名字", ((TextView) settings().findViewById(R.id.user_name)).getText().toString());
	}

	@Test
	public void screenRecreatedWithThePickerOpenClosesThePicker() {
		ActivityController<PersonalDataActivity> profile = Robolectric.buildActivity(PersonalDataActivity.class).setup();
		profile.get().findViewById(R.id.personal_data_row_birthday).performClick();
		assertTrue(picker(profile.get()).getDialog().isShowing());
		profile.recreate();
		assertNull(picker(profile.get()));
	}

	@Test
	public void nicknameOnlySaveKeepsTheAvatarShown() throws Exception {
		java.io.File avatar = new java.io.File(app.getCacheDir(), "avatar.png");
		Bitmap.createBitmap(34, 34, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				new java.io.FileOutputStream(avatar));
		UserPrefs.saveHeadPortrait(app, avatar.getPath()); // as a login that downloads the avatar leaves it
		CustomApplication.getInstance().getUserInfo().setHeadPortrait(avatar.getPath());
		PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		type(profile, R.id.personal_data_edit_name, "只改名字");
		profile.findViewById(R.id.personal_data_btn_save).performClick();
		await(profile::isFinishing);

		android.widget.ImageView shown = (android.widget.ImageView) settings().findViewById(R.id.ic_user_avarta);
		assertEquals(avatar.getPath(), shadowOf(((android.graphics.drawable.BitmapDrawable) shown.getDrawable())
				.getBitmap()).getCreatedFromPath());
	}

	@Test
	public void cropWithoutABitmapKeepsTheOldAvatar() throws Exception {
		PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		profile.findViewById(R.id.personal_data_image_portrait).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/1")));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("scale", true));

		profile.findViewById(R.id.personal_data_btn_save).performClick();
		await(profile::isFinishing);
		assertFalse(serverUser().toString().contains("_currentImage"));
		assertFalse(String.valueOf(UserPrefs.loadUserInfo(app).getHeadPortrait()).contains("_currentImage"));
	}

	@Test
	public void examDatePickedOnHomeKeepsTheStoredUserAndReachesTheServer() throws Exception {
		TestApp.nameNetworks();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.datepickerLayout).performClick();
		View page = picker(home).getDialog().findViewById(R.id.date_picker_ok).getRootView();
		((DatePicker) page.findViewById(R.id.datePicker)).updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1,
				Calendar.JUNE, 15);
		page.findViewById(R.id.date_picker_ok).performClick();

		assertEquals(email, UserPrefs.loadUserInfo(app).getName());
		assertEquals(email, CustomApplication.getInstance().getUserInfo().getName());
		await(() -> {
			try {
				return serverUser().get("examTime").getAsString().endsWith("-06-15");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void settingsRowsOpenTheirScreens() {
		WXEntryActivity settings = settings();
		clickRow(settings, 0);
		next(settings, DownloadManageActivity.class);
		clickRow(settings, 4);
		assertEquals("意见反馈", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		clickRow(settings, 5);
		Intent rate = shadowOf(settings).getNextStartedActivity();
		assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
		clickRow(settings, 7);
		next(settings, AboutActivity.class);
	}

	@Test
	public void rateRowWithoutAnAppStoreKeepsSettingsOpen() {
		WXEntryActivity settings = settings();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		clickRow(settings, 5);
		assertFalse(settings.isFinishing());
	}

	@Test
	public void feedbackReachesTheServerAndItsReplyShowsAfterSync() throws Exception {
		WXEntryActivity settings = settings();
		clickRow(settings, 4);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("听力太快了");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		String form = "userId=" + serverUser().get("id").getAsString();
		await(() -> {
			try {
				return TestApp.post("/feedback", form).contains("听力太快了");
			} catch (Exception e) {
				return false;
			}
		});
		TestApp.post("/feedback", form + "&reply=已调慢");
		TestApp.nameNetworks();
		Robolectric.buildActivity(HomeActivity.class).setup();
		await(() -> {
			clickRow(settings, 4);
			return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("回复：已调慢");
		});
	}

	@Test
	public void studyReminderSchedulesTheAlarmAndTheSwitchCancelsIt() {
		WXEntryActivity settings = settings();
		clickRow(settings, 1);
		View page = picker(settings).getDialog().findViewById(R.id.date_picker_ok).getRootView();
		((TimePicker) page.findViewById(R.id.timePicker)).setCurrentHour(20);
		((TimePicker) page.findViewById(R.id.timePicker)).setCurrentMinute(5);
		page.findViewById(R.id.date_picker_ok).performClick();

		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(AlarmReceiver.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
		assertEquals("20:05", WXEntryActivity.getTimeView(settings).getText().toString());
		assertTrue(WXEntryActivity.getSyncSwitch(settings).isChecked());

		WXEntryActivity.getSyncSwitch(settings).setChecked(false);
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	private void signOut(WXEntryActivity settings) {
		ListView list = (ListView) settings.findViewById(R.id.listView);
		list.getAdapter().getView(9, null, list).findViewById(R.id.signoutButton).performClick();
	}

	@Test
	public void signOutPushesEverythingThenClearsTheUser() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		TestApp.nameNetworks();
		WXEntryActivity settings = settings();
		signOut(settings);
		await(() -> !UserPrefs.isLoggedIn(app));
		assertFalse(CustomApplication.getInstance().isSignedIn());
		assertEquals(app.getString(R.string.to_sync), WXEntryActivity.getMenuItems(settings).get(9));
	}

	@Test
	public void failedPushOffersAForcedSignOut() throws Exception {
		TestApp.nameNetworks();
		System.setProperty("backend.url", "http://127.0.0.1:9");
		WXEntryActivity settings = settings();
		signOut(settings);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positive) != null);
		assertTrue(UserPrefs.isLoggedIn(app));
		ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
		assertFalse(UserPrefs.isLoggedIn(app));
	}

	@Test
	public void weChatShareRecordsTheShareLocallyAndOnTheServer() throws Exception {
		WXEntryActivity settings = settings();
		clickRow(settings, 3);
		settings.findViewById(R.id.btn_share_line).performClick();
		assertTrue(settings.isFinishing());
		Intent answer = next(settings, WXEntryActivity.class);

		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		assertEquals(app.getString(R.string.weixin_tip_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(app.getSharedPreferences("weichat_android", 0).getBoolean("isHaveShare", false));
		assertEquals("YES", UserPrefs.getIsShared(app));
		await(() -> {
			try {
				return "YES".equals(serverUser().get("isShared").getAsString());
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void downloadUnlockSharesToTheTimelineAtOnceAndUnlocks() throws Exception {
		WXEntryActivity share = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent().putExtra("isForDownLoad", true)).setup().get();
		assertTrue(share.isFinishing());
		WXEntryActivity answer = Robolectric.buildActivity(WXEntryActivity.class, next(share, WXEntryActivity.class))
				.setup().get();
		assertTrue(answer.isFinishing());
		assertTrue(app.getSharedPreferences("weichat_android", 0).getBoolean("isHaveShare", false));
	}

	@Test
	public void weiboShareSignsInSendsAndRecordsTheShare() throws Exception {
		WXEntryActivity settings = settings();
		clickRow(settings, 3);
		settings.findViewById(R.id.btn_share_sina).performClick();
		Intent answer = next(settings, WXEntryActivity.class);

		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		assertEquals(app.getString(R.string.weibosdk_demo_toast_share_success), ShadowToast.getTextOfLatestToast());
		assertTrue(app.getSharedPreferences("weichat_android", 0).getBoolean("isHaveShare", false));
		assertNotNull(app.getSharedPreferences("com_weibo_sdk_android", 0).getString("access_token", null));
		await(() -> {
			try {
				return "YES".equals(serverUser().get("isShared").getAsString());
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void introduceShowsTheFourAnswers() {
		Activity intro = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
		android.widget.LinearLayout answers = (android.widget.LinearLayout) intro.findViewById(R.id.ll_answer);
		assertEquals(4, answers.getChildCount());
		assertTrue(((TextView) answers.getChildAt(0).findViewById(R.id.tv_content)).getText().toString().contains("机经"));
	}

	@Test
	public void settingsRowGivenAnotherRowsViewShowsItsOwnText() {
		WXEntryActivity settings = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		ListView list = (ListView) settings.findViewById(R.id.listView);
		View reminder = list.getAdapter().getView(1, null, list);
		View share = list.getAdapter().getView(3, reminder, list); // as the list recycles rows on a scroll
		assertEquals("分享给朋友", ((TextView) share.findViewById(R.id.childItemText)).getText().toString());
	}
}
