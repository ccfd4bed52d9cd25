package com.telnovel.tpoxiaozhan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import testsupport.TestApp;
import unnamed.ExamPreferences;

/**
 * Starts the app as a device would: the manifest's launcher, its countdown, then the home screen,
 * whose texts it prints. `mvn -q test -Dtest=StartApp -Dbackend.url=http://127.0.0.1:8765` uses a
 * running backend replacement; without -Dbackend.url it starts one in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		if (System.getProperty("backend.url") == null) {
			TestApp.backend();
		}
		List<String> texts = texts(toHome().get().getWindow().getDecorView(), new ArrayList<String>());
		System.out.println("HomeActivity shows: " + texts);
		assertTrue(texts.contains("机经"));
	}

	/** Launches the manifest's launcher and follows it, the clock running as in real time, to home. */
	public static ActivityController<HomeActivity> toHome() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			next = shadowOf(splash).getNextStartedActivity();
		}
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
		for (int i = 0; i < 500 && !ExamPreferences.isLoadQuestionFinished(app); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return home;
	}

	/** Lets the requests started so far answer on the main thread (1 s of real and app time). */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	private static List<String> texts(View view, List<String> out) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), out);
		}
		return out;
	}
}
