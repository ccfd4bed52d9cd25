package com.telnovel.toefltom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telnovel.tpoxiaozhan.HomeActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import unnamed.UpdateCheckCallback;

/**
 * The launcher asks the backend replacement for the newest version and, when its countdown ends,
 * opens the home screen with the offered update.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(0);
		System.setProperty("backend.url", server.url());
		HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/app/XiaoZhanTpo_99.0.apk").openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		assertEquals(200, conn.getResponseCode());
	}

	@After
	public void stopServer() {
		System.clearProperty("backend.url");
		server.stop();
	}

	@Test
	public void countdownOpensHomeWithTheOfferedUpdate() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		for (int i = 0; i < 500 && "".equals(SplashActivity.getPendingVersion(splash)); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("99.0", next.getStringExtra("version"));
		assertTrue(next.getStringExtra("downloadapkurl").endsWith("/app/XiaoZhanTpo_99.0.apk"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void serverVersionOneTenIsOfferedOverOneNine() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
				RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		for (int i = 0; i < 500 && "".equals(SplashActivity.getPendingVersion(splash)); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		new UpdateCheckCallback(splash).requestSuccess(
				"{\"message\":{\"version\":\"1.10\",\"url\":\"http://quiz.example/app/XiaoZhanTpo_1.10.apk\"}}");
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals("1.10", next.getStringExtra("version"));
		assertEquals("http://quiz.example/app/XiaoZhanTpo_1.10.apk", next.getStringExtra("downloadapkurl"));
	}
}
