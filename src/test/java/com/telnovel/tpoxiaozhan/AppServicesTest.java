package com.telnovel.tpoxiaozhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telnovel.service.UpdateService;
import com.telnovel.toefltom.wxapi.WXEntryActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import testsupport.TestApp;
import unnamed.ExamPreferences;

/** What runs outside the screens: the background sync service, the study reminder, the push click. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pressingHomeStartsUpdateService() throws Exception {
		TestApp.backend();
		TestApp.nameNetworks();
		TestApp.signIn("1", "demo@example.com", "123456");
		ActivityController<HomeActivity> home = StartApp.toHome();

		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		ShadowLooper.idleMainLooper();
		assertTrue(CustomApplication.getInstance().isSyncPending());

		RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		home.windowFocusChanged(false).pause().stop();

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
		StartApp.settle(); // the sign-in pulls end here
	}

	@Test
	public void reminderAlarmPostsANotificationThatOpensHome() throws Exception {
		ExamPreferences.setRemindTime(app, new Date());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();

		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(110);
		assertEquals("小站托福题库", shadowOf(notification).getContentTitle().toString());
		assertEquals(HomeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void reminderSetEarlierInTheDayStartsTomorrowAndRepeatsDaily() {
		ExamPreferences.setRemindTime(app, new Date(System.currentTimeMillis() - 60 * 1000));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();

		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
	}

	@Test
	public void clickedPushNotificationOpensSettings() {
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED).setPackage(app.getPackageName()));
		ShadowLooper.idleMainLooper();

		assertEquals(WXEntryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
